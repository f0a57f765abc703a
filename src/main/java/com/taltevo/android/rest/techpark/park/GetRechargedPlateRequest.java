/*
 * Builds a request with no command body for the getRechargedPlate path and reads the reply as a
 * StringListRestResponse.
 */
package com.taltevo.android.rest.techpark.park;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.StringListRestResponse;

public class GetRechargedPlateRequest extends RestRequestBase {

	public GetRechargedPlateRequest(Context context) {
		// Only the context is passed, so no command reaches the base class.
		super(context);

		setApi("/techpark/park/getRechargedPlate");
		
		setResponseClazz(StringListRestResponse.class);
	}
}
