/*
 * Posts an AddRentalBillItemCommand to /rental/addRentalItemBill and parses the reply as
 * AddRentalItemBillRestResponse. Note the words "Bill" and "Item" come in a different order in the
 * command and response class names.
 */
package com.taltevo.android.vendor.modual.resourcereservation.rest;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.rentalv2.AddRentalBillItemCommand;
import com.taltevo.rest.rentalv2.AddRentalItemBillRestResponse;

/**
 * Adds a rental bill for the chosen site items; the reply carries the bill to pay.
 */
public class AddRentalItemBillRequest extends RestRequestBase {
    public AddRentalItemBillRequest(Context context, AddRentalBillItemCommand cmd) {
        super(context, cmd);
        setApi("/rental/addRentalItemBill");
        setResponseClazz(AddRentalItemBillRestResponse.class);
    }
}
