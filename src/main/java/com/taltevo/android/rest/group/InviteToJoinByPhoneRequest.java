/*
 * Sends an InviteToJoinGroupByPhoneCommand to /group/inviteToJoinByPhone and reads the reply as a
 * StringRestResponse.
 */
package com.taltevo.android.rest.group;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.StringRestResponse;
import com.taltevo.rest.group.InviteToJoinGroupByPhoneCommand;

/**
 * <p>
 * invite to join the group
 * </p> 
 * <ul>
 * <li>URL:            /group/inviteToJoinByPhone</li>
 * </ul> 
 *  @see com.taltevo.rest.group.InviteToJoinGroupByPhoneCommand
 */
public class InviteToJoinByPhoneRequest extends RestRequestBase {

	public InviteToJoinByPhoneRequest(Context context, InviteToJoinGroupByPhoneCommand command) {
	    super(context, command);

	    setApi("/group/inviteToJoinByPhone");

        // No result hook is overridden, so a reply updates no cache.
        setResponseClazz(StringRestResponse.class);
	}
}
