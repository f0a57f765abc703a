package com.taltevo.android.rest.group;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.StringRestResponse;
import com.taltevo.rest.group.ApproveAdminRoleCommand;

/**
 * <p>
 * approve an applying for a group admin role
 * </p> 
 * <ul>
 * <li>URL:            /group/approveAdminRole</li>
 * </ul> 
 *  @see com.taltevo.rest.group.ApproveAdminRoleCommand
 */
public class ApproveAdminRoleRequest extends RestRequestBase {

	/**
	 * Approving an admin role only gets a string response back; no local cache is updated here.
	 */
	public ApproveAdminRoleRequest(Context context, ApproveAdminRoleCommand command) {
	    super(context, command);

	    setApi("/group/approveAdminRole");

        setResponseClazz(StringRestResponse.class);
	}
}
