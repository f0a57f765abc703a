/*
 * Builds the request that sends a caller-supplied command to the getCustomRequestInfo endpoint and
 * has the reply parsed as a GetCustomRequestInfoRestResponse.
 */
package com.taltevo.android.vendor.modual.servicealliance.rest;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.user.GetCustomRequestInfoRestResponse;

/**
 * @描述: 获取请求某个界面需要的输入项的API
 */
public class GetCustomRequestInfoRequest extends RestRequestBase {
    /**
     * The command is an untyped Object passed straight to the base class.
     */
    public GetCustomRequestInfoRequest(Context context, Object listServiceAllianceEnterpriseCommand) {
        super(context, listServiceAllianceEnterpriseCommand);

        setApi("/user/getCustomRequestInfo");
        setResponseClazz(GetCustomRequestInfoRestResponse.class);
    }
}
