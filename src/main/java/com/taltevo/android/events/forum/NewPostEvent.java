package com.taltevo.android.events.forum;

/**
 * Posted on the event bus when a new post was sent, so post lists reload.
 */
public class NewPostEvent {
}
