/*
 * Sends an InviteToJoinGroupByFamilyCommand to /group/inviteToJoinByFamily and reads the reply as
 * a StringRestResponse; it does not override the result hook, so no local state changes.
 */
package com.taltevo.android.rest.group;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.StringRestResponse;
import com.taltevo.rest.group.InviteToJoinGroupByFamilyCommand;

public class InviteToJoinByFamilyRequest extends RestRequestBase {

    public InviteToJoinByFamilyRequest(Context context, InviteToJoinGroupByFamilyCommand command) {
        super(context, command);

        setApi("/group/inviteToJoinByFamily");

        setResponseClazz(StringRestResponse.class);
    }
}
