/*
 * Asks for one activity's details, using an ActivityListCommand as the payload, with the reply
 * read as a FindActivityDetailsRestResponse.
 */
package com.taltevo.android.rest.activity;

import android.content.Context;

import com.taltevo.activity.FindActivityDetailsRestResponse;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.activity.ActivityListCommand;

public class FindActivityDetailsRequest extends RestRequestBase {

    public FindActivityDetailsRequest(Context context, ActivityListCommand command) {
        super(context, command);

        // The payload type and this path must agree on the server side.
        setApi("/activity/findActivityDetails");
        setResponseClazz(FindActivityDetailsRestResponse.class);
    }
}
