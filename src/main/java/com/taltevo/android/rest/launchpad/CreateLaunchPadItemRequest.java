/*
 * Sends a command creating a launch pad item, posting it to the create endpoint and expecting a
 * plain string response.
 */
package com.taltevo.android.rest.launchpad;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.StringRestResponse;
import com.taltevo.rest.launchpad.CreateLaunchPadItemCommand;

public class CreateLaunchPadItemRequest extends RestRequestBase {

    public CreateLaunchPadItemRequest(Context context, CreateLaunchPadItemCommand request) {
        super(context, request);
        setApi("/launchpad/createLaunchPadItem");
        setResponseClazz(StringRestResponse.class);
    }
}
