/*
 * Sends a CreateParkingTempOrderCommand to the temporary-order endpoint and reads the reply with
 * the recharge-order response class.
 */
package com.taltevo.android.rest.techpark.park;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.ApiConstants;
import com.taltevo.rest.parking.CreateParkingRechargeOrderRestResponse;
import com.taltevo.rest.parking.CreateParkingTempOrderCommand;

/**
 * The temporary-parking order comes back as the same order DTO as a recharge order.
 */
public class CreateParkingTempOrderRequest extends RestRequestBase {

    public CreateParkingTempOrderRequest(Context context, CreateParkingTempOrderCommand cmd) {
        super(context, cmd);
        setApi(ApiConstants.PARKING_CREATEPARKINGTEMPORDER_URL);
        // Callers of this request cast getRestResponse() to
        // CreateParkingRechargeOrderRestResponse, the class set here, and not to any temp-order
        // type.
        setResponseClazz(CreateParkingRechargeOrderRestResponse.class);
    }
}
