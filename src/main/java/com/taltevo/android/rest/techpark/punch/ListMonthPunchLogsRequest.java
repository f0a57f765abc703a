/*
 * Builds a request that sends a ListMonthPunchLogsCommand to the listMonthPunchLogs path and names
 * PunchListMonthPunchLogsRestResponse as the reply class.
 */
package com.taltevo.android.rest.techpark.punch;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.techpark.punch.ListMonthPunchLogsCommand;
import com.taltevo.techpark.punch.PunchListMonthPunchLogsRestResponse;

/**
 * 考勤日志详情
 */
public class ListMonthPunchLogsRequest extends RestRequestBase {

    public ListMonthPunchLogsRequest(Context context, ListMonthPunchLogsCommand cmd) {
        super(context, cmd);

        // The path and the reply class set below are a pair, so change them together.
        setApi("/techpark/punch/listMonthPunchLogs");

        setResponseClazz(PunchListMonthPunchLogsRestResponse.class);
    }
}
