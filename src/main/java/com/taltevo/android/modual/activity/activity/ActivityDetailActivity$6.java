package com.taltevo.android.modual.activity.activity;

import android.view.View;

import com.taltevo.android.tools.DateUtils;
import com.taltevo.android.vendor.widget.countdownview.CustomCountDownTimer;

import org.jacoco.agent.rt.internal_14f7ee5.Offline;

/**
 * 倒计时
 */
class ActivityDetailActivity$6 extends CustomCountDownTimer {
    private static transient boolean[] $jacocoData;
    final ActivityDetailActivity activity;

    ActivityDetailActivity$6(final ActivityDetailActivity activity, long millisInFuture, long interval) {
        super(millisInFuture, interval);
        $jacocoInit()[0] = true;
        this.activity = activity;
    }

    /**
     * Called at each interval with the remaining time, formatted by DateUtils.getCountdownTime for
     * display.
     */
    @Override
    public void onTick(long millisUntilFinished) {
        ActivityDetailActivity.updateCountdownText(this.activity, DateUtils.getCountdownTime(millisUntilFinished));
        $jacocoInit()[1] = true;
    }

    /**
     * Hides the countdown and runs the same finish handler as a pay-success broadcast, so both
     * paths leave the screen in one state.
     */
    @Override
    public void onFinish() {
        ActivityDetailActivity.getCountdownLayout(this.activity).setVisibility(View.GONE);
        $jacocoInit()[2] = true;
        ActivityDetailActivity.onCountdownFinish(this.activity);
        $jacocoInit()[3] = true;
    }

    private static boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes == null) {
            // Probe count 4 matches indices 0 to 3 used by this class.
            probes = Offline.getProbes(-22287038281561926L,
                    "com/taltevo/android/modual/activity/activity/ActivityDetailActivity$6", 4);
            $jacocoData = probes;
        }
        return probes;
    }
}
