/*
 * Builds a request that sends a GetPunchNewExceptionCommand to the getPunchNewException path and
 * names PunchGetPunchNewExceptionRestResponse as the reply class.
 */
package com.taltevo.android.rest.techpark.punch;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.techpark.punch.GetPunchNewExceptionCommand;
import com.taltevo.techpark.punch.PunchGetPunchNewExceptionRestResponse;

/**
 * 查看新异常
 */
public class GetPunchNewExceptionRequest extends RestRequestBase {

    public GetPunchNewExceptionRequest(Context context, GetPunchNewExceptionCommand cmd) {
        super(context, cmd);

        // The path and the reply class set below are a pair, so change them together.
        setApi("/techpark/punch/getPunchNewException");

        setResponseClazz(PunchGetPunchNewExceptionRestResponse.class);
    }
}
