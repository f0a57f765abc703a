/*
 * Sends a LogonCommand to /user/logon and marks local preferences offline as soon as the request
 * is built. On a result it saves the logon response with the command's user identifier, then
 * passes the stored uid to the message session manager and connects.
 */
package com.taltevo.android.rest.user;

import android.content.Context;

import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.preferences.LocalPreferences;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.user.LogonCommand;
import com.taltevo.user.LogonRestResponse;

public class LogonRequest extends RestRequestBase {

    private LogonCommand cmd;

    public LogonRequest(Context context, LogonCommand command) {
        super(context, command);
        setApi("/user/logon");
        setResponseClazz(LogonRestResponse.class);
        LocalPreferences.offLine(context);
        cmd = command;
    }

    @Override
    protected void onBackgroundResult() {
        LocalPreferences.logonSuccess(getContext(), cmd.getUserIdentifier(), "", ((LogonRestResponse)getRestResponse()).getResponse());
        // Reads the uid back only after logonSuccess has saved it.
        TaltevoApp.getUserMessageApp().getMessageSessionManager().setUid(LocalPreferences.getUid(getContext()));
        TaltevoApp.getClientController().connect();
    }
}
