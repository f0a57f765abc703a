/*
 * Sends an ActivityRejectCommand to the reject path; the reply type is left to whatever the base
 * class sets.
 */
package com.taltevo.android.rest.activity;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.activity.ActivityRejectCommand;

public class RejectRequest extends RestRequestBase {

    public RejectRequest(Context context, ActivityRejectCommand command) {
        super(context, command);

        setApi("/activity/reject");
    }
}
