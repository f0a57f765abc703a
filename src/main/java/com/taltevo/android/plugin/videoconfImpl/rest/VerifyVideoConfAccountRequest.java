/*
 * Configures a request for the /conf/verifyVideoConfAccount endpoint, wrapping the verify command
 * and parsing the reply as VerifyVideoConfAccountRestResponse. It sets only the path and response
 * type and, unlike the cancel request, does not call setSignature.
 */
package com.taltevo.android.plugin.videoconfImpl.rest;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.videoconf.VerifyVideoConfAccountCommand;
import com.taltevo.rest.videoconf.VerifyVideoConfAccountRestResponse;

/**
 * 验证当前登录号是否能使用视频服务
 */
public class VerifyVideoConfAccountRequest extends RestRequestBase {

    public VerifyVideoConfAccountRequest(Context context, VerifyVideoConfAccountCommand cmd) {
        super(context, cmd);
        setApi("/conf/verifyVideoConfAccount");
        setResponseClazz(VerifyVideoConfAccountRestResponse.class);
    }

    @Override
    protected void onBackgroundResult() {
        super.onBackgroundResult();
    }
}
