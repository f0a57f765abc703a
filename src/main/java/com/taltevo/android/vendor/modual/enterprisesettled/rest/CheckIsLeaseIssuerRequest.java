/*
 * Builds the request that sends a CheckIsLeaseIssuerCommand to the techpark lease-issuer check
 * endpoint, and registers EntryCheckIsLeaseIssuerRestResponse as the type the base class parses
 * the reply into.
 */
package com.taltevo.android.vendor.modual.enterprisesettled.rest;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.techpark.expansion.CheckIsLeaseIssuerCommand;
import com.taltevo.rest.techpark.expansion.EntryCheckIsLeaseIssuerRestResponse;

public class CheckIsLeaseIssuerRequest extends RestRequestBase {

    public CheckIsLeaseIssuerRequest(Context context, CheckIsLeaseIssuerCommand request) {
        super(context, request);

        setApi("/techpark/entry/checkIsLeaseIssuer");
        // 请求返回数据的类
        setResponseClazz(EntryCheckIsLeaseIssuerRestResponse.class);

    }
}
