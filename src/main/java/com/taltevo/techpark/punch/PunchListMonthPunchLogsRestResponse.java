/*
 * Typed envelope whose response holds a ListMonthPunchLogsCommandResponse next to the
 * RestResponseBase fields; the object is returned by reference, never copied.
 */
package com.taltevo.techpark.punch;

import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.techpark.punch.ListMonthPunchLogsCommandResponse;

public class PunchListMonthPunchLogsRestResponse extends RestResponseBase {

    private ListMonthPunchLogsCommandResponse response;

    public ListMonthPunchLogsCommandResponse getResponse() {
        return response;
    }

    public void setResponse(ListMonthPunchLogsCommandResponse response) {
        this.response = response;
    }
}
