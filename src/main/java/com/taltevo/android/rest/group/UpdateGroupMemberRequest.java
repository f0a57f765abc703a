/*
 * Sends updated group member details to the server and parses the reply as an
 * UpdateGroupMemberRestResponse.
 */
package com.taltevo.android.rest.group;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.group.UpdateGroupMemberRestResponse;
import com.taltevo.rest.group.UpdateGroupMemberCommand;

/**
 * <p>更新群组成员信息</p>
 */
public class UpdateGroupMemberRequest extends RestRequestBase {

    public UpdateGroupMemberRequest(Context context, UpdateGroupMemberCommand command) {
        super(context, command);
        setApi("/group/updateGroupMember");
        setResponseClazz(UpdateGroupMemberRestResponse.class);
    }
}
