/*
 * Wraps a signup-order command in a request by passing it to the base class, then setting the API
 * path and the response class for the reply.
 */
package com.taltevo.android.rest.activity;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.activity.CreateSignupOrderCommand;
import com.taltevo.rest.activity.CreateSignupOrderRestResponse;

public class CreateSignUpOrderRequest extends RestRequestBase {

    public CreateSignUpOrderRequest(Context context, CreateSignupOrderCommand command) {
        super(context, command);

        setApi("/activity/createSignupOrder");
        // The reply type is named here, so the constructor alone decides how the server reply is
        // parsed.
        setResponseClazz(CreateSignupOrderRestResponse.class);
    }
}
