/*
 * Builds a request that sends a CancelRentalBillCommand to the cancelRentalBill path, with the
 * plain RestResponseBase as the reply class.
 */
package com.taltevo.android.rest.techpark.rental;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.techpark.rental.CancelRentalBillCommand;

//取消预订: techpark/rental/cancelRentalBill
public class CancelRentalBillRequest extends RestRequestBase {

	public CancelRentalBillRequest(Context context, CancelRentalBillCommand command) {
		super(context, command);

		setApi("/techpark/rental/cancelRentalBill");
		
		// No typed reply class is used, so callers get only what RestResponseBase itself carries.
		setResponseClazz(RestResponseBase.class);
	}
}
