/*
 * Posts the given AddRentalBillCommand to /rental/addRentalBill and parses the reply as
 * AddRentalBillRestResponse. The caller attaches a callback and executes call(), as with the other
 * requests.
 */
package com.taltevo.android.vendor.modual.resourcereservation.rest;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.rentalv2.AddRentalBillCommand;
import com.taltevo.rest.rentalv2.AddRentalBillRestResponse;

/**
 * Creates the rental bill of the chosen rules of one site.
 */
public class AddRentalBillRequest extends RestRequestBase {
    public AddRentalBillRequest(Context context, AddRentalBillCommand cmd) {
        super(context, cmd);
        setApi("/rental/addRentalBill");
        setResponseClazz(AddRentalBillRestResponse.class);
    }
}
