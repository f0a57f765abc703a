/*
 * Posts an InviteOrKickGroupCommand to /group/inviteOrKickMember; no response class is set, so
 * only the base handling applies.
 */
package com.taltevo.android.rest.group;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.group.InviteOrKickGroupCommand;

/**
 * Invites a member into, or removes one from, a private group.
 */
public class InviteOrKickMemberRequest extends RestRequestBase {

    public InviteOrKickMemberRequest(Context context, InviteOrKickGroupCommand cmd) {
        super(context, cmd);
        setApi("/group/inviteOrKickMember");
    }
}
