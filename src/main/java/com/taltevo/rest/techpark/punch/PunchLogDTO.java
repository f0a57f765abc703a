/*
 * Read-only single punch: a byte clock status and the punch time as a Long.
 */
package com.taltevo.rest.techpark.punch;

public class PunchLogDTO {

    private Byte clockStatus;
    private Long punchTime;

    public Byte getClockStatus() {
        return clockStatus;
    }

    public Long getPunchTime() {
        return punchTime;
    }
}
