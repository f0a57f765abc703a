/*
 * Sends a SetUserAccountInfoCommand to /user/setUserAccountInfo; no response type is set and no
 * result hook is overridden.
 */
package com.taltevo.android.rest.user;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.user.SetUserAccountInfoCommand;

public class SetUserAccountInfoRequest extends RestRequestBase {
    public SetUserAccountInfoRequest(Context context, SetUserAccountInfoCommand command) {
        super(context, command);
        setApi("/user/setUserAccountInfo");
    }
}
