/*
 * Sends a command to take away another member's admin role, posting it to the revoke endpoint and
 * expecting a plain string response back.
 */
package com.taltevo.android.rest.group;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.StringRestResponse;
import com.taltevo.rest.group.RevokeAdminRoleCommand;

/**
 * 撤销管理员角色
 */
public class RevokeAdminRoleRequest extends RestRequestBase {

    public RevokeAdminRoleRequest(Context context, RevokeAdminRoleCommand command) {
        super(context, command);
        setApi("/group/revokeAdminRole");
        setResponseClazz(StringRestResponse.class);
    }
}
