/*
 * Posts a DeleteRentalBillCommand to /rental/deleteRentalBill. The reply is parsed only as the
 * plain RestResponseBase, so callers get no typed payload back.
 */
package com.taltevo.android.vendor.modual.resourcereservation.rest;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.rentalv2.DeleteRentalBillCommand;

/**
 * Deletes one unpaid rental bill.
 */
public class DeleteRentalBillRequest extends RestRequestBase {
    public DeleteRentalBillRequest(Context context, DeleteRentalBillCommand cmd) {
        super(context, cmd);
        setApi("/rental/deleteRentalBill");
        setResponseClazz(RestResponseBase.class);
    }
}
