/*
 * Builds the REST request that sends a GetRentalBillCommand to the admin rental-bill endpoint and
 * names AdminGetRentalBillRestResponse as the reply type to expect.
 */
package com.taltevo.android.vendor.modual.resourcereservation.rest;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.rentalv2.admin.AdminGetRentalBillRestResponse;
import com.taltevo.rest.rentalv2.admin.GetRentalBillCommand;

public class GetRentalBillRequest extends RestRequestBase {
    public GetRentalBillRequest(Context context, GetRentalBillCommand cmd) {
        super(context, cmd);
        setApi("/rental/admin/getRentalBill");
        setResponseClazz(AdminGetRentalBillRestResponse.class);
    }
}
