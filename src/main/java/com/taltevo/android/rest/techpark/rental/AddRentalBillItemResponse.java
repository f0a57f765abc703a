/*
 * Subclass of AddRentalBillItemCommandResponse that overrides the orderType accessors so the value
 * is kept in its own field.
 */
package com.taltevo.android.rest.techpark.rental;

import com.taltevo.rest.techpark.rental.AddRentalBillItemCommandResponse;

public class AddRentalBillItemResponse extends AddRentalBillItemCommandResponse {

	/**
	 * Calls made through the parent type dispatch to this field, not to any storage the parent
	 * keeps.
	 */
	private String orderType;

	@Override
	public String getOrderType() {
		return orderType;
	}

	@Override
	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}
	
	
}
