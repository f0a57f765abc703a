/*
 * Drives rental bookings end to end against a local test server. setUp logs user 1 on and caches
 * him with community 5, and each test adds a site under that same community. bookMorning then
 * books the site through the app's own REST requests. OrderRecordActivity lists the booking, and a
 * tapped row starts the detail screen matching the site type. The tests check what that detail
 * shows, then follow its pay, cancel and row-cancel actions by reading the bill back from the
 * server.
 */
package com.taltevo.android.vendor.modual;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static com.taltevo.android.modual.StandInSession.await;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.taltevo.android.cache.UserCacheSupport;
import com.taltevo.android.modual.StandInSession;
import com.taltevo.android.pay.zuolin.ZLPayActivity;
import com.taltevo.android.preferences.LocalPreferences;
import com.taltevo.android.rest.techpark.rental.AddRentalBillRequest;
import com.taltevo.android.rest.techpark.rental.FindRentalSitesStatusRequest;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.vendor.modual.conference.ConferenceOrderDetailActivity;
import com.taltevo.android.vendor.modual.elecscreen.ElecScreenOrderDetailActivity;
import com.taltevo.android.volley.vendor.impl.RestRequestManager;
import com.taltevo.rest.rentalv2.RentalBillRuleDTO;
import com.taltevo.rest.techpark.rental.AddRentalBillCommand;
import com.taltevo.rest.techpark.rental.RentalBillDTO;
import com.taltevo.rest.techpark.rental.FindRentalSitesStatusCommand;
import com.taltevo.rest.techpark.rental.SiteBillStatus;
import com.taltevo.rest.user.LogonCommandResponse;
import com.taltevo.rest.user.UserInfo;
import com.taltevo.techpark.rental.RentalFindRentalSitesStatusRestResponse;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import server.StandInServer;

/**
 * A meeting room's and an electronic screen's booking opened from their booking records against
 * the server's stand-in: the meeting room's unpaid booking shows its price and goes to the pay
 * flow, which leaves it unpaid; the screen's booking is cancelled, its screen closes and the records
 * list it again as cancelled.
 */
@RunWith(RobolectricTestRunner.class)
public class RentalOrderDetailTest {

