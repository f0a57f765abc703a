/*
 * Request carrying only the activityId to create a signup order for.
 */
package com.taltevo.rest.activity;

public class CreateSignupOrderCommand {

    private Long activityId;

    public void setActivityId(Long activityId) {
        this.activityId = activityId;
    }
}
