/*
 * Builds a request that sends a PunchClockCommand to the punchClock path and reads the reply as
 * the PunchClockRestResponse from this package.
 */
package com.taltevo.android.rest.techpark.punch;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.techpark.punch.PunchClockCommand;

/**
 * 打卡
 */
public class PunchClockRequest extends RestRequestBase {

    public PunchClockRequest(Context context, PunchClockCommand cmd) {
        super(context, cmd);

        setApi("/techpark/punch/punchClock");

        // That class sits in this same package and wraps a PunchClockResponse.
        setResponseClazz(PunchClockRestResponse.class);
    }
}
