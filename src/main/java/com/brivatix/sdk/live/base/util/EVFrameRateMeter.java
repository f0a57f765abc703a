/*
 * count() closes a window once at least WINDOW_MS has passed, storing the rate and restarting the
 * count. Both methods synchronize, so they may be called from different threads.
 */
package com.brivatix.sdk.live.base.util;

import android.os.SystemClock;

/** Frames per second over the last whole second: count() once a frame, getFps() any time. */
public class EVFrameRateMeter {
    private static final long WINDOW_MS = 1000;

    private long mWindowStart = SystemClock.elapsedRealtime();
    private int mCount;
    private float mFps;

    public synchronized void count() {
        mCount++;
        long now = SystemClock.elapsedRealtime();
        if (now - mWindowStart >= WINDOW_MS) {
            // For example, 31 frames counted by 1033 ms gives 31 * 1000 / 1033, about 30.0.
            mFps = mCount * 1000f / (now - mWindowStart);
            mCount = 0;
            mWindowStart = now;
        }
    }

    public synchronized float getFps() {
        return mFps;
    }
}
