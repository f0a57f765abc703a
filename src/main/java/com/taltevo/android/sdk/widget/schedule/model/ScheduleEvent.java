/*
 * Mutable holder with public fields that the constructor assigns as given; nothing is checked, so
 * any field may be null.
 */
package com.taltevo.android.sdk.widget.schedule.model;

/**
 * One cell of a ScheduleView: its id, its status (which sets how it is drawn and whether it can be
 * picked), its text and the caller's data as JSON.
 */
public class ScheduleEvent {

    public enum Status {
        IDLE, ACTIVE, DISABLE, CONFLICT
    }

    public Long id;
    public Status status;
    public String display;
    /**
     * The JSON is kept as text and is never parsed here.
     */
    public String jsonTag;

    public ScheduleEvent(Long id, Status status, String display, String jsonTag) {
        this.id = id;
        this.status = status;
        this.display = display;
        this.jsonTag = jsonTag;
    }
}
