package com.taltevo.android.events.group;

/**
 * Posted when a new group broadcast was sent, so broadcast lists reload.
 */
public class NewBroadcastEvent {
}
