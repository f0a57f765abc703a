/*
 * Builds the request that sends a DeleteLeasePromotionCommand to the delete-lease-promotion
 * endpoint; its reply is read as the generic StringRestResponse rather than as a dedicated entry
 * response type.
 */
package com.taltevo.android.vendor.modual.enterprisesettled.rest;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.StringRestResponse;
import com.taltevo.rest.techpark.expansion.DeleteLeasePromotionCommand;

public class DeleteLeasePromotionRequest extends RestRequestBase {

    public DeleteLeasePromotionRequest(Context context, DeleteLeasePromotionCommand request) {
        super(context, request);

        setApi("/techpark/entry/deleteLeasePromotion");
        // 请求返回数据的类
        setResponseClazz(StringRestResponse.class);

    }
}
