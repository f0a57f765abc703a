package com.taltevo.android.events.user;

/**
 * Posted when the user's authentication state changed.
 */
public class AuthChangedEvent {
}
