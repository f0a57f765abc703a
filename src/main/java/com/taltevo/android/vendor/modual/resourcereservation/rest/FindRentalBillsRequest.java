/*
 * Posts a FindRentalBillsCommand to /rental/findRentalBills. The reply is parsed as
 * FindUserRentalBillsRestResponse, a name that differs from this request's, so callbacks must cast
 * to that class.
 */
package com.taltevo.android.vendor.modual.resourcereservation.rest;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.rentalv2.FindRentalBillsCommand;
import com.taltevo.rest.rentalv2.FindUserRentalBillsRestResponse;

/**
 * Lists the current user's rental bills, one page at a time.
 */
public class FindRentalBillsRequest extends RestRequestBase {
    public FindRentalBillsRequest(Context context, FindRentalBillsCommand cmd) {
        super(context, cmd);
        setApi("/rental/findRentalBills");
        setResponseClazz(FindUserRentalBillsRestResponse.class);
    }
}
