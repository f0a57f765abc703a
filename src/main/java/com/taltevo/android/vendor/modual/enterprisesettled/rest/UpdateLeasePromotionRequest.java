/*
 * Builds the request that sends an UpdateLeasePromotionCommand to the update-lease-promotion
 * endpoint, and decodes the reply as EntryCreateLeasePromotionRestResponse, the same response
 * class the create request registers.
 */
package com.taltevo.android.vendor.modual.enterprisesettled.rest;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.techpark.expansion.EntryCreateLeasePromotionRestResponse;
import com.taltevo.rest.techpark.expansion.UpdateLeasePromotionCommand;

public class UpdateLeasePromotionRequest extends RestRequestBase {

    public UpdateLeasePromotionRequest(Context context, UpdateLeasePromotionCommand request) {
        super(context, request);

        setApi("/techpark/entry/updateLeasePromotion");
        // 请求返回数据的类
        setResponseClazz(EntryCreateLeasePromotionRestResponse.class);

    }
}
