/*
 * Request carrying only the activityId for a check-in.
 */
package com.taltevo.rest.activity;

public class ActivityCheckinCommand {

    private Long activityId;

    public void setActivityId(Long activityId) {
        this.activityId = activityId;
    }
}
