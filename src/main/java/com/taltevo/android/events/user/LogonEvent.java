package com.taltevo.android.events.user;

/**
 * Posted when the user has logged on.
 */
public class LogonEvent {
}
