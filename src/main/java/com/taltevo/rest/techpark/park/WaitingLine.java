/*
 * Read-only holder of one String field, waitingPeople, kept as text rather than a number.
 */
package com.taltevo.rest.techpark.park;

public class WaitingLine {

    private String waitingPeople;

    public String getWaitingPeople() {
        return waitingPeople;
    }
}
