/*
 * Request with an activityId and an anchor; only anchor has a getter as well as a setter.
 */
package com.taltevo.rest.activity;

public class ActivityListCommand {

    private Long activityId;
    private Long anchor;

    public void setActivityId(Long activityId) {
        this.activityId = activityId;
    }

    public Long getAnchor() {
        return anchor;
    }

    public void setAnchor(Long anchor) {
        this.anchor = anchor;
    }
}
