/*
 * Lists neighbour users by sending a ListNeighborUsersCommand to the family path and reading
 * ListNeighborUsersRestResponse.
 */
package com.taltevo.android.rest.family;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.family.ListNeighborUsersRestResponse;
import com.taltevo.rest.family.ListNeighborUsersCommand;

public class ListNeighborUsersRequest extends RestRequestBase {

	public ListNeighborUsersRequest(Context context, ListNeighborUsersCommand command) {
		super(context, command);
		
		setApi("/family/listNeighborUsers");
		setResponseClazz(ListNeighborUsersRestResponse.class);
		
		// Switches this request to Volley's GET method, unlike the other requests here, which
		// leave the base class's method in place.
		this.setMethod(com.android.volley.Request.Method.GET);
	}
}
