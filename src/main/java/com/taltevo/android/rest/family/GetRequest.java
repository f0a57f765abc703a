/*
 * Sends a GetFamilyCommand to the family get path and reads the reply as GetRestResponse.
 */
package com.taltevo.android.rest.family;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.family.GetRestResponse;
import com.taltevo.rest.family.GetFamilyCommand;

public class GetRequest extends RestRequestBase {

	/**
	 * The generic class name matches the generic path.
	 */
	public GetRequest(Context context, GetFamilyCommand command) {
		super(context, command);
		
		setApi("/family/get");
		setResponseClazz(GetRestResponse.class);
	}

}
