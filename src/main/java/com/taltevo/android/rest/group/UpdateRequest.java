/*
 * Sends an update to a group's settings and parses the reply as an UpdateRestResponse.
 */
package com.taltevo.android.rest.group;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.group.UpdateRestResponse;
import com.taltevo.rest.group.UpdateGroupCommand;

public class UpdateRequest extends RestRequestBase {

    public UpdateRequest(Context context, UpdateGroupCommand command) {
        super(context, command);
        setApi("/group/update");
        setResponseClazz(UpdateRestResponse.class);
    }
}
