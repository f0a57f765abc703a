/*
 * Request carrying only an activityId, written through its single setter.
 */
package com.taltevo.rest.activity;

public class GetActivityVideoInfoCommand {

    private Long activityId;

    public void setActivityId(Long activityId) {
        this.activityId = activityId;
    }
}
