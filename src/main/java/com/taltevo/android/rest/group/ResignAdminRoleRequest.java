/*
 * Sends a command to give up the caller's admin role in a group, posting it to the resign endpoint
 * and expecting a plain string response.
 */
package com.taltevo.android.rest.group;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.StringRestResponse;
import com.taltevo.rest.group.ResignAdminRoleCommand;

/**
 * 辞去管理员角色
 */
public class ResignAdminRoleRequest extends RestRequestBase {

    public ResignAdminRoleRequest(Context context, ResignAdminRoleCommand command) {
        super(context, command);
        setApi("/group/resignAdminRole");
        setResponseClazz(StringRestResponse.class);
    }
}
