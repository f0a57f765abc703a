package com.taltevo.android.rest.group;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.group.ListGroupsByTagRestResponse;
import com.taltevo.rest.group.ListGroupByTagCommand;

/**
 * <p>
 * list the public groups whose tag match the given value
 * </p> 
 * <ul>
 * <li>URL:            /group/listGroupsByTag</li>
 * </ul> 
 *  @see com.taltevo.rest.group.ListGroupByTagCommand
 */
public class ListGroupsByTagRequest extends RestRequestBase {

	/**
	 * No cache is touched; the result is only the response's group list.
	 */
	public ListGroupsByTagRequest(Context context, ListGroupByTagCommand command) {
	    super(context, command);

	    setApi("/group/listGroupsByTag");

        setResponseClazz(ListGroupsByTagRestResponse.class);
	}
}
