package com.taltevo.android.pay.zuolin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.TextView;

import com.taltevo.android.pay.PayConstant;
import com.taltevo.android.sdk.widget.Res;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The pay screen shows the order it is opened with, and leaving it unpaid tells the waiting screen
 * that the payment of that order was cancelled.
 */
@RunWith(RobolectricTestRunner.class)
public class ZLPayActivityTest {

    @Test
    public void leavingUnpaidReportsCancelForTheOrder() {
        Application app = RuntimeEnvironment.getApplication();
        List<Intent> told = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                told.add(intent);
            }
        }, new IntentFilter("com.taltevo.park.xmtec.localaction.payment_notifier"));

        Intent intent = new Intent(app, ZLPayActivity.class)
                .putExtra(ZLPayActivity.KEY_ORDER_TYPE, "wuyelanmu")
                .putExtra(ZLPayActivity.KEY_SUBJECT, "Parking")
                .putExtra(ZLPayActivity.KEY_BODY, "Parking, one month")
                .putExtra(ZLPayActivity.KEY_TOTAL_FEE, "1.50")
                .putExtra(ZLPayActivity.KEY_ORDER_NO, "A1001");
        ZLPayActivity pay = Robolectric.buildActivity(ZLPayActivity.class, intent).setup().get();
        TextView total = pay.findViewById(Res.id(pay, "tv_total"));
        assertTrue(total.getText().toString(), total.getText().toString().contains("1.5"));

        pay.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(pay.isFinishing());
        assertEquals(1, told.size());
        assertEquals(PayConstant.STATUS_CODE_CANCEL, told.get(0).getIntExtra(PayConstant.KEY_STATUS, 0));
        assertEquals("A1001", told.get(0).getStringExtra(PayConstant.KEY_ORDER_NO));
    }
}
