/*
 * Sends a ListParkingLotsCommand to PARKING_LISTPARKINGLOTS_URL and types the reply as a
 * ListParkingLotsRestResponse. This class adds no caching or handling of its own.
 */
package com.taltevo.android.rest.techpark.park;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.ApiConstants;
import com.taltevo.rest.parking.ListParkingLotsCommand;
import com.taltevo.rest.parking.ListParkingLotsRestResponse;

public class ListParkingLotsRequest extends RestRequestBase {

    public ListParkingLotsRequest(Context context, ListParkingLotsCommand cmd) {
        super(context, cmd);
        setApi(ApiConstants.PARKING_LISTPARKINGLOTS_URL);
        setResponseClazz(ListParkingLotsRestResponse.class);
    }
}
