package com.taltevo.android.modual.activity.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.view.View;

import org.jacoco.agent.rt.internal_14f7ee5.Offline;

/**
 * Handles the pay-success broadcast for the sign-up order of the shown activity.
 */
class ActivityDetailActivity$1 extends BroadcastReceiver {
    /**
     * Coverage probe flags; index i is set when branch i runs. The array length must match the
     * count passed to getProbes.
     */
    private static transient boolean[] $jacocoData;
    final ActivityDetailActivity activity;

    ActivityDetailActivity$1(final ActivityDetailActivity activity) {
        $jacocoInit()[0] = true;
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean[] $jacocoInit = $jacocoInit();
        // A null intent is ignored, but getAction() is not null-checked, so an intent with no
        // action throws here.
        if (intent == null) {
            $jacocoInit[1] = true;
        } else if (!intent.getAction().equals("com.taltevo.park.xmtec.localaction.pay_success")) {
            $jacocoInit[2] = true;
        } else {
            $jacocoInit[3] = true;
            Bundle bundle = intent.getExtras();
            $jacocoInit[4] = true;
            String orderNo = bundle.getString("payment_order_no");
            $jacocoInit[5] = true;
            // The snackbar only shows when this screen created an order and the broadcast is for
            // that same order number, so pay-success broadcasts for other orders are ignored.
            if (TextUtils.isEmpty(ActivityDetailActivity.getPaymentOrderNo(this.activity))) {
                $jacocoInit[6] = true;
            } else if (!ActivityDetailActivity.getPaymentOrderNo(this.activity).equals(orderNo)) {
                $jacocoInit[7] = true;
            } else {
                $jacocoInit[8] = true;
                // On success the countdown is hidden and the countdown-finish logic runs, the same
                // steps the timer takes when it expires.
                Snackbar.make(ActivityDetailActivity.getRootView(this.activity), "报名成功", Snackbar.LENGTH_SHORT).show();
                $jacocoInit[9] = true;
                ActivityDetailActivity.getCountdownLayout(this.activity).setVisibility(View.GONE);
                $jacocoInit[10] = true;
                ActivityDetailActivity.onCountdownFinish(this.activity);
                $jacocoInit[11] = true;
            }
        }
        $jacocoInit[12] = true;
    }

    private static boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes == null) {
            probes = Offline.getProbes(8131413251106403781L,
                    "com/taltevo/android/modual/activity/activity/ActivityDetailActivity$1", 13);
            $jacocoData = probes;
        }
        return probes;
    }
}
