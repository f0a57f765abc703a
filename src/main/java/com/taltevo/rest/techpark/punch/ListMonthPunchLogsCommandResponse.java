/*
 * Read-only result giving a year as a String and a list of PunchLogsMonthList entries, each
 * holding its days' records.
 */
package com.taltevo.rest.techpark.punch;

import java.util.List;

public class ListMonthPunchLogsCommandResponse {

    private String punchYear;
    private List<PunchLogsMonthList> punchLogsMonthList;

    public String getPunchYear() {
        return punchYear;
    }

    public List<PunchLogsMonthList> getPunchLogsMonthList() {
        return punchLogsMonthList;
    }
}
