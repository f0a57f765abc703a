/*
 * Sends a GetMessageSessionInfoCommand to /user/getMessageSessionInfo through RestRequestBase and
 * registers GetMessageSessionInfoRestResponse as the reply type; the constructor does all the
 * configuration and nothing is overridden.
 */
package com.taltevo.android.rest.user;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.user.GetMessageSessionInfoCommand;
import com.taltevo.rest.user.GetMessageSessionInfoRestResponse;

public class GetMessageSessionInfoRequest extends RestRequestBase {

    public GetMessageSessionInfoRequest(Context context, GetMessageSessionInfoCommand request) {
        super(context, request);
        setApi("/user/getMessageSessionInfo");
        setResponseClazz(GetMessageSessionInfoRestResponse.class);
    }

}
