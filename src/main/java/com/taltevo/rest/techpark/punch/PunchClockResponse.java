/*
 * Read-only clock-in result: a byte punch code and the punch time as a String.
 */
package com.taltevo.rest.techpark.punch;

public class PunchClockResponse {

    private Byte punchCode;
    private String punchTime;

    public Byte getPunchCode() {
        return punchCode;
    }

    public String getPunchTime() {
        return punchTime;
    }
}
