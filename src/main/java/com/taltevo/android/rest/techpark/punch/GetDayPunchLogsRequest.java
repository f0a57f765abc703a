/*
 * Builds a request that sends a GetDayPunchLogsCommand to the getDayPunchLogs path and names
 * PunchGetDayPunchLogsRestResponse as the reply class.
 */
package com.taltevo.android.rest.techpark.punch;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.techpark.punch.GetDayPunchLogsCommand;
import com.taltevo.techpark.punch.PunchGetDayPunchLogsRestResponse;

/**
 * 获取某天的考勤信息
 */
public class GetDayPunchLogsRequest extends RestRequestBase {

    /**
     * The command goes straight to the base class; this class sets only the path and reply class.
     */
    public GetDayPunchLogsRequest(Context context, GetDayPunchLogsCommand cmd) {
        super(context, cmd);

        setApi("/techpark/punch/getDayPunchLogs");

        setResponseClazz(PunchGetDayPunchLogsRestResponse.class);
    }
}
