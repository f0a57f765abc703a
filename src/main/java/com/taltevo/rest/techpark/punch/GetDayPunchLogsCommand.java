/*
 * Request for one day's punch logs: an enterprise id and a query date held as a String.
 */
package com.taltevo.rest.techpark.punch;

public class GetDayPunchLogsCommand {

    private Long enterpirseId;
    private String queryDate;

    public void setEnterpirseId(Long enterpirseId) {
        this.enterpirseId = enterpirseId;
    }

    public void setQueryDate(String queryDate) {
        this.queryDate = queryDate;
    }
}
