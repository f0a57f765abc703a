/*
 * Builds a request that sends a ParkResponseListCommand to the listParkingCharge path and names
 * ParkListParkingChargeRestResponse as the reply class.
 */
package com.taltevo.android.rest.techpark.park;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.techpark.park.ParkResponseListCommand;
import com.taltevo.techpark.park.ParkListParkingChargeRestResponse;

public class ListParkingChargeRequest extends RestRequestBase {

	/**
	 * The caller's command goes straight to the base class; this class adds only the path and
	 * reply class.
	 */
	public ListParkingChargeRequest(Context context, ParkResponseListCommand command) {
		super(context, command);

		setApi("/techpark/park/listParkingCharge");
		
		setResponseClazz(ParkListParkingChargeRestResponse.class);
	}
}
