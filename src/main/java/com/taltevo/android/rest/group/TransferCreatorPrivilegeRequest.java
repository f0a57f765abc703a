/*
 * Builds the REST call that transfers a group's creator privilege. It passes the
 * TransferCreatorPrivilegeCommand to RestRequestBase, sets the /group/transferCreatorPrivilege
 * endpoint and expects a plain StringRestResponse reply.
 */
package com.taltevo.android.rest.group;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.StringRestResponse;
import com.taltevo.rest.group.TransferCreatorPrivilegeCommand;

public class TransferCreatorPrivilegeRequest extends RestRequestBase {

    public TransferCreatorPrivilegeRequest(Context context, TransferCreatorPrivilegeCommand command) {
        super(context, command);
        setApi("/group/transferCreatorPrivilege");
        setResponseClazz(StringRestResponse.class);
    }

}
