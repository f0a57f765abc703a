/*
 * Wraps a FindAutoAssignRentalSiteMonthStatusCommand in a REST request for the rental month-status
 * endpoint. It tells the base class which API path to call and which response class to expect.
 */
package com.taltevo.android.vendor.modual.resourcereservation.rest;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.rentalv2.FindAutoAssignRentalSiteMonthStatusCommand;
import com.taltevo.rest.rentalv2.FindAutoAssignRentalSiteMonthStatusRestResponse;

public class FindAutoAssignRentalSiteMonthStatusRequest extends RestRequestBase {
    public FindAutoAssignRentalSiteMonthStatusRequest(Context context, FindAutoAssignRentalSiteMonthStatusCommand cmd) {
        super(context, cmd);
        setApi("/rental/findAutoAssignRentalSiteMonthStatus");
        setResponseClazz(FindAutoAssignRentalSiteMonthStatusRestResponse.class);
    }
}
