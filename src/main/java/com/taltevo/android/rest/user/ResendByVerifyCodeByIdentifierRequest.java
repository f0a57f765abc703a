/*
 * Sends a ResendVerificationCodeByIdentifierCommand to /user/resendVerificationCodeByIdentifier;
 * no response type is declared and no result hook is overridden, so all handling is left to the
 * base class.
 */
package com.taltevo.android.rest.user;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.user.ResendVerificationCodeByIdentifierCommand;

public class ResendByVerifyCodeByIdentifierRequest extends RestRequestBase {
    public ResendByVerifyCodeByIdentifierRequest(Context context, ResendVerificationCodeByIdentifierCommand command) {
        super(context, command);
        setApi("/user/resendVerificationCodeByIdentifier");
    }
}
