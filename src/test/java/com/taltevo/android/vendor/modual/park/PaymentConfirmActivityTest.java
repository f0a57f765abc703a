/*
 * Drives PaymentConfirmActivity under Robolectric against a test server started for each test and
 * stopped in tearDown, with a logged-on user whose cached profile is given community 5 and a
 * nickname before any screen opens. setUp must finish that cache edit first, because the order's
 * owner name and the success screen's owner name are both checked against it. The single test
 * walks one chain of screens in order: confirmation, pay handoff, success screen, back. It reads
 * views through the text helper and checks the card orders the server recorded.
 */
package com.taltevo.android.vendor.modual.park;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.taltevo.android.modual.StandInSession.await;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import android.support.v4.content.LocalBroadcastManager;

import com.taltevo.android.cache.UserCacheSupport;
import com.taltevo.android.modual.StandInSession;
import com.taltevo.android.pay.zuolin.ZLPayActivity;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.rest.user.UserInfo;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StandInServer;

/**
 * Paying for an approved monthly card against the server's stand-in, opened as the approval's
 * pay button opens it: the lot's price for the months paid in advance shows, paying orders it and
 * hands the order to the pay flow (whose stand-in answers unpaid), and nothing shows success
 * before the pay flow reports it; once the test pays the order and sends the pay flow's success,
 * the success screen shows the card and the end date the server synced, and going back closes the
 * confirmation with a result.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentConfirmActivityTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // start returns the server this test owns; tearDown stops it, so no server state carries
        // from one test to the next.
        server = StandInSession.start();
        StandInSession.logOn(server, "13800000712");
        Application app = RuntimeEnvironment.getApplication();
        // Logging on fills the user cache asynchronously, so wait until the cache names this
        // account before reading the profile to edit it.
        await(() -> "13800000712".equals(UserCacheSupport.get(app).getAccountName()));
        UserInfo user = UserCacheSupport.get(app);
        // Community 5 matches the owner_id extra and the owner of the lot added in the test; the
        // nickname set next is what plateOwnerName and tv_owner_name are checked against.
        user.setCommunityId(5L);
        user.setNickName("Wang Li");
        // The edited profile is written back so the activities, which read the cache, see the
        // community and the nickname.
        UserCacheSupport.update(app, user);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Finds the view by its resource name through Res.id instead of an R constant. A name with no
     * view, or a view that is not a TextView, throws and fails the test.
     */
    private static String text(Activity activity, String id) {
        return ((TextView) activity.findViewById(Res.id(activity, id))).getText().toString();
    }

    @Test
    public void theAdvanceIsOrderedAndAPaidOrderShowsTheCard() throws Exception {
        // The lot's owner is community 5, the same owner the intent names.
        long lot = server.parking.addLot(5L, "East lot");
        // The rule's price is 300 a month with 2 months paid in advance, so the expected total is
        // 300 × 2 = 600. That is the ￥600元 awaited below and the order's price.
        server.parking.setCardRule(lot, "Monthly", 300, 2, (byte) 1);
        // flowcase_id and request_id are passed as the screen expects them, but nothing below
        // checks them.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaymentConfirmActivity.class)
                .putExtra("owner_type", "community").putExtra("owner_id", 5L).putExtra("parkinglot_id", lot)
                .putExtra("plate_num", "粤B12345").putExtra("flowcase_id", 9L).putExtra("request_id", 21L);
        PaymentConfirmActivity confirm = Robolectric.buildActivity(PaymentConfirmActivity.class, intent).setup().get();
        // The rule and price load from the server after setup, so the test waits for both the
        // total and the month count in the tip rather than asserting at once.
        await(() -> text(confirm, "tv_money").equals("￥600元") && text(confirm, "tv_tips").contains("2"));
        assertEquals("粤B12345", text(confirm, "tv_plate_num"));
        // The monthly price is shown as a float, so 300 reads as 300.0.
        assertEquals("300.0元/月", text(confirm, "tv_monthly"));

        // Paying places the order on the server first, and the pay activity is started only after
        // that reply, hence the wait.
        confirm.findViewById(Res.id(confirm, "btn_pay")).performClick();
        await(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        // getNextStartedActivity removes the intent it returns, so the assertNull below sees only
        // intents started after this one.
        assertEquals(ZLPayActivity.class.getName(), shadowOf(confirm).getNextStartedActivity().getComponent().getClassName());
        // The first recorded card order is the one just placed. Its fields are strings, hence "2"
        // and "600" in quotes.
        Map<String, Object> order = server.parking.cardOrders().get(0);
        assertEquals("粤B12345", order.get("plateNumber"));
        assertEquals("2", order.get("monthCount"));
        assertEquals("600", order.get("price"));
        assertEquals("Wang Li", order.get("plateOwnerName"));
        // Nothing else may have started yet: the order exists, but the pay flow has not reported
        // success.
        assertNull(shadowOf(confirm).getNextStartedActivity());

        // The order is marked paid on the server before the broadcast, so the success screen's
        // sync finds a paid order with a paid time.
        server.parking.pay((String) order.get("orderNo"));
        // The confirmation listens for this local broadcast and opens the success screen only
        // after receiving it.
        LocalBroadcastManager.getInstance(confirm).sendBroadcast(new Intent("com.taltevo.park.xmtec.localaction.pay_success"));
        await(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        Intent next = shadowOf(confirm).getNextStartedActivity();
        assertEquals(CardRechargeSuccessActivity.class.getName(), next.getComponent().getClassName());
        // Robolectric only records the started intent, so the success screen is built from it by
        // hand.
        CardRechargeSuccessActivity success = Robolectric.buildActivity(CardRechargeSuccessActivity.class, next).setup().get();
        assertEquals("粤B12345", text(success, "tv_plate_number"));
        assertEquals("Wang Li", text(success, "tv_owner_name"));
        // The amount shown is the monthly price, 300, not the 600 total.
        assertEquals("300", text(success, "tv_card_recharge_amount"));
        // The expected end is the server's paid time plus the 2 advance months. For example, a
        // payment on the 10th of a month ends on the 10th two months later; that end is then
        // formatted into the deadline string.
        Calendar end = Calendar.getInstance();
        end.setTimeInMillis((Long) server.parking.cardOrders().get(0).get("paidTime"));
        end.add(Calendar.MONTH, 2);
        String deadline = success.getString(Res.string(success, "deadline"),
                new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA).format(end.getTime()));
        // The end date arrives through a server sync after the screen opens, so it is awaited
        // instead of read at once.
        await(() -> deadline.equals(text(success, "tv_validity_period")));

        // Back on the success screen closes it and also closes the confirmation, which leaves
        // RESULT_OK for its caller.
        success.findViewById(Res.id(success, "btn_back")).performClick();
        assertTrue(success.isFinishing());
        assertTrue(confirm.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(confirm).getResultCode());
    }
}
