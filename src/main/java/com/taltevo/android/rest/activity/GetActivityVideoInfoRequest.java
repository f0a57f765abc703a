/*
 * Posts a GetActivityVideoInfoCommand to the activity video info API and has RestRequestBase parse
 * the reply as a GetActivityVideoInfoRestResponse; the constructor only sets the API path and the
 * response type.
 */
package com.taltevo.android.rest.activity;

import android.content.Context;

import com.taltevo.activity.GetActivityVideoInfoRestResponse;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.ApiConstants;
import com.taltevo.rest.activity.GetActivityVideoInfoCommand;

public class GetActivityVideoInfoRequest extends RestRequestBase {

    public GetActivityVideoInfoRequest(Context context, GetActivityVideoInfoCommand cmd) {
        super(context, cmd);
        setApi(ApiConstants.ACTIVITY_GETACTIVITYVIDEOINFO_URL);
        setResponseClazz(GetActivityVideoInfoRestResponse.class);
    }
}
