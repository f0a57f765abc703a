/*
 * Runs an Alipay payment through ZLPayActivity against a StandInServer. setUp points both pay URLs
 * in the build configs at the server's EDS_PAY path. The test listens for the local payment
 * broadcast and starts the pay screen with a JsZlPayCmd through jsPay. It taps Alipay, waits for
 * the failure toast and checks that the server recorded the order. It then backs out and checks
 * that the broadcast carries the cancel status and the order number.
 */
package com.taltevo.android.pay.zuolin;

import static com.taltevo.android.modual.StandInSession.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.modual.StandInSession;
import com.taltevo.android.pay.PayConstant;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/**
 * Paying an order a web page hands over, with Alipay: the order is recorded with the pay service
 * (pointed at the stand-in by the build's pay settings), the Alipay stand-in answers unpaid, and
 * leaving the screen tells the page the payment of that order was cancelled.
 */
@RunWith(RobolectricTestRunner.class)
public class ZLPayActivityTest {

    /**
     * Started before each test and stopped after it; it records the pay orders it receives.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInSession.start();
        // Both pay settings are pointed at the same server path, so whichever one the screen reads
        // reaches it.
        TaltevoApp.getBuildConfigs().zlPay = server.url() + "/EDS_PAY";
        TaltevoApp.getBuildConfigs().zlPayTest = server.url() + "/EDS_PAY";
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void alipayOrderIsRecordedAnsweredUnpaidAndReportedCancelled() throws Exception {
        // Collects every payment broadcast the receiver gets, in arrival order.
        List<Intent> told = new ArrayList<>();
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // Registered on the local broadcast manager for the payment notifier action, the channel
        // whose cancel report is checked at the end.
        LocalBroadcastManager.getInstance(page).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                told.add(intent);
            }
        }, new IntentFilter("com.taltevo.park.xmtec.localaction.payment_notifier"));
        // The fields are set directly; totalFee is a decimal string, shown with a yuan sign and
        // sent unchanged as orderAmount.
        JsZlPayCmd cmd = new JsZlPayCmd();
        cmd.orderType = "dianshang";
        cmd.subject = "Parking card";
        cmd.totalFee = "12.50";
        cmd.orderNo = "NO42";
        cmd.appKey = "key";
        cmd.signature = "sig";
        ZLPayActivity.jsPay(page, cmd);
        Activity pay = Robolectric.buildActivity(ZLPayActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        // The total is shown as the fee string with ￥ in front.
        assertEquals("￥12.50", ((TextView) pay.findViewById(R.id.tv_total)).getText().toString());

        pay.findViewById(R.id.pay_ali).performClick();
        String failed = pay.getString(R.string.pay_result_failure);
        // Waits for a toast whose text, read from the app's toast layout, matches
        // pay_result_failure; it shows after Alipay answers unpaid.
        await(() -> ShadowToast.getLatestToast() != null && failed.contentEquals(
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText()));
        // Exactly one order is recorded, carrying the command's order number and amount.
        assertEquals(1, server.pay.orders.size());
        assertEquals("NO42", server.pay.orders.get(0).get("orderNo"));
        assertEquals("12.50", server.pay.orders.get(0).get("orderAmount"));

        // Leaving the screen after the failed payment is what sends the cancel broadcast.
        pay.onBackPressed();
        await(() -> !told.isEmpty());
        // getIntExtra returns the default 0 if the status extra is missing, so a missing status
        // fails this check.
        assertEquals(PayConstant.STATUS_CODE_CANCEL, told.get(0).getIntExtra(PayConstant.KEY_STATUS, 0));
        assertEquals("NO42", told.get(0).getStringExtra(PayConstant.KEY_ORDER_NO));
    }
}
