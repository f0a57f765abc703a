package com.taltevo.android.rest.group;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.StringRestResponse;
import com.taltevo.rest.group.InviteToJoinGroupCommand;

/**
 * <p>
 * send a group-join invitation to an invitee
 * </p> 
 * <ul>
 * <li>URL:            /group/inviteToJoin</li>
 * </ul> 
 *  @see com.taltevo.rest.group.InviteToJoinGroupCommand
 */
public class InviteToJoinRequest extends RestRequestBase {

	/**
	 * The invitation gets a string response and leaves the caches unchanged.
	 */
	public InviteToJoinRequest(Context context, InviteToJoinGroupCommand command) {
	    super(context, command);

	    setApi("/group/inviteToJoin");
        setResponseClazz(StringRestResponse.class);
	}
}
