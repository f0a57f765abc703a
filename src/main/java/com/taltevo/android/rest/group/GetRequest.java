package com.taltevo.android.rest.group;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.group.GetRestResponse;
import com.taltevo.rest.group.GetGroupCommand;

/**
 * <p>
 * Get a specific group info by id.
 * </p> 
 * <ul>
 * <li>URL:            /group/get</li>
 * </ul> 
 * <ul>
 * <li>HTTP method:    GET</li>
 * </ul>
 *  @see com.taltevo.rest.group.GetGroupCommand
 */
public class GetRequest extends RestRequestBase {

	/**
	 * Method code 0 stands for GET; the group comes back in a get response.
	 */
	public GetRequest(Context context, GetGroupCommand command) {
        super(context, command);

        setApi("/group/get");
        // GET
        setMethod(0);
        setResponseClazz(GetRestResponse.class);
	}
}
