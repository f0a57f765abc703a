/*
 * Builds the request that cancels an activity sign-up by sending an ActivityCancelSignupCommand to
 * the cancel-signup path, with the reply read as a CancelSignupRestResponse.
 */
package com.taltevo.android.rest.activity;

import android.content.Context;

import com.taltevo.activity.CancelSignupRestResponse;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.activity.ActivityCancelSignupCommand;

public class CancelSignupRequest extends RestRequestBase {

    public CancelSignupRequest(Context context, ActivityCancelSignupCommand command) {
        super(context, command);

        setApi("/activity/cancelSignup");
        setResponseClazz(CancelSignupRestResponse.class);
    }

    /**
     * Only the base class's result handling runs here; no cache is touched after a cancel.
     */
    @Override
    protected void onBackgroundResult() {
        super.onBackgroundResult();
    }
}
