/*
 * Sends a GetParkingTempFeeCommand to PARKING_GETPARKINGTEMPFEE_URL and types the reply as a
 * GetParkingTempFeeRestResponse; this class adds no handling of its own.
 */
package com.taltevo.android.rest.techpark.park;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.ApiConstants;
import com.taltevo.rest.parking.GetParkingTempFeeCommand;
import com.taltevo.rest.parking.GetParkingTempFeeRestResponse;

public class GetParkingTempFeeRequest extends RestRequestBase {

    public GetParkingTempFeeRequest(Context context, GetParkingTempFeeCommand cmd) {
        super(context, cmd);
        setApi(ApiConstants.PARKING_GETPARKINGTEMPFEE_URL);
        setResponseClazz(GetParkingTempFeeRestResponse.class);
    }
}
