/*
 * Sends a command that removes a member from a group, posting it to the revoke-member endpoint and
 * expecting a plain string response back.
 */
package com.taltevo.android.rest.group;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.StringRestResponse;
import com.taltevo.rest.group.RevokeGroupMemberCommand;

/**
 * 撤销群组成员
 */
public class RevokeMemberRequest extends RestRequestBase {

    public RevokeMemberRequest(Context context, RevokeGroupMemberCommand command) {
        super(context, command);
        setApi("/group/revokeMember");
        setResponseClazz(StringRestResponse.class);
    }
}
