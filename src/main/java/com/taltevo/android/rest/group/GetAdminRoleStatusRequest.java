package com.taltevo.android.rest.group;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.LongRestResponse;
import com.taltevo.rest.group.GetAdminRoleStatusCommand;

/**
 * <p>
 * 获取当前用户在对应的group里面是否拥有管理员的角色
 * </p> 
 * <ul>
 * <li>URL:     /group/getAdminRoleStatus</li>
 * </ul> 
 * <ul>
 * <li>HTTP method:    GET</li>
 * </ul>
 *  @see com.taltevo.rest.group.GetAdminRoleStatusCommand
 */
public class GetAdminRoleStatusRequest extends RestRequestBase {

	/**
	 * The answer comes back as a long value, read through a long response.
	 */
	public GetAdminRoleStatusRequest(Context context,
	        GetAdminRoleStatusCommand command) {
	    super(context, command);

	    // GET
	    setMethod(0);
	    setApi("/group/getAdminRoleStatus");
	    setResponseClazz(LongRestResponse.class);
	}
}
