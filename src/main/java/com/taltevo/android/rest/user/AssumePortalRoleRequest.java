/*
 * Sends an AssumePortalRoleCommand to /user/assumePortalRole; it sets no response class and adds
 * no result handling to the base request.
 */
package com.taltevo.android.rest.user;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.user.AssumePortalRoleCommand;

public class AssumePortalRoleRequest extends RestRequestBase {

    public AssumePortalRoleRequest(Context context, AssumePortalRoleCommand command) {
        super(context, command);

        setApi("/user/assumePortalRole");
    }

}
