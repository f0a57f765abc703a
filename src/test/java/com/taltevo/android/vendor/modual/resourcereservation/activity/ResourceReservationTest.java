package com.taltevo.android.vendor.modual.resourcereservation.activity;

import static com.taltevo.android.modual.StandInSession.await;
import static com.taltevo.android.modual.StandInSession.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.cache.EntityCache;
import com.taltevo.android.entity.Entity;
import com.taltevo.android.entity.EntityHelper;
import com.taltevo.android.modual.StandInSession;
import com.taltevo.android.pay.zuolin.ZLPayActivity;
import com.taltevo.android.router.Router;
import com.taltevo.android.sdk.widget.schedule.model.ScheduleEvent;
import com.taltevo.android.vendor.modual.resourcereservation.fragment.ResourceReserveFragment;
import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.base.FragmentLaunch;
import com.taltevo.android.rest.user.GetUserInfoRequest;
import com.taltevo.android.rest.user.SetCurrentCommunityRequest;
import com.taltevo.rest.community.CommunityType;
import com.taltevo.rest.user.SetCurrentCommunityCommand;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.StandInServer;

/**
 * Reserving a resource of a type, as the launch pad's "resource-reservation/list" route opens
 * its custom page: the community's resource opens its month, an open day is booked and the
 * order confirmed with one of the resource's items goes to the pay flow, which leaves it unpaid;
 * the unpaid order is in the records, and cancelling it from its detail cancels the bill; backing
 * out of the order instead takes its bill off. The default page lists the
 * community's resources of the type with their price a day.
 */
@RunWith(RobolectricTestRunner.class)
public class ResourceReservationTest {

    /**
     * Resource type id used in every route and records intent; TYPE + 1 seeds a resource of
     * another type.
     */
    private static final long TYPE = 11L;
    private StandInServer server;
    /**
     * Id of the community created in setUp, which every seeded resource belongs to.
     */
    private long community;

    @Before
    public void setUp() throws Exception {
        server = StandInSession.start();
        Application app = RuntimeEnvironment.getApplication();
        // Uses the build's namespace id, so requests made by the app find this community.
        community = server.store().addCommunity(TaltevoApp.getBuildConfigs().namespaceId, "Park",
                CommunityType.COMMERCIAL.getCode()).id;
        StandInSession.logOn(server, "13800000041");
        // The community is made current through the app's own request, with its id also put under
        // key_community_id in the request's bundle.
        SetCurrentCommunityCommand cmd = new SetCurrentCommunityCommand();
        cmd.setCommunityId(community);
        SetCurrentCommunityRequest set = new SetCurrentCommunityRequest(app, cmd);
        Bundle chosen = new Bundle();
        chosen.putLong("key_community_id", community);
        set.setBundle(chosen);
        send(set);
        // User info is fetched only after the current community has been set.
        send(new GetUserInfoRequest(app));
        // the user's company, as the address screen picks it: the service access needs it
        Entity company = new Entity(3L, "Acme", null, null, 2, "{\"id\":3,\"name\":\"Acme\",\"contactStatus\":3,"
                + "\"membershipStatus\":3,\"communityId\":" + community + "}");
        EntityCache.updateAll(app, 2, Collections.singletonList(company));
        EntityHelper.setEntityContext(company);
    }

