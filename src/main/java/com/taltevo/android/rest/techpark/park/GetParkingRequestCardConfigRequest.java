/*
 * Fetches the parking request card config. The constructor hands the
 * GetParkingRequestCardConfigCommand to RestRequestBase, sets the endpoint to
 * /parking/getParkingRequestCardConfig and sets the reply type to
 * GetParkingRequestCardConfigRestResponse.
 */
package com.taltevo.android.rest.techpark.park;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.parking.GetParkingRequestCardConfigCommand;
import com.taltevo.rest.parking.GetParkingRequestCardConfigRestResponse;

public class GetParkingRequestCardConfigRequest extends RestRequestBase {

    public GetParkingRequestCardConfigRequest(Context context, GetParkingRequestCardConfigCommand request) {
        super(context, request);
        setApi("/parking/getParkingRequestCardConfig");
        setResponseClazz(GetParkingRequestCardConfigRestResponse.class);
    }
}
