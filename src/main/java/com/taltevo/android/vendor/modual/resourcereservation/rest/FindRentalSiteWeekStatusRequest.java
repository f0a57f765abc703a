/*
 * Posts a FindRentalSiteWeekStatusCommand to /rental/findRentalSiteWeekStatus and parses the reply
 * as FindRentalSiteWeekStatusRestResponse, which is what a callback casts to.
 */
package com.taltevo.android.vendor.modual.resourcereservation.rest;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.rentalv2.FindRentalSiteWeekStatusCommand;
import com.taltevo.rest.rentalv2.FindRentalSiteWeekStatusRestResponse;

/**
 * The hourly rule status of one site over a week.
 */
public class FindRentalSiteWeekStatusRequest extends RestRequestBase {
    public FindRentalSiteWeekStatusRequest(Context context, FindRentalSiteWeekStatusCommand cmd) {
        super(context, cmd);
        setApi("/rental/findRentalSiteWeekStatus");
        setResponseClazz(FindRentalSiteWeekStatusRestResponse.class);
    }
}
