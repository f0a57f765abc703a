/*
 * Builds a request that sends an AddRentalBillCommand to the addRentalBill path and names
 * RentalAddRentalBillRestResponse as the reply class.
 */
package com.taltevo.android.rest.techpark.rental;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.techpark.rental.AddRentalBillCommand;
import com.taltevo.techpark.rental.RentalAddRentalBillRestResponse;

public class AddRentalBillRequest extends RestRequestBase {

	public AddRentalBillRequest(Context context, AddRentalBillCommand command) {
		super(context, command);

		// AddRentalItemBillRequest follows the same pattern and differs only in its command, path
		// and reply class.
		setApi("/techpark/rental/addRentalBill");
		
		setResponseClazz(RentalAddRentalBillRestResponse.class);
	}
}
