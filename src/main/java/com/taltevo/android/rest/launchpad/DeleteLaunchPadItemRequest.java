/*
 * Sends a command deleting a launch pad item, posting it to the delete endpoint and expecting a
 * plain string response.
 */
package com.taltevo.android.rest.launchpad;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.StringRestResponse;
import com.taltevo.rest.launchpad.DeleteLaunchPadItemCommand;

public class DeleteLaunchPadItemRequest extends RestRequestBase {

    public DeleteLaunchPadItemRequest(Context context, DeleteLaunchPadItemCommand request) {
        super(context, request);
        setApi("/launchpad/deleteLaunchPadItem");
        setResponseClazz(StringRestResponse.class);
    }
}
