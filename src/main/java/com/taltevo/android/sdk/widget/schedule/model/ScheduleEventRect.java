/*
 * Pairs an event with its cell key and its drawn rectangle; all fields are public and set as
 * given.
 */
package com.taltevo.android.sdk.widget.schedule.model;

import android.graphics.RectF;

/**
 * Where an event's cell was last drawn, for hit tests.
 */
public class ScheduleEventRect {

    public String key;
    public ScheduleEvent event;
    public RectF rectF;

    public ScheduleEventRect(String key, ScheduleEvent event, RectF rectF) {
        this.key = key;
        this.event = event;
        this.rectF = rectF;
    }
}
