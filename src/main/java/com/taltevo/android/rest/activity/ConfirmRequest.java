/*
 * Builds the activity confirm request: the ActivityConfirmCommand goes to the confirm path, and
 * the reply is read as a ConfirmRestResponse.
 */
package com.taltevo.android.rest.activity;

import android.content.Context;

import com.taltevo.activity.ConfirmRestResponse;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.activity.ActivityConfirmCommand;

public class ConfirmRequest extends RestRequestBase {

    public ConfirmRequest(Context context, ActivityConfirmCommand command) {
        super(context, command);

        setApi("/activity/confirm");
        setResponseClazz(ConfirmRestResponse.class);
    }

    /**
     * Only the base class's result handling runs; the request adds no follow-up work of its own.
     */
    @Override
    protected void onBackgroundResult() {
        super.onBackgroundResult();
    }
}
