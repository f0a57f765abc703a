package com.taltevo.android.events.videoconf;

/**
 * Posted when a video conference meeting was added or changed, so meeting lists reload.
 */
public class MeetingUpdateEvent {
}
