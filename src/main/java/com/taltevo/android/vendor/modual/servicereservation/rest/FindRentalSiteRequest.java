/*
 * Sends a FindRentalSitesCommand to the find-rental-sites endpoint and parses the reply as a
 * RentalFindRentalSitesRestResponse.
 */
package com.taltevo.android.vendor.modual.servicereservation.rest;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.techpark.rental.FindRentalSitesCommand;
import com.taltevo.techpark.rental.RentalFindRentalSitesRestResponse;

/**
 * Description: 获取资源列表
 */
public class FindRentalSiteRequest extends RestRequestBase {

    public FindRentalSiteRequest(Context context, FindRentalSitesCommand request) {
        super(context, request);
        setApi("/techpark/rental/findRentalSites");
        setResponseClazz(RentalFindRentalSitesRestResponse.class);
    }
}
