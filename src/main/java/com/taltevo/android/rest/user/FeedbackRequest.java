/*
 * Sends a FeedbackCommand to /user/feedback; no response class is set and no result handling is
 * added.
 */
package com.taltevo.android.rest.user;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.user.FeedbackCommand;

public class FeedbackRequest extends RestRequestBase {

    public FeedbackRequest(Context context, FeedbackCommand command) {
        super(context, command);

        setApi("/user/feedback");
    }
}
