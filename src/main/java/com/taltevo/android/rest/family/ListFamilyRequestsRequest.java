/*
 * Lists family requests by sending a ListFamilyRequestsCommand to the family path and reading
 * ListFamilyRequestsRestResponse.
 */
package com.taltevo.android.rest.family;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.family.ListFamilyRequestsRestResponse;
import com.taltevo.rest.family.ListFamilyRequestsCommand;

public class ListFamilyRequestsRequest extends RestRequestBase {

	/**
	 * The command is handed to the base class unchanged.
	 */
	public ListFamilyRequestsRequest(Context context, ListFamilyRequestsCommand command) {
		super(context, command);
		
		setApi("/family/listFamilyRequests");
		setResponseClazz(ListFamilyRequestsRestResponse.class);
	}

}
