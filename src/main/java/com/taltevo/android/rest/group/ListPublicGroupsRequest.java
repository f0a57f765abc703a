/*
 * Sends a ListPublicGroupCommand to /group/listPublicGroups and parses the reply as
 * ListPublicGroupsRestResponse; no result hook is overridden, so nothing is cached here.
 */
package com.taltevo.android.rest.group;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.group.ListPublicGroupsRestResponse;
import com.taltevo.rest.group.ListPublicGroupCommand;

/**
 * <p>
 * list public groups
 * </p> 
 * <ul>
 * <li>URL:            /group/listPublicGroups</li>
 * </ul> 
 *  @see com.taltevo.rest.group.ListPublicGroupCommand
 */
public class ListPublicGroupsRequest extends RestRequestBase {

	public ListPublicGroupsRequest(Context context, ListPublicGroupCommand command) {
	    super(context, command);
	    setApi("/group/listPublicGroups");

	    // This sets the type that getRestResponse yields for this request.
	    setResponseClazz(ListPublicGroupsRestResponse.class);
	}
}
