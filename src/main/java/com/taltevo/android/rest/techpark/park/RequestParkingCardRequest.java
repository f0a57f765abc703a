/*
 * Sends a RequestParkingCardCommand to PARKING_REQUESTPARKINGCARD_URL. Only the API is set; no
 * response class is named, so the reply has no specific type here.
 */
package com.taltevo.android.rest.techpark.park;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.ApiConstants;
import com.taltevo.rest.parking.RequestParkingCardCommand;

public class RequestParkingCardRequest extends RestRequestBase {

    public RequestParkingCardRequest(Context context, RequestParkingCardCommand cmd) {
        super(context, cmd);
        setApi(ApiConstants.PARKING_REQUESTPARKINGCARD_URL);
    }
}
