/*
 * Drives VIP parking booking against a StandInServer that setUp starts directly. It points
 * StaticUtils at the server's url and writes a logon and a cached user in community 5 by hand.
 * VIPParkingActivity reuses one ListView: first it lists bays, a bay tap replaces them with two
 * half-day rows, and a half-day tap bills the booking and starts the material screen; openAt waits
 * through the first two of these states. Ids and strings are resolved by name through Res, and
 * row() reads an item through its string form. Each test then checks server.rental bills, the
 * records screen or the payment.
 */
package com.taltevo.android.vendor.modual.vipparking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.taltevo.android.modual.StandInSession.await;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.taltevo.android.cache.UserCacheSupport;
import com.taltevo.android.preferences.LocalPreferences;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.tools.StaticUtils;
import com.taltevo.android.vendor.modual.OrderRecordActivity;
import com.taltevo.rest.techpark.rental.RentalBillDTO;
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
 * VIP parking against the server's stand-in: the community's VIP bays are listed, a bay shows
 * today's morning and afternoon, booking the morning bills it and opens the booking's material
 * screen, the booked morning then shows as unavailable and the bill is in the booking records.
 */
@RunWith(RobolectricTestRunner.class)
public class VIPParkingActivityTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = new StandInServer().start();
        // Every request the app makes goes to this server's url.
        StaticUtils.setServerBase(server.url());
        Application app = RuntimeEnvironment.getApplication();
        // Records the account as logged on with this uid and token without sending any logon
        // request.
        LogonCommandResponse logon = new LogonCommandResponse();
        logon.setUid(1L);
        logon.setLoginToken("t");
        LocalPreferences.logonSuccess(app, "13800000005", "secret", logon);
        UserInfo user = new UserInfo();
        user.setId(1L);
        // Community 5 matches the community of every site the tests add.
        user.setCommunityId(5L);
        UserCacheSupport.update(app, user);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static String row(ListView list, int position) {
        // String.valueOf uses the item's toString, and gives "null" for a null item.
        return String.valueOf(list.getAdapter().getItem(position));
    }

    /**
     * Waits until the list holds only the named bay, taps it, and then waits for the half days to
     * replace it, returning the same ListView now showing them.
     */
    private static ListView openAt(VIPParkingActivity screen, String bay) throws Exception {
        ListView list = (ListView) screen.findViewById(Res.id(screen, "list"));
        await(() -> list.getAdapter().getCount() == 1 && row(list, 0).equals(bay));
        // The click passes no row view, only position 0 and id 0, to the list's item listener.
        list.performItemClick(null, 0, 0);
        // A count of 2 alone could match a list of two bays, so the first row must also no longer
        // be the bay's name.
        await(() -> list.getAdapter().getCount() == 2 && !row(list, 0).equals(bay));
        return list;
    }

    @Test
    public void aBookedHalfDayIsBilledAndNoLongerOpen() throws Exception {
        server.rental.addSite(5L, "VIPPARKING", "VIP bay 1", "Block 1", "1 Park Road", 50);
        // A meeting room in the same community must not be listed; openAt's check for a single row
        // proves it was left out.
        server.rental.addSite(5L, "MEETINGROOM", "Room A", "Block 1", "1 Park Road", 80);
        VIPParkingActivity screen = Robolectric.buildActivity(VIPParkingActivity.class).setup().get();
        ListView list = openAt(screen, "VIP bay 1");
        String unavailable = screen.getString(Res.string(screen, "resource_reservation_status_unavailable"));
        // The morning row comes first and is still open before any booking.
        assertTrue(!row(list, 0).contains(unavailable));

        // Tapping the morning half day books it.
        list.performItemClick(null, 0, 0);
        await(() -> {
            Intent next = shadowOf(screen).peekNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(VIPParkingMaterialActivity.class.getName());
        });
        // The first bill on the server is for the tapped bay.
        assertEquals("VIP bay 1", server.rental.bills().get(0).get("siteName"));

        // A new screen reloads the bay's half days from the server, so the booking shows up there.
        VIPParkingActivity again = Robolectric.buildActivity(VIPParkingActivity.class).setup().get();
        ListView halfDays = openAt(again, "VIP bay 1");
        // The booked morning is now unavailable, while the afternoon stays open.
        assertTrue(row(halfDays, 0).contains(unavailable));
        assertTrue(!row(halfDays, 1).contains(unavailable));

        assertTrue(shadowOf(again).clickMenuItem(Res.id(again, "action_reservation_record")));
        Intent records = shadowOf(again).getNextStartedActivity();
        OrderRecordActivity record = Robolectric.buildActivity(OrderRecordActivity.class, records).setup().get();
        ListView bills = (ListView) record.findViewById(Res.id(record, "order_record_list"));
        // The records adapter is set only after loading, so it is checked for null before its
        // count.
        await(() -> bills.getAdapter() != null && bills.getAdapter().getCount() == 1);
        // The record listed is the same bill the server holds.
        assertEquals(server.rental.bills().get(0).get("rentalBillId"),
                ((RentalBillDTO) bills.getAdapter().getItem(0)).getRentalBillId());
    }

    @Test
    public void aSecondBayTappedBeforeTheHalfDaysShowBooksNothing() throws Exception {
        server.rental.addSite(5L, "VIPPARKING", "VIP bay 1", "Block 1", "1 Park Road", 50);
        server.rental.addSite(5L, "VIPPARKING", "VIP bay 2", "Block 1", "1 Park Road", 50);
        VIPParkingActivity screen = Robolectric.buildActivity(VIPParkingActivity.class).setup().get();
        ListView list = (ListView) screen.findViewById(Res.id(screen, "list"));
        await(() -> list.getAdapter().getCount() == 2);
        // The second bay is tapped right after the first, before the first tap's half days arrive.
        list.performItemClick(null, 0, 0);
        list.performItemClick(null, 1, 1);
        // The await lasts until the half days are on screen, the first row no longer being the
        // bay.
        await(() -> list.getAdapter().getCount() == 2 && !row(list, 0).equals("VIP bay 1"));
        // The second tap, landing while the bay list was still shown, must not create a bill.
        assertTrue(server.rental.bills().isEmpty());
    }

    @Test
    public void aBookedBaysPlateIsTypedInItsRowAndPaid() throws Exception {
        server.rental.addSite(5L, "VIPPARKING", "VIP bay 1", "Block 1", "1 Park Road", 50);
        VIPParkingActivity screen = Robolectric.buildActivity(VIPParkingActivity.class).setup().get();
        // Books the morning at once from the half days that openAt has opened.
        openAt(screen, "VIP bay 1").performItemClick(null, 0, 0);
        await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        VIPParkingMaterialActivity material = Robolectric.buildActivity(VIPParkingMaterialActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        // The plate is typed into the first row of the plate input container.
        View plate = ((ViewGroup) material.findViewById(Res.id(material, "car_no_input_container"))).getChildAt(0);
        ((TextView) plate.findViewById(Res.id(material, "et_car_no"))).setText("66666");
        material.findViewById(Res.id(material, "tv_pay")).performClick();
        // The test polls until the bill gains an invoiceFlag key, taken as proof that the pay
        // request reached the server.
        await(() -> server.rental.bills().get(0).containsKey("invoiceFlag"));
    }
}
