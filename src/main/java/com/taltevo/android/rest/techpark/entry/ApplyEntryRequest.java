/*
 * Builds a request that hands an EnterpriseApplyEntryCommand to RestRequestBase and points it at
 * the applyEntry path.
 */
package com.taltevo.android.rest.techpark.entry;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.techpark.expansion.EnterpriseApplyEntryCommand;

public class ApplyEntryRequest extends RestRequestBase {

    public ApplyEntryRequest(Context context, EnterpriseApplyEntryCommand cmd) {
        super(context, cmd);
        // No response class is set here, so the reply type is left to the base class.
        setApi("/techpark/entry/applyEntry");
    }
}
