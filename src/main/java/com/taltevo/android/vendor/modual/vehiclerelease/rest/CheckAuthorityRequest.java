/*
 * Wraps the parking clearance authority check as a REST request. The command goes to the base
 * request, which is pointed at the checkAuthority endpoint and told to parse replies as
 * CheckAuthorityRestResponse.
 */
package com.taltevo.android.vendor.modual.vehiclerelease.rest;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.parking.clearance.CheckAuthorityCommand;
import com.taltevo.rest.parking.clearance.CheckAuthorityRestResponse;

public class CheckAuthorityRequest extends RestRequestBase {

    public CheckAuthorityRequest(Context context, CheckAuthorityCommand command) {
        super(context, command);

        setApi("/clearance/checkAuthority");
        //noinspection unchecked
        setResponseClazz(CheckAuthorityRestResponse.class);
    }

    @Override
    protected void onBackgroundResult() {
        super.onBackgroundResult();
    }
}
