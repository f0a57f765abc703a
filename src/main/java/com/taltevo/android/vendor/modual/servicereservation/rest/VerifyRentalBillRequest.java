/*
 * Sends an AddRentalBillCommand to the verify-service-rental-bill endpoint and parses the reply as
 * a RentalVerifyServiceRentalBillRestResponse.
 */
package com.taltevo.android.vendor.modual.servicereservation.rest;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.techpark.rental.AddRentalBillCommand;
import com.taltevo.techpark.rental.RentalVerifyServiceRentalBillRestResponse;

/**
 * Description: 预创建订单
 */
public class VerifyRentalBillRequest extends RestRequestBase {

    public VerifyRentalBillRequest(Context context, AddRentalBillCommand request) {
        super(context, request);
        setApi("/techpark/rental/verifyServiceRentalBill");
        setResponseClazz(RentalVerifyServiceRentalBillRestResponse.class);
    }
}
