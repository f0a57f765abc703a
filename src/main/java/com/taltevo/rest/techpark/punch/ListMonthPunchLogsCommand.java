/*
 * Request for monthly punch logs, naming the enterprise and giving a query time as a Long.
 */
package com.taltevo.rest.techpark.punch;

public class ListMonthPunchLogsCommand {

    private Long enterpriseId;
    private Long queryTime;

    public void setEnterpriseId(Long enterpriseId) {
        this.enterpriseId = enterpriseId;
    }

    public void setQueryTime(Long queryTime) {
        this.queryTime = queryTime;
    }
}
