/*
 * Callback that reports whether audio capture is running, with true or false.
 */
package com.brivatix.sdk.live.base.source;

public interface AudioRunningListener {
    void IsRunning(boolean isRunning);
}
