/*
 * Builds a request that sends a PlateNumberCommand to the applyParkingCard path and names
 * ParkApplyParkingCardRestResponse as the reply class.
 */
package com.taltevo.android.rest.techpark.park;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.techpark.park.PlateNumberCommand;
import com.taltevo.techpark.park.ParkApplyParkingCardRestResponse;

public class ApplyParkingCardRequest extends RestRequestBase {

	/**
	 * VerifyRechargedPlateRequest takes the same PlateNumberCommand type, so only the path and
	 * reply class set below tell the two apart.
	 */
	public ApplyParkingCardRequest(Context context, PlateNumberCommand command) {
		super(context, command);

		setApi("/techpark/park/applyParkingCard");
		
		setResponseClazz(ParkApplyParkingCardRestResponse.class);
	}
}
