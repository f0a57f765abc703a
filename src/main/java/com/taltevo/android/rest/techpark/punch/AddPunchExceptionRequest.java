/*
 * Builds a request that sends an AddPunchExceptionRequestCommand to the addPunchExceptionRequest
 * path, with the plain RestResponseBase as the reply class.
 */
package com.taltevo.android.rest.techpark.punch;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.techpark.punch.AddPunchExceptionRequestCommand;

/**
 * 补卡申请
 */
public class AddPunchExceptionRequest extends RestRequestBase {

    public AddPunchExceptionRequest(Context context, AddPunchExceptionRequestCommand cmd) {
        super(context, cmd);

        setApi("/techpark/punch/addPunchExceptionRequest");

        // The plain RestResponseBase is used rather than a typed subclass, as the rental cancel
        // and delete requests also do.
        setResponseClazz(RestResponseBase.class);
    }

}
