/*
 * Sends a VerifyAndLogonCommand to /user/verifyAndLogon. On a result it saves the logon response
 * via LocalPreferences under the identifier given to cache(), hands the saved uid to the message
 * session manager and connects the client controller.
 */
package com.taltevo.android.rest.user;

import android.content.Context;

import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.preferences.LocalPreferences;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.user.LogonCommandResponse;
import com.taltevo.rest.user.VerifyAndLogonCommand;
import com.taltevo.user.VerifyAndLogonRestResponse;

public class VerifyAndLogonRequest extends RestRequestBase {

    private VerifyAndLogonCommand cmd;
    private String identifier, password;

    public VerifyAndLogonRequest(Context context, VerifyAndLogonCommand command) {
        super(context, command);
        setApi("/user/verifyAndLogon");
        setResponseClazz(VerifyAndLogonRestResponse.class);
        cmd = command;
    }

    /**
     * Call before the request completes: the identifier set here, not one from the command, is
     * what logonSuccess records, and it is null if this is never called.
     */
    public void cache(String identifier, String password) {
        this.identifier = identifier;
        this.password = password;
    }

    @Override
    protected void onBackgroundResult() {
        VerifyAndLogonRestResponse verifyAndLogonRestResponse = (VerifyAndLogonRestResponse) getRestResponse();
        LogonCommandResponse response = verifyAndLogonRestResponse.getResponse();
        LocalPreferences.logonSuccess(getContext(), identifier, "", response);
        TaltevoApp.getUserMessageApp().getMessageSessionManager().setUid(LocalPreferences.getUid(getContext()));
        TaltevoApp.getClientController().connect();
    }
}
