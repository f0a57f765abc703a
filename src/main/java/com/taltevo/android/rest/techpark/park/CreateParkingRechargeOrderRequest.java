/*
 * Sends a CreateParkingRechargeOrderCommand to PARKING_CREATEPARKINGRECHARGEORDER_URL and reads
 * the reply as a CreateParkingRechargeOrderRestResponse, which is the class getRestResponse()
 * should be cast to; no further handling is added here.
 */
package com.taltevo.android.rest.techpark.park;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.ApiConstants;
import com.taltevo.rest.parking.CreateParkingRechargeOrderCommand;
import com.taltevo.rest.parking.CreateParkingRechargeOrderRestResponse;

public class CreateParkingRechargeOrderRequest extends RestRequestBase {

    public CreateParkingRechargeOrderRequest(Context context, CreateParkingRechargeOrderCommand cmd) {
        super(context, cmd);
        setApi(ApiConstants.PARKING_CREATEPARKINGRECHARGEORDER_URL);
        setResponseClazz(CreateParkingRechargeOrderRestResponse.class);
    }
}
