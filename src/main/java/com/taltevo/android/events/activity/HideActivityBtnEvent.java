package com.taltevo.android.events.activity;

/**
 * Posted when an activity page should hide its action button; carries the activity's id.
 */
public class HideActivityBtnEvent {

    public long activityId;

    public HideActivityBtnEvent(long activityId) {
        this.activityId = activityId;
    }
}
