/*
 * Builds a request that sends a CreateRechargeOrderCommand to the recharge path and names
 * ParkRechargeRestResponse as the reply class.
 */
package com.taltevo.android.rest.techpark.park;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.techpark.park.CreateRechargeOrderCommand;
import com.taltevo.techpark.park.ParkRechargeRestResponse;

public class RechargeRequest extends RestRequestBase {

	public RechargeRequest(Context context, CreateRechargeOrderCommand command) {
		super(context, command);

		// The short path recharge belongs with CreateRechargeOrderCommand, even though their names
		// differ.
		setApi("/techpark/park/recharge");
		
		setResponseClazz(ParkRechargeRestResponse.class);
	}
}
