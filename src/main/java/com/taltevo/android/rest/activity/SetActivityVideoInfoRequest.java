/*
 * Posts a SetActivityVideoInfoCommand to the activity video info setter API; no response class is
 * set, so only the base handling applies.
 */
package com.taltevo.android.rest.activity;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.ApiConstants;
import com.taltevo.rest.activity.SetActivityVideoInfoCommand;

public class SetActivityVideoInfoRequest extends RestRequestBase {

    public SetActivityVideoInfoRequest(Context context, SetActivityVideoInfoCommand cmd) {
        super(context, cmd);
        setApi(ApiConstants.ACTIVITY_SETACTIVITYVIDEOINFO_URL);
    }
}
