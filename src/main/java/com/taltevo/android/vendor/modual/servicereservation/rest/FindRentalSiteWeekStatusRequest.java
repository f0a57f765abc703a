/*
 * Posts a request body to the week-status endpoint and parses the reply as a
 * RentalFindRentalSiteWeekStatusRestResponse.
 */
package com.taltevo.android.vendor.modual.servicereservation.rest;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.techpark.rental.RentalFindRentalSiteWeekStatusRestResponse;

/**
 * Description: 获取资源预约信息
 */
public class FindRentalSiteWeekStatusRequest extends RestRequestBase{

    /**
     * The body is typed as plain Object, so the compiler does not check which command is passed.
     */
    public FindRentalSiteWeekStatusRequest(Context context, Object request) {
        super(context, request);
        setApi("/techpark/rental/findRentalSiteWeekStatus");
        setResponseClazz(RentalFindRentalSiteWeekStatusRestResponse.class);
    }
}
