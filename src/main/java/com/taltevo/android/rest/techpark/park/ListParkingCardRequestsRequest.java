/*
 * Sends a ListParkingCardRequestsCommand to PARKING_LISTPARKINGCARDREQUESTS_URL and types the
 * reply as ListParkingCardRequestsRestResponse. Nothing is cached or post-processed here, so the
 * caller reads the list from getRestResponse().
 */
package com.taltevo.android.rest.techpark.park;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.ApiConstants;
import com.taltevo.rest.parking.ListParkingCardRequestsCommand;
import com.taltevo.rest.parking.ListParkingCardRequestsRestResponse;

public class ListParkingCardRequestsRequest extends RestRequestBase {

    public ListParkingCardRequestsRequest(Context context, ListParkingCardRequestsCommand cmd) {
        super(context, cmd);
        setApi(ApiConstants.PARKING_LISTPARKINGCARDREQUESTS_URL);
        setResponseClazz(ListParkingCardRequestsRestResponse.class);
    }
}
