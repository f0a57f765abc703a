package com.taltevo.android.events.activity;

/**
 * Posted when an activity's page should close; carries the activity's id.
 */
public class CloseActivityEvent {

    public long activityId;

    public CloseActivityEvent(long activityId) {
        this.activityId = activityId;
    }
}
