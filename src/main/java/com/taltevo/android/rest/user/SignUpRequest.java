/*
 * Sends a SignupCommand to /user/signup. After the base result hook runs, the response is cast to
 * StringRestResponse and its string is saved as the token through LocalPreferences; no response
 * type is set in the constructor.
 */
package com.taltevo.android.rest.user;

import android.content.Context;

import com.taltevo.android.preferences.LocalPreferences;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.StringRestResponse;
import com.taltevo.rest.user.SignupCommand;

public class SignUpRequest extends RestRequestBase {
    public SignUpRequest(Context context, SignupCommand command) {
        super(context, command);
        setApi("/user/signup");
    }

    @Override
    protected void onBackgroundResult() {
        super.onBackgroundResult();
        LocalPreferences.saveToken(getContext(), ((StringRestResponse)getRestResponse()).getResponse());
    }
}
