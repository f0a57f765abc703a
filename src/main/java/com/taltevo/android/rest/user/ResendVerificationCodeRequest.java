/*
 * Sends a ResendVerificationCodeCommand to /user/resendVerificationCode, leaving response type and
 * result handling to RestRequestBase.
 */
package com.taltevo.android.rest.user;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.user.ResendVerificationCodeCommand;

public class ResendVerificationCodeRequest extends RestRequestBase {
    public ResendVerificationCodeRequest(Context context, ResendVerificationCodeCommand command) {
        super(context, command);
        setApi("/user/resendVerificationCode");
    }
}
