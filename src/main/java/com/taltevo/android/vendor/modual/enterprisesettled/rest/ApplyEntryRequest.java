/*
 * Builds the request that posts an EnterpriseApplyEntryCommand to the techpark apply-entry
 * endpoint and has the base class parse the reply as EntryApplyEntryRestResponse.
 */
package com.taltevo.android.vendor.modual.enterprisesettled.rest;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.techpark.expansion.EnterpriseApplyEntryCommand;
import com.taltevo.rest.techpark.expansion.EntryApplyEntryRestResponse;

public class ApplyEntryRequest extends RestRequestBase {

    /**
     * Set to the simple class name, ApplyEntryRequest.
     */
    private static final String TAG = ApplyEntryRequest.class.getSimpleName();

    public ApplyEntryRequest(Context context, EnterpriseApplyEntryCommand request) {
        super(context, request);

        setApi("/techpark/entry/applyEntry");

        setResponseClazz(EntryApplyEntryRestResponse.class);

    }
}
