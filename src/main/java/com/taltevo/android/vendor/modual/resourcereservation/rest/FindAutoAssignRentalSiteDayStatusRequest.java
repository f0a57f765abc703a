/*
 * Posts a FindAutoAssignRentalSiteDayStatusCommand to /rental/findAutoAssignRentalSiteDayStatus
 * and parses the reply as FindAutoAssignRentalSiteDayStatusRestResponse. Callers cast the response
 * in their RestCallback to that class.
 */
package com.taltevo.android.vendor.modual.resourcereservation.rest;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.rentalv2.FindAutoAssignRentalSiteDayStatusCommand;
import com.taltevo.rest.rentalv2.FindAutoAssignRentalSiteDayStatusRestResponse;

/**
 * The hourly status of each site number of an auto-assigned resource for one day.
 */
public class FindAutoAssignRentalSiteDayStatusRequest extends RestRequestBase {
    public FindAutoAssignRentalSiteDayStatusRequest(Context context, FindAutoAssignRentalSiteDayStatusCommand cmd) {
        super(context, cmd);
        setApi("/rental/findAutoAssignRentalSiteDayStatus");
        setResponseClazz(FindAutoAssignRentalSiteDayStatusRestResponse.class);
    }
}
