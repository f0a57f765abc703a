/*
 * Posts a FindRentalSiteMonthStatusCommand to /rental/findRentalSiteMonthStatus and parses the
 * reply as FindRentalSiteMonthStatusRestResponse, which is what a callback casts to.
 */
package com.taltevo.android.vendor.modual.resourcereservation.rest;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.rentalv2.FindRentalSiteMonthStatusCommand;
import com.taltevo.rest.rentalv2.FindRentalSiteMonthStatusRestResponse;

/**
 * The rule status of each day of one site's month.
 */
public class FindRentalSiteMonthStatusRequest extends RestRequestBase {
    public FindRentalSiteMonthStatusRequest(Context context, FindRentalSiteMonthStatusCommand cmd) {
        super(context, cmd);
        setApi("/rental/findRentalSiteMonthStatus");
        setResponseClazz(FindRentalSiteMonthStatusRestResponse.class);
    }
}
