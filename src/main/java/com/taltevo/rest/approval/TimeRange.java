/*
 * Write-only pair of Long bounds; nothing here checks that fromTime comes before endTime.
 */
package com.taltevo.rest.approval;

public class TimeRange {

    private Long fromTime;
    private Long endTime;

    public void setFromTime(Long fromTime) {
        this.fromTime = fromTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }
}
