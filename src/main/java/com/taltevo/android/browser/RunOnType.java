/*
 * Tells whether a task runs on the UI thread or off it.
 */
package com.taltevo.android.browser;

public enum RunOnType {
    UI_THREAD,
    NON_UI_THREAD,
}
