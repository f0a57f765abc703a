/*
 * Sends an ApplyForEnterpriseContactByEmailCommand to the applyForEnterpriseContactByEmail
 * endpoint and expects only a plain RestResponseBase back.
 */
package com.taltevo.android.modual.address.rest;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.organization.ApplyForEnterpriseContactByEmailCommand;

public class ApplyForEnterpriseContactByEmailRequest extends RestRequestBase {

    // the api path carries a trailing space
    public ApplyForEnterpriseContactByEmailRequest(Context context, ApplyForEnterpriseContactByEmailCommand request) {
        super(context, request);
        setApi("/org/applyForEnterpriseContactByEmail");
        // Only the base response type is registered, so no result data beyond the base fields is
        // expected.
        setResponseClazz(RestResponseBase.class);
    }

    @Override
    protected void onBackgroundResult() {
        super.onBackgroundResult();
    }

}
