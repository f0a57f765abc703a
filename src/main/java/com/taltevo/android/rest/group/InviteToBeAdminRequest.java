package com.taltevo.android.rest.group;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.StringRestResponse;
import com.taltevo.rest.group.InviteToBeAdminCommand;

/**
 * <p>
 * group creator can invite a non-group-member to be the group administrator. And the non-group-member will be changed to the group with the group involving status.
 * </p> 
 * <ul>
 * <li>URL:            /group/inviteToBeAdmin</li>
 * </ul> 
 *  @see com.taltevo.rest.group.InviteToBeAdminCommand
 */
public class InviteToBeAdminRequest extends RestRequestBase {

	/**
	 * The creator's invitation gets only a string response; the group cache is not updated here.
	 */
	public InviteToBeAdminRequest(Context context, InviteToBeAdminCommand command) {
	    super(context, command);

	    setApi("/group/inviteToBeAdmin");

        setResponseClazz(StringRestResponse.class);
	}
}
