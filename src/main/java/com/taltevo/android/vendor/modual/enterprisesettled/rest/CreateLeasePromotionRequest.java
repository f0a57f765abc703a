/*
 * Builds the request that sends a CreateLeasePromotionCommand to the create-lease-promotion
 * endpoint; the reply is parsed as EntryCreateLeasePromotionRestResponse, which is also the
 * response type the update request registers.
 */
package com.taltevo.android.vendor.modual.enterprisesettled.rest;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.techpark.expansion.CreateLeasePromotionCommand;
import com.taltevo.rest.techpark.expansion.EntryCreateLeasePromotionRestResponse;

public class CreateLeasePromotionRequest extends RestRequestBase {

    public CreateLeasePromotionRequest(Context context, CreateLeasePromotionCommand request) {
        super(context, request);

        setApi("/techpark/entry/createLeasePromotion");
        // 请求返回数据的类
        setResponseClazz(EntryCreateLeasePromotionRestResponse.class);

    }
}
