package com.taltevo.android.app;

/**
 * Fixed app ids; 1L used for the message listener in TaltevoApp is not one of these.
 */
public interface AppConstants {
    int APPID_GROUP = 12;
    int APPID_MESSAGING = 7;
    int APPID_FAMILY = 9;
}
