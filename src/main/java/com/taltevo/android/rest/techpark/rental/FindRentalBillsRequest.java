/*
 * Builds a request that sends a FindRentalBillsCommand to the findRentalBills path and names
 * RentalFindRentalBillsRestResponse as the reply class.
 */
package com.taltevo.android.rest.techpark.rental;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.techpark.rental.FindRentalBillsCommand;
import com.taltevo.techpark.rental.RentalFindRentalBillsRestResponse;

public class FindRentalBillsRequest extends RestRequestBase {

	public FindRentalBillsRequest(Context context, FindRentalBillsCommand command) {
		super(context, command);

		// The path and the reply class set below are a pair, so change them together.
		setApi("/techpark/rental/findRentalBills");
		
		setResponseClazz(RentalFindRentalBillsRestResponse.class);
	}
}
