/*
 * Forwards the total duration and the tick interval, both in milliseconds, to CountDownTimer.
 * Subclasses supply onTick and onFinish.
 */
package com.taltevo.android.vendor.widget.countdownview;

import android.os.CountDownTimer;

/**
 * A countdown that calls onTick every interval and onFinish at the end; start() and cancel()
 * come from CountDownTimer.
 */
public abstract class CustomCountDownTimer extends CountDownTimer {

    public CustomCountDownTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }
}
