/*
 * Calls /user/logoff without a command or declared response type, and once the base result hook
 * has run, disconnects the client controller, passing true.
 */
package com.taltevo.android.rest.user;

import android.content.Context;

import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.volley.vendor.RestRequestBase;

public class LogonOffRequest extends RestRequestBase {
    public LogonOffRequest(Context context) {
        super(context);
        setApi("/user/logoff");
    }

    @Override
    protected void onBackgroundResult() {
        super.onBackgroundResult();
        TaltevoApp.getClientController().disconnect(true);
    }
}
