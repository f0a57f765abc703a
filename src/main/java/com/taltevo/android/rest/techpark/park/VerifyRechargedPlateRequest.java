/*
 * Builds a request that sends a PlateNumberCommand to the verifyRechargedPlate path and names
 * ParkVerifyRechargedPlateRestResponse as the reply class.
 */
package com.taltevo.android.rest.techpark.park;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.techpark.park.PlateNumberCommand;
import com.taltevo.techpark.park.ParkVerifyRechargedPlateRestResponse;

public class VerifyRechargedPlateRequest extends RestRequestBase {

	/**
	 * ApplyParkingCardRequest takes the same PlateNumberCommand type, so the path set below is
	 * what selects verification here.
	 */
	public VerifyRechargedPlateRequest(Context context, PlateNumberCommand command) {
		super(context, command);

		setApi("/techpark/park/verifyRechargedPlate");
		
		setResponseClazz(ParkVerifyRechargedPlateRestResponse.class);
	}
}
