/*
 * Posts a CancelRentalBillCommand to /rental/cancelRentalBill. The reply is parsed only as the
 * plain RestResponseBase, so callers get no typed payload back.
 */
package com.taltevo.android.vendor.modual.resourcereservation.rest;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.rentalv2.CancelRentalBillCommand;

/**
 * Cancels one rental bill.
 */
public class CancelRentalBillRequest extends RestRequestBase {
    public CancelRentalBillRequest(Context context, CancelRentalBillCommand cmd) {
        super(context, cmd);
        setApi("/rental/cancelRentalBill");
        setResponseClazz(RestResponseBase.class);
    }
}
