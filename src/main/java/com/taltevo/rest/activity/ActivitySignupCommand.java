/*
 * Signup request for an activityId with adultCount and childCount. The counts are boxed Integers
 * with no range check here, so null or negative values pass through unchanged.
 */
package com.taltevo.rest.activity;

public class ActivitySignupCommand {

    private Integer adultCount;
    private Integer childCount;
    private Long activityId;

    public void setAdultCount(Integer adultCount) {
        this.adultCount = adultCount;
    }

    public void setChildCount(Integer childCount) {
        this.childCount = childCount;
    }

    public void setActivityId(Long activityId) {
        this.activityId = activityId;
    }
}
