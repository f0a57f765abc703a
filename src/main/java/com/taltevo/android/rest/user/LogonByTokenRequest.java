/*
 * Sends a LogonByTokenCommand to /user/logonByToken, typing the response as
 * LogonByTokenRestResponse, and asks the client controller to connect once a result arrives.
 */
package com.taltevo.android.rest.user;

import android.content.Context;

import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.user.LogonByTokenCommand;
import com.taltevo.user.LogonByTokenRestResponse;

public class LogonByTokenRequest extends RestRequestBase {

    public LogonByTokenRequest(Context context, LogonByTokenCommand command) {
        super(context, command);
        setApi("/user/logonByToken");
        setResponseClazz(LogonByTokenRestResponse.class);
    }

    @Override
    protected void onBackgroundResult() {
        super.onBackgroundResult();
        // Runs after super, so the base class's result handling completes before connecting.
        TaltevoApp.getClientController().connect();
    }
}
