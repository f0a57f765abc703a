/*
 * Sends a CreateClearanceLogCommand to the createClearanceLog endpoint and parses the reply as
 * CreateClearanceLogRestResponse. onBackgroundResult only defers to the base class and adds no
 * result handling of its own.
 */
package com.taltevo.android.vendor.modual.vehiclerelease.rest;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.parking.clearance.CreateClearanceLogCommand;
import com.taltevo.rest.parking.clearance.CreateClearanceLogRestResponse;

public class CreateClearanceLogRequest extends RestRequestBase {

    public CreateClearanceLogRequest(Context context, CreateClearanceLogCommand command) {
        super(context, command);

        setApi("/clearance/createClearanceLog");
        //noinspection unchecked
        setResponseClazz(CreateClearanceLogRestResponse.class);
    }

    @Override
    protected void onBackgroundResult() {
        super.onBackgroundResult();
    }
}
