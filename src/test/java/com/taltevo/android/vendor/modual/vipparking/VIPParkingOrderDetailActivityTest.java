/*
 * Checks a VIP parking booking from the records list through its detail screen to cancellation.
 * setUp starts the server through StandInSession and then writes a logon and a cached user in
 * community 5 by hand. The test books the first half day with VIPParkingActivity, opens
 * OrderRecordActivity with siteType VIPPARKING, and reaches the detail through the intent that
 * tapping a record starts. The same records intent is later reused to reopen the list after the
 * cancel, and text() reads a TextView found through Res by resource name.
 */
package com.taltevo.android.vendor.modual.vipparking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.taltevo.android.modual.StandInSession.await;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.taltevo.android.cache.UserCacheSupport;
import com.taltevo.android.preferences.LocalPreferences;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.rest.techpark.rental.SiteBillStatus;
import com.taltevo.android.modual.StandInSession;
import com.taltevo.android.vendor.modual.OrderRecordActivity;
import com.taltevo.rest.user.LogonCommandResponse;
import com.taltevo.rest.user.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StandInServer;

/**
 * A VIP parking booking opened from the booking records against the server's stand-in: it shows
 * the bay, its unpaid state and price, and cancelling it cancels the bill and closes the screen;
 * opened again from the records, it shows cancelled, with nothing to pay.
 */
@RunWith(RobolectricTestRunner.class)
public class VIPParkingOrderDetailActivityTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // StandInSession starts the server; the logon below is recorded locally rather than by a
        // logon request.
        server = StandInSession.start();
        Application app = RuntimeEnvironment.getApplication();
        LogonCommandResponse logon = new LogonCommandResponse();
        logon.setUid(1L);
        logon.setLoginToken("t");
        LocalPreferences.logonSuccess(app, "13800000713", "secret", logon);
        UserInfo user = new UserInfo();
        user.setId(1L);
        // The bay below is added in this same community.
        user.setCommunityId(5L);
        UserCacheSupport.update(app, user);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The id is resolved by name at run time, so a wrong name fails inside findViewById or the
     * cast, not at compile time.
     */
    private static String text(android.app.Activity activity, String id) {
        return ((TextView) activity.findViewById(Res.id(activity, id))).getText().toString();
    }

    @Test
    public void aBookingIsShownAndCancelled() throws Exception {
        server.rental.addSite(5L, "VIPPARKING", "VIP bay 1", "Block 1", "1 Park Road", 50);
        VIPParkingActivity book = Robolectric.buildActivity(VIPParkingActivity.class).setup().get();
        ListView bays = (ListView) book.findViewById(Res.id(book, "list"));
        // Waits for the single bay before tapping it.
        await(() -> bays.getAdapter().getCount() == 1);
        bays.performItemClick(null, 0, 0);
        // The first row is no longer the bay's name once its two half days have replaced it.
        await(() -> bays.getAdapter().getCount() == 2 && !"VIP bay 1".equals(String.valueOf(bays.getAdapter().getItem(0))));
        bays.performItemClick(null, 0, 0);
        // Tapping the first half day books it, and the await lasts until the server holds the
        // bill.
        await(() -> !server.rental.bills().isEmpty());

        // The records intent is built directly, naming VIP parking as the site type, and is kept
        // for reopening the list after the cancel.
        Intent records = new Intent(book, OrderRecordActivity.class).putExtra("siteType", "VIPPARKING");
        OrderRecordActivity record = Robolectric.buildActivity(OrderRecordActivity.class, records).setup().get();
        ListView bills = (ListView) record.findViewById(Res.id(record, "order_record_list"));
        // The adapter stays null until the records load.
        await(() -> bills.getAdapter() != null && bills.getAdapter().getCount() == 1);
        bills.performItemClick(null, 0, 0);
        Intent next = shadowOf(record).getNextStartedActivity();
        // Tapping a VIP parking record opens this detail screen.
        assertEquals(VIPParkingOrderDetailActivity.class.getName(), next.getComponent().getClassName());

        VIPParkingOrderDetailActivity detail = Robolectric.buildActivity(VIPParkingOrderDetailActivity.class, next).setup().get();
        assertEquals("VIP bay 1", text(detail, "tv_site_address_name"));
        // An unpaid booking shows the deposit-to-be-paid status.
        assertEquals(detail.getString(Res.string(detail, "order_deposit_to_be_paid")), text(detail, "tv_order_status"));
        // The price resource is a format string, here filled with 50, the price given to the site.
        assertEquals(detail.getString(Res.string(detail, "price"), "50"), text(detail, "tv_pay_total_price"));
        // The pay button shows only while the booking is unpaid.
        assertTrue(detail.findViewById(Res.id(detail, "btn_order_pay")).isShown());

        detail.findViewById(Res.id(detail, "tv_order_cancel")).performClick();
        // The detail finishes only after the server has answered the cancel.
        await(detail::isFinishing);
        // The server's bill now carries the FAIL status code.
        assertEquals(SiteBillStatus.FAIL.getCode(), server.rental.bills().get(0).get("status"));

        // A new records screen from the same intent reloads the list, so it reflects the cancelled
        // bill.
        OrderRecordActivity again = Robolectric.buildActivity(OrderRecordActivity.class, records).setup().get();
        ListView cancelled = (ListView) again.findViewById(Res.id(again, "order_record_list"));
        await(() -> cancelled.getAdapter() != null && cancelled.getAdapter().getCount() == 1);
        cancelled.performItemClick(null, 0, 0);
        VIPParkingOrderDetailActivity shown = Robolectric.buildActivity(VIPParkingOrderDetailActivity.class,
                shadowOf(again).getNextStartedActivity()).setup().get();
        assertEquals(shown.getString(Res.string(shown, "order_canceled")), text(shown, "tv_order_status"));
        // A cancelled booking hides the whole pay area.
        assertEquals(View.GONE, shown.findViewById(Res.id(shown, "pay_container")).getVisibility());
    }
}
