/*
 * Wraps a leave-group command as a REST request on "/group/leave", expecting only a
 * StringRestResponse back, with no structured payload.
 */
package com.taltevo.android.rest.group;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.StringRestResponse;
import com.taltevo.rest.group.LeaveGroupCommand;

public class LeaveGroupRequest extends RestRequestBase {

    public LeaveGroupRequest(Context context, LeaveGroupCommand cmd) {
        super(context, cmd);

        setApi("/group/leave");
        setResponseClazz(StringRestResponse.class);
    }
}
