/*
 * Sends a SetPasswordCommand to /user/setPassword, relying on RestRequestBase for the response and
 * any result handling.
 */
package com.taltevo.android.rest.user;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.user.SetPasswordCommand;

public class SetPasswordRequest extends RestRequestBase {
    public SetPasswordRequest(Context context, SetPasswordCommand command) {
        super(context, command);
        setApi("/user/setPassword");
    }
}
