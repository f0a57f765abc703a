/*
 * Posts a FindRentalSitesCommand to /rental/findRentalSites. ResourceCustomPageActivity relies on
 * the response class set here when it casts each page to FindRentalSitesRestResponse.
 */
package com.taltevo.android.vendor.modual.resourcereservation.rest;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.rentalv2.FindRentalSitesCommand;
import com.taltevo.rest.rentalv2.FindRentalSitesRestResponse;

/**
 * Lists the rental sites of one resource type.
 */
public class RentalFindRentalSitesRequest extends RestRequestBase {
    public RentalFindRentalSitesRequest(Context context, FindRentalSitesCommand cmd) {
        super(context, cmd);
        setApi("/rental/findRentalSites");
        setResponseClazz(FindRentalSitesRestResponse.class);
    }
}
