/*
 * Drives the parking home screen against a StandInServer: a plate is built from two sheet pickers
 * and a typed number, checked on the server, and routed by what the check finds. A live card goes
 * on to the recharge screen, whose confirmed order then appears in the records list and pre-fills
 * the number when the home screen opens again. An empty number, an expired card and an unknown
 * plate each stop with their own message and send no order, and the unknown plate is offered the
 * card application. Each test signs a user in first, because the checks and records belong to that
 * user's community.
 */
package com.taltevo.android.vendor.modual.park;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.taltevo.android.modual.StandInSession.await;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.taltevo.android.cache.UserCacheSupport;
import com.taltevo.android.modual.StandInSession;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.rest.user.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/**
 * The parking home against the server's stand-in: a plate picked and typed there is checked, a
 * live monthly card goes on to its recharge, the recharge shows in the user's records and its
 * plate is offered the next time; a plate with no card or an expired one is not recharged.
 */
@RunWith(RobolectricTestRunner.class)
public class ParkActivityTest {

    /**
     * One day in milliseconds, 24 * 3600 * 1000 = 86,400,000, used to set card end times before
     * and after now.
     */
    private static final long DAY = 24L * 3600 * 1000;
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInSession.start();
    }

    /** Signs a user up, waits for his info from the server, and puts him in community 5. */
    private void signIn(String phone) throws Exception {
        // The user info arrives asynchronously, so the wait for the account name comes before it
        // is changed.
        StandInSession.logOn(server, phone);
        Application app = RuntimeEnvironment.getApplication();
        await(() -> phone.equals(UserCacheSupport.get(app).getAccountName()));
        UserInfo user = UserCacheSupport.get(app);
        // The community is set only in the local cache, not on the server, so the screens read 5
        // from there.
        user.setCommunityId(5L);
        UserCacheSupport.update(app, user);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static ParkActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ParkActivity.class)
                .putExtra("cardDescription", "Monthly cards of the park");
        return Robolectric.buildActivity(ParkActivity.class, intent).setup().get();
    }

    private static String text(Activity activity, String id) {
        return ((TextView) activity.findViewById(Res.id(activity, id))).getText().toString();
    }

    /** Taps a picker and chooses the value from its sheet. */
    private static void pick(ParkActivity park, String picker, String value) {
        // Both pickers open a sheet with the same grid id; the item equal to value is clicked, and
        // no match chooses nothing without failing.
        park.findViewById(Res.id(park, picker)).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        GridView grid = sheet.findViewById(Res.id(park, "grid_card_prefix"));
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (value.equals(grid.getAdapter().getItem(i))) {
                grid.performItemClick(null, i, i);
            }
        }
    }

    private static Intent check(ParkActivity park, String typed) {
        ((EditText) park.findViewById(Res.id(park, "et_car_no"))).setText(typed);
        park.findViewById(Res.id(park, "btn_recharge")).performClick();
        // Returns whatever was started at once; a check that goes to the server starts nothing
        // yet, so this is null.
        return shadowOf(park).getNextStartedActivity();
    }

    @Test
    public void aLiveCardIsRechargedAndShownInTheRecords() throws Exception {
        signIn("13800000711");
        // The card ends 30 days from now, so the check finds it live.
        server.parking.openCard("粤B12345", "Wang Li", System.currentTimeMillis() + 30 * DAY, 120);
        ParkActivity park = open();
        assertEquals("Monthly cards of the park", text(park, "tv_card_description"));
        pick(park, "tv_car_area_prefex", "粤");
        pick(park, "tv_car_area_code", "B");
        // A null here proves the check is asynchronous; the recharge screen starts only after the
        // server answers.
        assertNull(check(park, "12345"));
        await(() -> shadowOf(park).peekNextStartedActivity() != null);
        Intent next = shadowOf(park).getNextStartedActivity();
        assertEquals(CardRechargeActivity.class.getName(), next.getComponent().getClassName());
        CardRechargeActivity recharge = Robolectric.buildActivity(CardRechargeActivity.class, next).setup().get();
        // The recharge screen shows the full plate joined from the picked province character, the
        // picked letter and the typed number.
        assertEquals("粤B12345", text(recharge, "tv_plate_number"));
        recharge.findViewById(Res.id(recharge, "btn_confirm")).performClick();
        // The order is sent asynchronously, so the records are opened only after the server holds
        // it.
        await(() -> !server.parking.orders().isEmpty());

        park.findViewById(Res.id(park, "recharge_record_container")).performClick();
        Intent records = shadowOf(park).getNextStartedActivity();
        assertEquals(RechargeRecordActivity.class.getName(), records.getComponent().getClassName());
        RechargeRecordActivity list = Robolectric.buildActivity(RechargeRecordActivity.class, records).setup().get();
        ListView rows = list.findViewById(Res.id(list, "lv_recharge_record"));
        // The list's adapter is set only once the records arrive, so the wait checks for a null
        // adapter first.
        await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("粤B12345", text(row, list, "tv_plate_number"));
        // A fresh recharge shows the "handling" status, and the empty-list view is hidden.
        assertEquals(list.getString(Res.string(list, "handling")), text(row, list, "tv_recharge_status"));
        assertEquals(View.GONE, list.findViewById(Res.id(list, "recharge_record_empty")).getVisibility());

        ParkActivity again = open();
        // A new home screen pre-fills the number part of the last recharged plate, without the
        // picked prefix.
        await(() -> "12345".equals(text(again, "et_car_no")));
    }

    /**
     * Looks the id up in the activity's package but reads the text from a list row's view.
     */
    private static String text(View row, Activity activity, String id) {
        return ((TextView) row.findViewById(Res.id(activity, id))).getText().toString();
    }

    /** No typed number, an expired card and no card at all each stop the recharge with their own word. */
    @Test
    public void aPlateWithoutALiveCardIsNotRecharged() throws Exception {
        signIn("13800000714");
        // The card ended a day ago, so its check must report it as expired.
        server.parking.openCard("A54321", "Wang Li", System.currentTimeMillis() - DAY, 120);
        ParkActivity park = open();
        // An empty number is rejected before any request, with a tip shown on the screen and
        // nothing started.
        assertNull(check(park, ""));
        assertEquals(park.getString(Res.string(park, "car_no_input_tips")), text(park, "tv_tips"));

        check(park, "A54321");
        String expired = park.getString(Res.string(park, "expired_toast_msg"));
        // The expired message comes as a toast after the server answers, so the wait tolerates no
        // toast yet.
        await(() -> ShadowToast.getLatestToast() != null && expired.equals(
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(Res.id(park, "toast_text"))).getText().toString()));

        check(park, "A99999");
        String noCard = park.getString(Res.string(park, "not_open_card_tips"));
        // An unknown plate shows the no-card tip and a prompt dialog; its confirm button starts
        // the card application form.
        await(() -> noCard.equals(text(park, "tv_tips")));
        ShadowDialog.getLatestDialog().findViewById(Res.id(park, "dialog_prompt_confirm")).performClick();
        assertEquals(ApplyCardActivity.class.getName(), shadowOf(park).getNextStartedActivity().getComponent().getClassName());
        // None of the three cases reached the recharge, so the server holds no orders.
        assertTrue(server.parking.orders().isEmpty());
    }
}
