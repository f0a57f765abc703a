/*
 * Sends a ConfirmBillCommand to the rental confirm-bill endpoint and parses the reply only as the
 * base RestResponseBase.
 */
package com.taltevo.android.vendor.modual.servicereservation.rest;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.techpark.rental.ConfirmBillCommand;

/**
 * Description: 确认订单
 */
public class ConfirmBillRequest extends RestRequestBase {

    public ConfirmBillRequest(Context context, ConfirmBillCommand request) {
        super(context, request);
        setApi("/techpark/rental/confirmBill");
        setResponseClazz(RestResponseBase.class);
    }
}
