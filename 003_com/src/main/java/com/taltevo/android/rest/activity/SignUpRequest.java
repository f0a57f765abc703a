package com.taltevo.android.rest.activity;

import android.content.Context;

import com.taltevo.activity.SignupRestResponse;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.activity.ActivitySignupCommand;

/**
 * Sends the command to the activity signup endpoint and parses the reply as SignupRestResponse.
 */
public class SignUpRequest extends RestRequestBase {

    public SignUpRequest(Context context, ActivitySignupCommand command) {
        super(context, command);

        setApi("/activity/signup");
        setResponseClazz(SignupRestResponse.class);
    }

    /**
     * Adds nothing beyond the base class; a hook for post-response work.
     */
    @Override
    protected void onBackgroundResult() {
        super.onBackgroundResult();
    }
}
