package com.taltevo.android.rest.group;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.StringRestResponse;
import com.taltevo.rest.group.RejectAdminRoleCommand;

/**
 * <p>
 * reject administrator applying for a group admin
 * </p> 
 * <ul>
 * <li>URL:            /group/rejectAdminRole</li>
 * </ul> 
 *  @see com.taltevo.rest.group.RejectAdminRoleCommand
 */
public class RejectAdminRoleRequest extends RestRequestBase {

	/**
	 * Rejecting an admin application gets a string response; no cache is changed.
	 */
	public RejectAdminRoleRequest(Context context, RejectAdminRoleCommand command) {
	    super(context, command);
	    
	    setApi("/group/rejectAdminRole");

        setResponseClazz(StringRestResponse.class);
	}
}
