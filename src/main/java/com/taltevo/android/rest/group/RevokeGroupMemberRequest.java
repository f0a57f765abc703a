/*
 * Builds the REST call that revokes a group member: the RevokeGroupMemberCommand is handed to
 * RestRequestBase and aimed at /group/revokeMember, and the reply is typed as StringRestResponse.
 */
package com.taltevo.android.rest.group;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.StringRestResponse;
import com.taltevo.rest.group.RevokeGroupMemberCommand;

public class RevokeGroupMemberRequest extends RestRequestBase {

    public RevokeGroupMemberRequest(Context context, RevokeGroupMemberCommand request) {
        super(context, request);
        setApi("/group/revokeMember");
        setResponseClazz(StringRestResponse.class);
    }

}
