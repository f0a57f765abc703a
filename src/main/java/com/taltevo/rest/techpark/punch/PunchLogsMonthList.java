/*
 * Read-only month grouping: a month label as a String and the PunchLogsDay entries under it.
 */
package com.taltevo.rest.techpark.punch;

import java.util.List;

public class PunchLogsMonthList {

    private String punchMonth;
    private List<PunchLogsDay> punchLogsDayList;

    public String getPunchMonth() {
        return punchMonth;
    }

    public List<PunchLogsDay> getPunchLogsDayList() {
        return punchLogsDayList;
    }
}
