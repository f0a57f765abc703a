/*
 * Builds the request that sends an UpdateApplyEntryStatusCommand to the apply-entry status
 * endpoint; the reply is read as the generic StringRestResponse, the same type the
 * delete-lease-promotion request uses.
 */
package com.taltevo.android.vendor.modual.enterprisesettled.rest;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.StringRestResponse;
import com.taltevo.rest.techpark.expansion.UpdateApplyEntryStatusCommand;

public class UpdateApplyEntryStatusRequest extends RestRequestBase {

    public UpdateApplyEntryStatusRequest(Context context, UpdateApplyEntryStatusCommand request) {
        super(context, request);

        setApi("/techpark/entry/updateApplyEntryStatus");
        // 请求返回数据的类
        setResponseClazz(StringRestResponse.class);

    }
}
