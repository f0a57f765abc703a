/*
 * Sends a RejectJoinGroupInvitation command to /group/rejectJoinInvitation and reads the reply as
 * a StringRestResponse.
 */
package com.taltevo.android.rest.group;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.StringRestResponse;
import com.taltevo.rest.group.RejectJoinGroupInvitation;

/**
 * <p>
 * reject a pending group-join invitation
 * </p> 
 * <ul>
 * <li>URL:            /group/rejectJoinInvitation</li>
 * </ul> 
 *  @see com.taltevo.rest.group.RejectJoinGroupInvitation
 */
public class RejectJoinInvitationRequest extends RestRequestBase {

	public RejectJoinInvitationRequest(Context context, RejectJoinGroupInvitation command) {
	    super(context, command);

	    setApi("/group/rejectJoinInvitation");

        // No result hook is overridden, so rejecting an invitation updates no local cache.
        setResponseClazz(StringRestResponse.class);
	}
}
