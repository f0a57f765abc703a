/*
 * Builds the request that sends a GetLeasePromotionConfigCommand to the lease promotion config
 * endpoint, and registers EntryGetLeasePromotionConfigRestResponse as the class the base request
 * decodes the reply into.
 */
package com.taltevo.android.vendor.modual.enterprisesettled.rest;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.techpark.expansion.EntryGetLeasePromotionConfigRestResponse;
import com.taltevo.rest.techpark.expansion.GetLeasePromotionConfigCommand;

public class GetLeasePromotionConfigRequest extends RestRequestBase {

    public GetLeasePromotionConfigRequest(Context context, GetLeasePromotionConfigCommand request) {
        super(context, request);

        setApi("/techpark/entry/getLeasePromotionConfig");
        // 请求返回数据的类
        setResponseClazz(EntryGetLeasePromotionConfigRestResponse.class);

    }
}
