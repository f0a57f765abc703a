/*
 * Sends a user's custom launch pad arrangement as a command, posting it to the user-defined
 * endpoint and expecting a plain string response.
 */
package com.taltevo.android.rest.launchpad;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.StringRestResponse;
import com.taltevo.rest.launchpad.UserDefinedLaunchPadCommand;

public class UserDefinedLaunchPadRequest extends RestRequestBase {

    public UserDefinedLaunchPadRequest(Context context, UserDefinedLaunchPadCommand request) {
        super(context, request);

        setApi("/launchpad/userDefinedLaunchPad");
        setResponseClazz(StringRestResponse.class);
    }
}
