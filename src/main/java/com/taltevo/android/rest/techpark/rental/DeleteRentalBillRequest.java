/*
 * Builds a request that sends a DeleteRentalBillCommand to the deleteRentalBill path, with the
 * plain RestResponseBase as the reply class.
 */
package com.taltevo.android.rest.techpark.rental;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.techpark.rental.DeleteRentalBillCommand;

//删除预订: techpark/rental/deleteRentalBill
public class DeleteRentalBillRequest extends RestRequestBase {

	public DeleteRentalBillRequest(Context context, DeleteRentalBillCommand command) {
		super(context, command);

		setApi("/techpark/rental/deleteRentalBill");
		
		// No typed reply class is used, so callers get only what RestResponseBase itself carries.
		setResponseClazz(RestResponseBase.class);
	}
}
