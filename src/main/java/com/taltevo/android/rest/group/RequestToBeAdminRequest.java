/*
 * Sends the caller's request to become a group admin, posting the given command to the group
 * admin-request endpoint and parsing the reply as a plain string response.
 */
package com.taltevo.android.rest.group;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.StringRestResponse;
import com.taltevo.rest.group.RequestAdminRoleCommand;

/**
 * 申请成为管理员
 */
public class RequestToBeAdminRequest extends RestRequestBase {

    public RequestToBeAdminRequest(Context context, RequestAdminRoleCommand command) {
        super(context, command);
        setApi("/group/requestToBeAdmin");
        setResponseClazz(StringRestResponse.class);
    }
}
