/*
 * Sends a ListOrganizationsByEmailCommand to the listOrganizationsByEmail endpoint and registers
 * ListOrganizationsByEmailRestResponse as the type of its response.
 */
package com.taltevo.android.modual.address.rest;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.organization.ListOrganizationsByEmailCommand;
import com.taltevo.rest.organization.ListOrganizationsByEmailRestResponse;

public class ListOrganizationsByEmailRequest extends RestRequestBase {

    public ListOrganizationsByEmailRequest(Context context, ListOrganizationsByEmailCommand request) {
        super(context, request);
        setApi("/org/listOrganizationsByEmail");
        setResponseClazz(ListOrganizationsByEmailRestResponse.class);
    }

    @Override
    protected void onBackgroundResult() {
        super.onBackgroundResult();
    }

}