    /**
     * A fresh server for each test, started in setUp and stopped in tearDown, so bills never carry
     * over between tests.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInSession.start();
        Application app = RuntimeEnvironment.getApplication();
        LogonCommandResponse logon = new LogonCommandResponse();
        logon.setUid(1L);
        logon.setLoginToken("t");
        // Stores the phone, password and logon token so that later requests go out as user 1.
        LocalPreferences.logonSuccess(app, "13800000061", "secret", logon);
        UserInfo user = new UserInfo();
        user.setId(1L);
        // Community 5 is the same value each test passes to addSite.
        user.setCommunityId(5L);
        UserCacheSupport.update(app, user);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Books today's morning of a site through the app's rental requests, as a booking screen does. */
    private static void bookMorning(long siteId) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FindRentalSitesStatusCommand day = new FindRentalSitesStatusCommand();
        day.setRentalSiteId(siteId);
        FindRentalSitesStatusRequest status = new FindRentalSitesStatusRequest(app, day);
        RestRequestManager.addRequest(status.call(), "status");
        await(() -> status.getRestResponse() != null);
        RentalBillRuleDTO morning = new RentalBillRuleDTO();
        // The first status entry is taken as the morning rule; an empty list would throw here.
        morning.setRuleId(((RentalFindRentalSitesStatusRestResponse) status.getRestResponse()).getResponse().get(0).getId());
        AddRentalBillCommand bill = new AddRentalBillCommand();
        bill.setRentalSiteId(siteId);
        bill.setRules(Collections.singletonList(morning));
        AddRentalBillRequest add = new AddRentalBillRequest(app, bill);
        RestRequestManager.addRequest(add.call(), "bill");
        await(() -> add.getRestResponse() != null);
    }

    /** Opens the records of a site type and taps its one booking (the detail it opens is its next started screen). */
    private static ActivityController<OrderRecordActivity> recordsTapped(String siteType) throws Exception {
        Intent records = new Intent(RuntimeEnvironment.getApplication(), OrderRecordActivity.class).putExtra("siteType", siteType);
        ActivityController<OrderRecordActivity> controller = Robolectric.buildActivity(OrderRecordActivity.class, records).setup();
        bills(controller.get()).performItemClick(null, 0, 0);
        return controller;
    }

    /** The records' list once it holds the one booking. */
    private static ListView bills(OrderRecordActivity record) throws Exception {
        ListView bills = (ListView) record.findViewById(Res.id(record, "order_record_list"));
        // Polls until the adapter is attached and holds exactly one bill; a second bill for the
        // same site type would keep this waiting.
        await(() -> bills.getAdapter() != null && bills.getAdapter().getCount() == 1);
        return bills;
    }

    private static String text(Activity activity, String id) {
        return ((TextView) activity.findViewById(Res.id(activity, id))).getText().toString();
    }

    @Test
    public void aMeetingRoomBookingIsShownAndGoesUnpaidToThePayFlow() throws Exception {
        // The price argument 80 is what the detail must show through the "price" format string as
        // "80".
        bookMorning(server.rental.addSite(5L, "MEETINGROOM", "Room A", "Block 1", "1 Park Road", 80));
        Intent open = shadowOf(recordsTapped("MEETINGROOM").get()).getNextStartedActivity();
        assertEquals(ConferenceOrderDetailActivity.class.getName(), open.getComponent().getClassName());
        ConferenceOrderDetailActivity detail = Robolectric.buildActivity(ConferenceOrderDetailActivity.class, open).setup().get();
        assertEquals(detail.getString(Res.string(detail, "order_deposit_to_be_paid")), text(detail, "tv_order_status"));
        assertEquals(detail.getString(Res.string(detail, "price"), "80"), text(detail, "tv_pay_total_price"));

        detail.findViewById(Res.id(detail, "btn_order_pay")).performClick();
        // Tapping pay finishes the detail and starts the pay screen. The order number passed on is
        // the server's rentalBillId rendered as a string.
        await(detail::isFinishing);
        Intent pay = shadowOf(detail).getNextStartedActivity();
        assertEquals(ZLPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(String.valueOf(server.rental.bills().get(0).get("rentalBillId")), pay.getStringExtra(ZLPayActivity.KEY_ORDER_NO));
        // Status is still byte 0 after the pay screen opens, so starting payment alone does not
        // change the bill on the server.
        assertEquals((byte) 0, server.rental.bills().get(0).get("status"));
    }

    @Test
    public void aScreenBookingIsShownAndCancelled() throws Exception {
        bookMorning(server.rental.addSite(5L, "ELECSCREEN", "Screen 1", "Block 2", "2 Park Road", 30));
        // The records controller is kept because the test later cycles its lifecycle to make it
        // list the bill again.
        ActivityController<OrderRecordActivity> records = recordsTapped("ELECSCREEN");
        Intent open = shadowOf(records.get()).getNextStartedActivity();
        assertEquals(ElecScreenOrderDetailActivity.class.getName(), open.getComponent().getClassName());
        ElecScreenOrderDetailActivity detail = Robolectric.buildActivity(ElecScreenOrderDetailActivity.class, open).setup().get();
        assertEquals("Screen 1", text(detail, "tv_site_address_name"));

        detail.findViewById(Res.id(detail, "tv_order_cancel")).performClick();
        await(detail::isFinishing);
        // The cancel tap must have set the server's bill to the FAIL code by the time the detail
        // is finishing.
        assertEquals(SiteBillStatus.FAIL.getCode(), server.rental.bills().get(0).get("status"));
        // Back on the records, the bill is listed again as cancelled.
        ListView bills = bills(records.get());
        // Stopping and restarting the records screen makes it reload. The wait then passes only
        // once row 0 carries the FAIL status.
        records.pause().stop().restart().resume();
        await(() -> ((RentalBillDTO) bills.getAdapter().getItem(0)).getStatus() == SiteBillStatus.FAIL.getCode());
    }

    @Test
    public void aMeetingRoomBookingIsTakenOffTheRecordsByItsRowsCancel() throws Exception {
        bookMorning(server.rental.addSite(5L, "MEETINGROOM", "Room A", "Block 1", "1 Park Road", 80));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderRecordActivity.class).putExtra("siteType", "MEETINGROOM");
        OrderRecordActivity records = Robolectric.buildActivity(OrderRecordActivity.class, intent).setup().get();
        ListView list = bills(records);
        View root = records.getWindow().getDecorView();
        String cancel = records.getString(Res.string(records, "dialog_cancel_order_title"));
        // The row's cancel control is found by its visible text, so the test waits until a view
        // showing that title exists.
        StandInSession.awaitShown(root, cancel);
        StandInSession.find(root, cancel).performClick();
        // The confirm button of the prompt dialog performs the cancel. Afterwards the server must
        // hold no bills and the list no rows.
        ShadowDialog.getLatestDialog().findViewById(Res.id(records, "dialog_prompt_confirm")).performClick();
        await(() -> server.rental.bills().isEmpty() && list.getAdapter().getCount() == 0);
    }
}
