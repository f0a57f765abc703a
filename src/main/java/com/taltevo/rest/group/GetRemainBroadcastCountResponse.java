/*
 * Carries the count as an Integer, so it can be null rather than zero.
 */
package com.taltevo.rest.group;

public class GetRemainBroadcastCountResponse {

    private Integer count;

    public Integer getCount() {
        return count;
    }
}
