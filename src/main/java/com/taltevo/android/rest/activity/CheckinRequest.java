/*
 * Builds the activity check-in request: the ActivityCheckinCommand goes to the check-in path, and
 * the reply is read as a CheckinRestResponse.
 */
package com.taltevo.android.rest.activity;

import android.content.Context;

import com.taltevo.activity.CheckinRestResponse;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.activity.ActivityCheckinCommand;

public class CheckinRequest extends RestRequestBase {

    public CheckinRequest(Context context, ActivityCheckinCommand command) {
        super(context, command);

        setApi("/activity/checkin");
        setResponseClazz(CheckinRestResponse.class);
    }

    /**
     * Only the base class's result handling runs; the request adds no follow-up work of its own.
     */
    @Override
    protected void onBackgroundResult() {
        super.onBackgroundResult();
    }
}
