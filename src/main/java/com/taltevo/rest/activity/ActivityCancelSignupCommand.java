/*
 * Request carrying only the activityId whose signup is to be cancelled.
 */
package com.taltevo.rest.activity;

public class ActivityCancelSignupCommand {

    private Long activityId;

    public void setActivityId(Long activityId) {
        this.activityId = activityId;
    }
}
