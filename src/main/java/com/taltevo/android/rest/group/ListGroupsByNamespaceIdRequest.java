package com.taltevo.android.rest.group;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.group.ListGroupsByNamespaceIdRestResponse;
import com.taltevo.rest.group.ListGroupsByNamespaceIdCommand;

/**
 * <p>
 * only public group that the namespace id match the request cmd namespace id will be returned
 * </p> 
 * <ul>
 * <li>URL:            /group/listGroupsByNamespaceId</li>
 * </ul> 
 *  @see com.taltevo.rest.group.ListGroupsByNamespaceIdCommand
 */
public class ListGroupsByNamespaceIdRequest extends RestRequestBase {

	/**
	 * The request and response carry no paging state here; the command's namespace id picks the
	 * groups.
	 */
	public ListGroupsByNamespaceIdRequest(Context context, ListGroupsByNamespaceIdCommand command) {
	    super(context, command);

	    setApi("/group/listGroupsByNamespaceId");

	    setResponseClazz(ListGroupsByNamespaceIdRestResponse.class);
	}
}
