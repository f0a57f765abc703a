/*
 * Asks the server for the parking car series list by sending a ListParkingCarSeriesCommand to
 * /parking/listParkingCarSeries, with ListParkingCarSeriesRestResponse registered as the type the
 * reply is read into.
 */
package com.taltevo.android.rest.techpark.park;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.parking.ListParkingCarSeriesCommand;
import com.taltevo.rest.parking.ListParkingCarSeriesRestResponse;

public class ListParkingCarSeriesRequest extends RestRequestBase {

    public ListParkingCarSeriesRequest(Context context, ListParkingCarSeriesCommand request) {
        super(context, request);
        setApi("/parking/listParkingCarSeries");
        setResponseClazz(ListParkingCarSeriesRestResponse.class);
    }
}
