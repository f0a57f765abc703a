/*
 * Sends a VerifyAndLogonByIdentifierCommand to /user/verifyAndLogonByIdentifier with
 * VerifyAndLogonByIdentifierRestResponse as the response type. It overrides no result hook, so it
 * stores no logon state and opens no connection itself.
 */
package com.taltevo.android.rest.user;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.user.VerifyAndLogonByIdentifierCommand;
import com.taltevo.user.VerifyAndLogonByIdentifierRestResponse;

public class VerifyAndLogonByIdentifierRequest extends RestRequestBase {
    public VerifyAndLogonByIdentifierRequest(Context context, VerifyAndLogonByIdentifierCommand command) {
        super(context, command);
        setApi("/user/verifyAndLogonByIdentifier");
        setResponseClazz(VerifyAndLogonByIdentifierRestResponse.class);
    }
}