    /** Sends a request of the app and waits until its answer has been handled. */
    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Measures at exactly 480 by 800 and lays out at that size. Returning the view lets a poll
     * call it inside a != null check, so each poll lays out again and picks up children added
     * since.
     */
    private static View laidOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
        return view;
    }

    /**
     * Returns the first support fragment that is an instance of the type, or null when there is
     * none.
     */
    private static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    /**
     * Returns the key of the first cell whose event is IDLE, in the map's iteration order. Null
     * cells are skipped, and the result is null while no open day is loaded.
     */
    private static String openDay(ResourceReserveFragment reserve) {
        for (Map.Entry<String, ScheduleEvent> cell : reserve.onOriginLoader().entrySet()) {
            if (cell.getValue() != null && cell.getValue().status == ScheduleEvent.Status.IDLE) {
                return cell.getKey();
            }
        }
        return null;
    }

    /** The row of the one bill listed, in whichever tab of the records lists it. */
    private static View billRow(View view) {
        if (view instanceof RecyclerView) {
            RecyclerView rows = (RecyclerView) view;
            // A RecyclerView matches only when its adapter has exactly one item and one child is
            // laid out, so a list showing zero or two bills is not a match. Its children are not
            // searched.
            return rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1 && rows.getChildCount() == 1 ? rows.getChildAt(0) : null;
        }
        // Searches depth-first through ViewGroup children; a plain view yields null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = billRow(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void confirmDialog() {
        // button1 is the positive button of the most recent dialog.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
    }

    /** Opens the schedule of the type's one resource, as its page's grid opens it, once it shows an open day. */
    private static ResourceReserveFragment schedule(Activity home, int payMode) throws Exception {
        // pageType 1 opens the custom page with its grid, and payMode is passed on unchanged.
        assertTrue(Router.open(home, "zl://resource-reservation/list?resourceTypeId=" + TYPE + "&pageType=1&payMode=" + payMode + "&displayName=Halls"));
        ResourceCustomPageActivity page = Robolectric.buildActivity(ResourceCustomPageActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        View pager = page.findViewById(R.id.view_pager);
        // Each poll lays out the pager again and waits for a GridView first child holding one
        // item, the type's single resource.
        await(() -> laidOut(pager) != null && ((ViewGroup) pager).getChildAt(0) instanceof GridView
                && ((GridView) ((ViewGroup) pager).getChildAt(0)).getAdapter().getCount() == 1);
        GridView grid = (GridView) ((ViewGroup) pager).getChildAt(0);
        grid.performItemClick(grid.getChildAt(0), 0, 0);

        ResourceReserveActivity reserveScreen = Robolectric.buildActivity(ResourceReserveActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        // The pager is laid out before the fragment is looked up among the screen's fragments.
        laidOut(reserveScreen.findViewById(R.id.pager));
        ResourceReserveFragment reserve = fragment(reserveScreen, ResourceReserveFragment.class);
        // Waits until the schedule has loaded and shows at least one open day.
        await(() -> openDay(reserve) != null);
        return reserve;
    }

    /** Taps an open day of the schedule. */
    private static void pickOpenDay(ResourceReserveFragment reserve) {
        String day = openDay(reserve);
        // Calls the fragment's click handler with the day's key and event, as a tap on that cell
        // would.
        reserve.onEventClick(day, reserve.onOriginLoader().get(day));
    }

    /** Books the open day of the type's one resource and opens its order confirm screen. */
    private static OrderConfirmActivity confirmADay(Activity home) throws Exception {
        // payMode 0, online payment.
        return confirmADay(home, 0);
    }

    /** The same, for a type whose orders are paid as payMode says (0 online, 1 offline). */
    private static OrderConfirmActivity confirmADay(Activity home, int payMode) throws Exception {
        ResourceReserveFragment reserve = schedule(home, payMode);
        pickOpenDay(reserve);
        // Next step creates the bill on the server and starts the confirm screen, so the test
        // polls for the started intent.
        reserve.getView().findViewById(R.id.btn_next_step).performClick();
        Activity reserveScreen = reserve.getActivity();
        await(() -> shadowOf(reserveScreen).peekNextStartedActivity() != null);
        Intent confirm = shadowOf(reserveScreen).getNextStartedActivity();
        assertEquals(OrderConfirmActivity.class.getName(), confirm.getComponent().getClassName());

        return Robolectric.buildActivity(OrderConfirmActivity.class, confirm).setup().get();
    }

    /** Opens the detail of the user's one bill of the type from its row in the reservation records. */
    private static OrderDetailActivity detailOfTheBill(Activity home) throws Exception {
        // The records are opened directly, with the type id as the only extra.
        Intent recordsIntent = new Intent(home, ReservationRecordActivity.class).putExtra("resourceTypeId", TYPE);
        ReservationRecordActivity records = Robolectric.buildActivity(ReservationRecordActivity.class, recordsIntent).setup().get();
        View recordPager = records.findViewById(R.id.view_pager);
        await(() -> laidOut(recordPager) != null && billRow(recordPager) != null);
        View row = billRow(recordPager);
        // A down and an up, 50 ms apart, at a point 5 px inside the row are sent to the list, so
        // the tap goes through the list's own touch handling.
        RecyclerView rows = (RecyclerView) row.getParent();
        long now = SystemClock.uptimeMillis();
        rows.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, row.getLeft() + 5, row.getTop() + 5, 0));
        rows.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, row.getLeft() + 5, row.getTop() + 5, 0));
        return Robolectric.buildActivity(OrderDetailActivity.class,
                shadowOf(records).getNextStartedActivity()).setup().get();
    }

    @Test
    public void aBookedDayGoesUnpaidToThePayFlowAndIsCancelledFromTheRecords() throws Exception {
        // Hall A at 100 plus one Projector at 20 gives the total of 120 asserted below. A resource
        // of another type is added alongside.
        long site = server.rental.addResource(community, TYPE, "Hall A", 100);
        server.rental.addItem(site, "Projector", 20, 2);
        server.rental.addResource(community, TYPE + 1, "Other type", 100);
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        OrderConfirmActivity order = confirmADay(home);
        assertEquals("Hall A", ((TextView) order.findViewById(R.id.tv_site_name)).getText().toString());
        // Uses Locale.CHINA so the month, day and weekday name match the screen's own text for the
        // bill's start time.
        assertEquals(new SimpleDateFormat("MM-dd EEEE", Locale.CHINA).format(server.rental.bills().get(0).get("startTime")),
                ((TextView) order.findViewById(R.id.tv_use_info)).getText().toString()); // the booked day, as the schedule names it
        ViewGroup items = order.findViewById(R.id.rental_items);
        await(() -> laidOut(items) != null && items.getChildCount() == 1);
        // One tap on increase must show a count of 1.
        items.getChildAt(0).findViewById(R.id.iv_count_increase).performClick();
        assertEquals("1", ((TextView) items.getChildAt(0).findViewById(R.id.tv_count)).getText().toString());
        order.findViewById(R.id.tv_pay).performClick();
        await(() -> shadowOf(order).peekNextStartedActivity() != null);
        Intent pay = shadowOf(order).getNextStartedActivity();
        assertEquals(ZLPayActivity.class.getName(), pay.getComponent().getClassName());
        Map<String, Object> bill = server.rental.bills().get(0);
        assertEquals(bill.get("orderNo"), pay.getStringExtra(ZLPayActivity.KEY_ORDER_NO));
        // The regex strips a trailing decimal point with zeros, so 120.0 or 120.00 both compare as
        // 120.
        assertEquals("120", pay.getStringExtra(ZLPayActivity.KEY_TOTAL_FEE).replaceAll("\\.0+$", ""));
        // The bill is at status 6 once it has gone to the pay flow unpaid.
        assertEquals((byte) 6, bill.get("status"));

        OrderDetailActivity detail = detailOfTheBill(home);
        detail.findViewById(R.id.tv_cancel).performClick();
        // Cancel asks for confirmation first; after the confirmation the server's bill must reach
        // status 3.
        confirmDialog();
        await(() -> Byte.valueOf((byte) 3).equals(server.rental.bills().get(0).get("status")));
        TextView status = detail.findViewById(R.id.tv_order_status);
        // The screen's status must read the order_status string filled with the canceled label.
        await(() -> status.getText().toString().equals(detail.getString(R.string.order_status, detail.getString(R.string.order_canceled))));
        // bill is the map read before cancelling; its rentalSiteId must be Hall A's id.
        assertEquals(site, bill.get("rentalSiteId"));
    }

    @Test
    public void backingOutOfTheOrderTakesItsBillOff() throws Exception {
        server.rental.addResource(community, TYPE, "Hall A", 100);
        OrderConfirmActivity order = confirmADay(Robolectric.buildActivity(Activity.class).setup().get());
        order.onBackPressed();
        // Backing out must both remove the bill and finish the screen, so both are polled
        // together.
        await(() -> server.rental.bills().isEmpty() && order.isFinishing());
    }

    @Test
    public void anOfflineOrderSubmittedClosesAndKeepsItsBill() throws Exception {
        server.rental.addResource(community, TYPE, "Hall A", 100);
        // With payMode 1, paying closes the screen and the one bill stays stored.
        OrderConfirmActivity order = confirmADay(Robolectric.buildActivity(Activity.class).setup().get(), 1);
        order.findViewById(R.id.tv_pay).performClick();
        await(order::isFinishing);
        assertEquals(1, server.rental.bills().size());
    }

    @Test
    public void aDayPickedBeforeChangingTheMonthIsLeftOutOfTheBill() throws Exception {
        server.rental.addResource(community, TYPE, "Hall A", 100);
        ResourceReserveFragment reserve = schedule(Robolectric.buildActivity(Activity.class).setup().get(), 0);
        pickOpenDay(reserve);
        reserve.onSwitcherClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar next = Calendar.getInstance();
        next.add(Calendar.MONTH, 1);
        // Calendar.MONTH is zero-based, as DatePickerDialog takes it, and day 1 is the first of
        // next month.
        picker.updateDate(next.get(Calendar.YEAR), next.get(Calendar.MONTH), 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the dialog hands on the date
        await(() -> openDay(reserve) != null);
        pickOpenDay(reserve);
        reserve.getView().findViewById(R.id.btn_next_step).performClick();
        await(() -> !server.rental.bills().isEmpty());
        // The bill's rules hold one entry, the day picked after the month changed.
        assertEquals(1, ((List<?>) server.rental.bills().get(0).get("rules")).size());
    }

    @Test
    public void aFreeBookingShowsInItsDetailAsWaitingForConfirmation() throws Exception {
        // A price of 0 makes the booking free.
        server.rental.addResource(community, TYPE, "Hall C", 0);
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        confirmADay(home);
        OrderDetailActivity detail = detailOfTheBill(home);
        // The detail shows the status text expected for a free booking that still waits for
        // confirmation, with no pay step taken.
        assertEquals("待确认", ((TextView) detail.findViewById(R.id.tv_order_status)).getText().toString());
    }

    @Test
    public void recordsWithoutABillShowTheEmptyHintInsteadOfTheirList() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReservationRecordActivity.class).putExtra("resourceTypeId", TYPE);
        ReservationRecordActivity records = Robolectric.buildActivity(ReservationRecordActivity.class, intent).setup().get();
        StandInSession.awaitShown(records.getWindow().getDecorView(), records.getString(R.string.order_record_empty_hint));
        // The refresh layout that holds the list is GONE while the empty hint shows.
        assertEquals(View.GONE, records.findViewById(R.id.swipe_refresh_layout).getVisibility());
    }

    @Test
    public void theDefaultPageListsTheCommunitysResourcesWithTheirPrice() throws Exception {
        server.rental.addResource(community, TYPE, "Hall B", 120);
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // pageType 0 opens the default page in a FragmentLaunch screen rather than the custom
        // page.
        assertTrue(Router.open(home, "zl://resource-reservation/list?resourceTypeId=" + TYPE + "&pageType=0&payMode=0&communityFilterFlag=1&displayName=Halls"));
        Activity page = Robolectric.buildActivity(FragmentLaunch.class, shadowOf(home).getNextStartedActivity()).setup().get();
        StandInSession.awaitShown(page.getWindow().getDecorView(), "Hall B");
        // The resource's daily price must show as 120 a day.
        StandInSession.awaitShown(page.getWindow().getDecorView(), "￥120/天");
    }
}
