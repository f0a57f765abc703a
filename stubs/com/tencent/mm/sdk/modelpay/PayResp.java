package com.tencent.mm.sdk.modelpay;

import android.os.Bundle;

/**
 * Stand-in for the WeChat SDK's pay response (no registry serves the SDK): the error code and
 * message read back from the bundle that carries the answer (see WeChatPayUtils).
 */
public class PayResp {
    public static final String KEY_ERR_CODE = "errCode";
    public static final String KEY_ERR_STR = "errStr";

    public int errCode;
    public String errStr;

    public PayResp(Bundle bundle) {
        if (bundle != null) {
            errCode = bundle.getInt(KEY_ERR_CODE, -1);
            errStr = bundle.getString(KEY_ERR_STR);
        } else {
            errCode = -1;
        }
    }
}
