package com.taltevo.android.vendor.modual.servicereservation;

import static com.taltevo.android.modual.StandInSession.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.modual.StandInSession;
import com.taltevo.android.vendor.modual.enterprisesettled.EnterprisesettledActivityTest;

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
 * Service reservation as the launch pad opens it (its action data names the owner type and the
 * organization's tag): the service centre's services are shown, a half-day of the week is booked
 * and confirmed, the booking shows in the record, and leaving its details closes the booking
 * screens.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceReservationAvtivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;
    /**
     * Id of the organization tagged service_center; it owns the site below, and the confirm and
     * detail screens show its name.
     */
    private long centre;

    @Before
    public void setUp() throws Exception {
        server = StandInSession.start();
        StandInSession.logOn(server, "13800000023");
        long community = server.store().addCommunity(999999, "Park", (byte) 1).id;
        EnterprisesettledActivityTest.chooseCommunity(app, community);
        centre = server.organization.addOrganization(community, "service_center", "Service Centre");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aServiceIsBookedConfirmedAndRecorded() throws Exception {
        // A site owned by the centre, of kind SERVICE, named Legal advice, with 50.0 passed as
        // given.
        server.rental.addSite("organization", centre, "SERVICE", "Legal advice", 50.0);
        Intent launch = new Intent(app, ServiceReservationAvtivity.class);
        // ownerType and entityTag match the site's owner type and the centre's tag as seeded
        // above.
        launch.putExtra("actionData", "{\"ownerType\":\"organization\",\"entityTag\":\"service_center\"}");
        ServiceReservationAvtivity services = Robolectric.buildActivity(ServiceReservationAvtivity.class, launch).setup().get();
        ViewPager pages = services.findViewById(R.id.pager);
        // The pager gets its one page after the services load; the page is a grid whose first cell
        // is read through a fresh adapter view.
        await(() -> pages.getChildCount() == 1);
        GridView grid = (GridView) pages.getChildAt(0);
        assertEquals("Legal advice", ((TextView) grid.getAdapter().getView(0, null, grid)
                .findViewById(R.id.tv_site_name)).getText().toString());
        grid.performItemClick(null, 0, 0);

        ReservationAvtivity reserve = Robolectric.buildActivity(ReservationAvtivity.class,
                shadowOf(services).getNextStartedActivity()).setup().get();
        // The first fragment attached to the reserve screen is taken as the week view; its list
        // shows two half-day entries once loaded.
        Fragment week = reserve.getSupportFragmentManager().getFragments().get(0);
        ListView halfDays = week.getView().findViewById(R.id.list);
        await(() -> halfDays.getAdapter().getCount() == 2);
        // Tapping the first half-day starts the confirm screen later, so the intent is waited for
        // and then built.
        halfDays.performItemClick(null, 0, 0);
        await(() -> shadowOf(reserve).peekNextStartedActivity() != null);

        AppointmentConfirmActivity confirm = Robolectric.buildActivity(AppointmentConfirmActivity.class,
                shadowOf(reserve).getNextStartedActivity()).setup().get();
        assertEquals("Service Centre", ((TextView) confirm.findViewById(R.id.tv_owner_name)).getText().toString());
        assertEquals("Legal advice", ((TextView) confirm.findViewById(R.id.tv_site_type)).getText().toString());
        // The contact phone is the number the user logged on with.
        assertEquals("13800000023", ((TextView) confirm.findViewById(R.id.tv_contact_phone_num)).getText().toString());
        confirm.findViewById(R.id.btn_appoitment_confirm).performClick();
        // Confirming finishes the screen, and the server's one bill then carries status byte 1.
        await(confirm::isFinishing);
        Map<String, Object> bill = server.rental.bills().get(0);
        assertEquals((byte) 1, bill.get("status"));

        // The record is opened from the reserve screen's menu item and must list the one bill.
        assertTrue(shadowOf(reserve).clickMenuItem(R.id.action_reservation_record));
        ReservationRecordActivity record = Robolectric.buildActivity(ReservationRecordActivity.class,
                shadowOf(reserve).getNextStartedActivity()).setup().get();
        ListView bills = record.findViewById(R.id.list_records);
        await(() -> bills.getAdapter() != null && bills.getAdapter().getCount() == 1);

        // The booking detail comes from the intent the confirm screen started before it finished.
        BookingDetailActivity detail = Robolectric.buildActivity(BookingDetailActivity.class,
                shadowOf(confirm).getNextStartedActivity()).setup().get();
        assertEquals("Service Centre", ((TextView) detail.findViewById(R.id.tv_site_name)).getText().toString());
        // The detail's back button must close the reserve screen too, not only the detail.
        detail.findViewById(R.id.btn_back).performClick();
        await(reserve::isFinishing);
    }
}
