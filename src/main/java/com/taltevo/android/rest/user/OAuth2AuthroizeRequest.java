/*
 * Posts an AuthorizationCommand to /user/oauth2Authorize, declaring no response type and adding no
 * result handling beyond the base class.
 */
package com.taltevo.android.rest.user;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.oauth2.AuthorizationCommand;

public class OAuth2AuthroizeRequest extends RestRequestBase {
    public OAuth2AuthroizeRequest(Context context, AuthorizationCommand command) {
        super(context, command);
        setApi("/user/oauth2Authorize");
    }
}
