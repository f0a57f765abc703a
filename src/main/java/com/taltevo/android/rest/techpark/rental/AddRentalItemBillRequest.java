/*
 * Builds a request that sends an AddRentalBillItemCommand to the addRentalItemBill path and names
 * RentalAddRentalItemBillRestResponse as the reply class.
 */
package com.taltevo.android.rest.techpark.rental;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.techpark.rental.AddRentalBillItemCommand;
import com.taltevo.techpark.rental.RentalAddRentalItemBillRestResponse;

//加租赁条目2、: techpark/rental/addRentalItemBill
public class AddRentalItemBillRequest extends RestRequestBase {

	/**
	 * The command type is named AddRentalBillItem, while the path reads addRentalItemBill, so both
	 * names must be kept as they are.
	 */
	public AddRentalItemBillRequest(Context context, AddRentalBillItemCommand command) {
		super(context, command);

		setApi("/techpark/rental/addRentalItemBill");
		
		setResponseClazz(RentalAddRentalItemBillRestResponse.class);
	}
}
