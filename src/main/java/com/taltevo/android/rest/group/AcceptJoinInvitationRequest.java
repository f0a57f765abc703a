package com.taltevo.android.rest.group;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.StringRestResponse;
import com.taltevo.rest.group.AcceptJoinGroupInvitation;

/**
 * <p>
 * accept a pending invitation to join one group
 * </p> 
 * <ul>
 * <li>URL:            /group/acceptJoinInvitation</li>
 * </ul> 
 *  @see com.taltevo.rest.group.AcceptJoinGroupInvitation
 */
public class AcceptJoinInvitationRequest extends RestRequestBase {

	/**
	 * The response is read as a plain string response; no group cache is changed when an
	 * invitation is accepted.
	 */
	public AcceptJoinInvitationRequest(Context context, AcceptJoinGroupInvitation command) {
	    super(context, command);

	    setApi("/group/acceptJoinInvitation");

        setResponseClazz(StringRestResponse.class);
	}
}
