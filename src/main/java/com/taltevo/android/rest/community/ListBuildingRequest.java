/*
 * Lists the buildings matching the given command and parses the reply as a
 * ListBuildingsRestResponse.
 */
package com.taltevo.android.rest.community;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.community.ListBuildingsRestResponse;
import com.taltevo.rest.community.ListBuildingCommand;

public class ListBuildingRequest extends RestRequestBase {

	public ListBuildingRequest(Context context, ListBuildingCommand request) {
		super(context, request);

		setApi("/community/listBuildings");
		setResponseClazz(ListBuildingsRestResponse.class);
	}

}
