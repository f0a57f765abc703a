/*
 * Sends a VerifyAndResetPasswordCommand to "/user/verfiyAndResetPassword", with no response type
 * or result handling added.
 */
package com.taltevo.android.rest.user;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.user.VerifyAndResetPasswordCommand;

public class VerifyAndResetPasswordRequest extends RestRequestBase {
    public VerifyAndResetPasswordRequest(Context context, VerifyAndResetPasswordCommand command) {
        super(context, command);
        setApi("/user/verfiyAndResetPassword");
    }
}
