/*
 * Checks the vehicle-release and release-handling launch-pad items against a StandInServer. setUp
 * logs on with PHONE and writes PARK as the cached user's community, so lots, rights and flow
 * cases are all resolved within that community, and home is the bare Activity that forwards items.
 * forward confirms which screen an item started before building it, and openReleaseWithItsLot
 * first grants the release right and then waits for the lot's name to appear. find searches a view
 * tree depth-first for the first view of a type; onlyRow lays out a RecyclerView so that its rows
 * exist, and toast reads the latest toast's first TextView. Each test seeds the server and then
 * inspects server.parking.clearances().
 */
package com.taltevo.android.vendor.modual.vehiclerelease;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.taltevo.android.modual.StandInSession.await;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.cache.UserCacheSupport;
import com.taltevo.android.dispatcher.DispachingController;
import com.taltevo.android.modual.StandInSession;
import com.taltevo.android.vendor.modual.vehiclerelease.adapter.ReleaseTaskPagerAdapter;
import com.taltevo.android.vendor.modual.workflow.FlowCaseDetailActivity;
import com.taltevo.rest.launchpad.ActionType;
import com.taltevo.rest.user.UserInfo;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/**
 * Vehicle release from the launch pad against the server's stand-in: its item opens the screen
 * only for a user given the right in his community; the screen takes the community's parking lot,
 * a visitor's plate and note sent from it are let through that lot (its progress then gone) and
 * listed in the release records, and the item for handling releases lists it to do (other modules' cases on
 * neither) and lets it through from its detail. A release without a plate or a note is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class VehicleReleaseActivityTest {

    /**
     * The same number is used to log on and to receive the rights and flow cases seeded in the
     * tests.
     */
    private static final String PHONE = "13800000003";
    /**
     * Written into the cached user's community; every lot and right below is added under this id.
     */
    private static final long PARK = 5L;
    private StandInServer server;
    private Activity home;

    @Before
    public void setUp() throws Exception {
        server = StandInSession.start();
        StandInSession.logOn(server, PHONE);
        Application app = RuntimeEnvironment.getApplication();
        // The user cached by the logon is read, changed and written back, so that the screens see
        // PARK as the current community.
        UserInfo user = UserCacheSupport.get(app);
        user.setCommunityId(PARK);
        UserCacheSupport.update(app, user);
        home = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Forwards the launch pad's item as a tap does, and opens the screen it starts once checked. */
    private <T extends Activity> ActivityController<T> forward(ActionType item, Class<T> screen) throws Exception {
        // The payload is empty; the right is checked against the server, so the next screen starts
        // only after an asynchronous reply.
        DispachingController.forward(home, item.getCode(), "");
        // peek leaves the intent queued, so getNextStartedActivity on the next line still returns
        // it.
        await(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent next = shadowOf(home).getNextStartedActivity();
        // This fails at once if the item opened some other screen.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup();
    }

    private VehicleReleaseActivity openReleaseWithItsLot() throws Exception {
        // Without this grant the item is refused, as the third test shows.
        server.parking.grant(PARK, PHONE, ActionType.PARKING_CLEARANCE.getCode());
        VehicleReleaseActivity screen = forward(ActionType.PARKING_CLEARANCE, VehicleReleaseActivity.class).get();
        TextView title = (TextView) screen.findViewById(R.id.text_title);
        // The title shows the lot's name once loaded, so callers must add a lot named East lot
        // beforehand.
        await(() -> "East lot".equals(title.getText().toString()));
        return screen;
    }

    @SuppressWarnings("unchecked")
    private static <V extends View> V find(View view, Class<V> kind) {
        for (int i = 0; !kind.isInstance(view) && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            V found = find(((ViewGroup) view).getChildAt(i), kind);
            if (found != null) {
                return found;
            }
        }
        return kind.isInstance(view) ? (V) view : null;
    }

    /** The content of the one flow case a list shows, once loaded. */
    private static String onlyRow(View root) throws Exception {
        RecyclerView list = find(root, RecyclerView.class);
        await(() -> {
            // A RecyclerView creates its children only during layout, so each poll measures and
            // lays it out again, letting rows from a late adapter update appear; 480 by 800 leaves
            // room for the one row.
            list.measure(0, 0);
            list.layout(0, 0, 480, 800);
            return list.getChildCount() == 1;
        });
        // text2 of the row holds the case's content, which the test compares with the plate
        // followed by the note.
        return ((TextView) list.getChildAt(0).findViewById(android.R.id.text2)).getText().toString();
    }

    @Test
    public void aVisitorsCarIsLetThroughAndListedForRecordsAndHandling() throws Exception {
        // The lot id is kept to check which lot the clearance names.
        long lot = server.parking.addLot(PARK, "East lot");
        // The handling item needs its own right, separate from the release right that
        // openReleaseWithItsLot grants.
        server.parking.grant(PARK, PHONE, ActionType.PARKING_CLEARANCE_TASK.getCode());
        // another module's case of the same user, on neither list
        server.flow.processBy(server.flow.addCase(PHONE, 40800L, "Parking card", "Monthly card", null, null), PHONE);
        VehicleReleaseActivity screen = openReleaseWithItsLot();

        ((EditText) screen.findViewById(R.id.et_car_no)).setText("12345");
        ((EditText) screen.findViewById(R.id.et_note)).setText("Delivery van");
        // A successful submit sends the clearance and starts the release records screen.
        screen.findViewById(R.id.btn_submit).performClick();
        await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        // The progress dialog must be closed once the screen has moved on.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Map<String, Object> clearance = server.parking.clearances().get(0);
        assertEquals(lot, clearance.get("parkingLotId"));
        // endsWith is used because the stored plate starts with the area prefix that the screen
        // puts before the typed digits.
        assertTrue(((String) clearance.get("plateNumber")).endsWith("12345"));
        assertEquals("Delivery van", clearance.get("remarks"));
        // Both the records list and the handling lists show the plate, a space and then the note.
        String listed = clearance.get("plateNumber") + " Delivery van";

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ReleaseRecordActivity.class.getName(), next.getComponent().getClassName());
        ReleaseRecordActivity records = Robolectric.buildActivity(ReleaseRecordActivity.class, next).setup().get();
        assertEquals(listed, onlyRow(records.findViewById(R.id.container)));

        ActivityController<ReleaseTaskActivity> shown = forward(ActionType.PARKING_CLEARANCE_TASK, ReleaseTaskActivity.class);
        ReleaseTaskActivity tasks = shown.get();
        // Measuring and laying out the pager makes it create its pages, so the first page's
        // fragment has a view to search.
        ViewPager pager = (ViewPager) tasks.findViewById(R.id.view_pager);
        pager.measure(0, 0);
        pager.layout(0, 0, 480, 800);
        // Page 0 of the handling pager holds the cases still to do.
        View todo = ((ReleaseTaskPagerAdapter) pager.getAdapter()).getItem(0).getView();
        assertEquals(listed, onlyRow(todo));

        // handled from its detail: let through (放行) and confirmed
        find(todo, RecyclerView.class).getChildAt(0).performClick();
        // The detail screen is built from the intent that tapping the to-do row started.
        FlowCaseDetailActivity detail = Robolectric.buildActivity(FlowCaseDetailActivity.class,
                shadowOf(tasks).getNextStartedActivity()).setup().get();
        ViewGroup buttons = detail.findViewById(R.id.button_container);
        // The action buttons appear once the case's actions have loaded, and exactly one is
        // expected.
        await(() -> buttons.getChildCount() == 1);
        assertEquals("放行", ((TextView) buttons.getChildAt(0)).getText().toString());
        buttons.getChildAt(0).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The button container is hidden once the server has accepted the confirmed action.
        await(() -> buttons.getVisibility() == View.GONE);

        // back on the tasks: the car is done, no longer to do
        shown.pause().resume();
        // Page 1 holds the handled cases.
        View done = ((ReleaseTaskPagerAdapter) pager.getAdapter()).getItem(1).getView();
        assertEquals(listed, onlyRow(done));
        // The to-do list reloads independently of the done list, so its emptying is awaited on its
        // own.
        await(() -> find(todo, RecyclerView.class).getAdapter().getItemCount() == 0);
    }

    /** A user not given the right is told so, and the screen does not open. */
    @Test
    public void theItemIsRefusedWithoutTheRight() throws Exception {
        // The toast count is taken before forwarding, so the await below reacts only to a new
        // toast.
        int shown = ShadowToast.shownToastCount();
        DispachingController.forward(home, ActionType.PARKING_CLEARANCE.getCode(), "");
        await(() -> ShadowToast.shownToastCount() > shown);
        assertEquals("您没有权限", toast());
        // No screen is started when the right is missing.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    /** A plate and a note are both needed: each missing one is named and nothing is sent. */
    @Test
    public void aReleaseWithoutPlateOrNoteIsRefused() throws Exception {
        // With this lot added, openReleaseWithItsLot can find its name in the title.
        server.parking.addLot(PARK, "East lot");
        VehicleReleaseActivity screen = openReleaseWithItsLot();
        View submit = screen.findViewById(R.id.btn_submit);
        // The first click has an empty plate, and the plate's message comes first, so the plate is
        // checked before the note.
        submit.performClick();
        assertEquals("车牌号不能为空", toast());
        ((EditText) screen.findViewById(R.id.et_car_no)).setText("12345");
        Thread.sleep(350); // the submit button takes one click each 300 ms
        submit.performClick();
        assertEquals("请描述来访人信息", toast());
        // Neither refused click reaches the server.
        assertTrue(server.parking.clearances().isEmpty());
    }

    /** With no lot in the community, the plate's letters are still chosen, and a release is not sent. */
    @Test
    public void withoutALotThePlateIsChosenAndNothingSent() throws Exception {
        // The right is granted, but no lot is ever added.
        server.parking.grant(PARK, PHONE, ActionType.PARKING_CLEARANCE.getCode());
        VehicleReleaseActivity screen = forward(ActionType.PARKING_CLEARANCE, VehicleReleaseActivity.class).get();
        TextView title = (TextView) screen.findViewById(R.id.text_title);
        // With no lot the title shows this string resource, and the await confirms that the lot
        // query has answered.
        String noLot = screen.getString(R.string.title_parking_card_recharge);
        await(() -> noLot.equals(title.getText().toString()));
        // The prefix picker still opens; it is dismissed without a choice so that it does not
        // cover the form.
        screen.findViewById(R.id.tv_car_area_prefix).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        ((EditText) screen.findViewById(R.id.et_car_no)).setText("12345");
        ((EditText) screen.findViewById(R.id.et_note)).setText("Delivery van");
        Thread.sleep(350); // the submit button takes one click each 300 ms
        screen.findViewById(R.id.btn_submit).performClick();
        // With no lot to release through, the submit sends nothing.
        assertTrue(server.parking.clearances().isEmpty());
    }

    /** The text of the last toast, which ToastManager shows in its own view. */
    private static String toast() {
        // The toast has its own view, so its text is taken from the first TextView found in that
        // view.
        return find(ShadowToast.getLatestToast().getView(), TextView.class).getText().toString();
    }
}
