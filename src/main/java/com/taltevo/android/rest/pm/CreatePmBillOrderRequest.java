/*
 * Sends a CreatePmBillOrderCommand to the bill-order creation endpoint and reads the reply as
 * CreatePmBillOrderRestResponse. All other handling is left to the base request.
 */
package com.taltevo.android.rest.pm;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.organization.pm.CreatePmBillOrderRestResponse;
import com.taltevo.rest.organization.pm.CreatePmBillOrderCommand;

public class CreatePmBillOrderRequest extends RestRequestBase {

    public CreatePmBillOrderRequest(Context context, CreatePmBillOrderCommand  command) {
        super(context, command);

        setApi("/pm/createPmBillOrder");
        setResponseClazz(CreatePmBillOrderRestResponse.class);
    }
}
