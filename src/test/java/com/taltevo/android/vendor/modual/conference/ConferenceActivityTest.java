/*
 * Exercises meeting room booking against a StandInServer, with the cached user in community 5.
 * bookAHalfDay is the shared scenario, and EScreenActivityTest runs it with its own classes and
 * site type. It seeds sites, opens the list class, checks that only the wanted site shows, and
 * switches the same ListView to that site's half-day rows. It then books the morning on the
 * material class until the pay screen starts, and opens the records from menu item 1 to check the
 * bill. The two other tests check that a booking reply arriving after back is pressed still opens
 * the material screen, and that an item count survives its row being rebound.
 */
package com.taltevo.android.vendor.modual.conference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.taltevo.android.modual.StandInSession.await;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.taltevo.android.cache.UserCacheSupport;
import com.taltevo.android.modual.StandInSession;
import com.taltevo.android.pay.zuolin.ZLPayActivity;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.vendor.modual.OrderRecordActivity;
import com.taltevo.rest.techpark.rental.RentalBillDTO;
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
 * The meeting rooms of the current community, as the launch pad's conference action opens them:
 * only the community's rooms are listed; a room's morning booked on its material screen goes to
 * the pay screen, and the menu's meeting room booking records list it.
 */
@RunWith(RobolectricTestRunner.class)
public class ConferenceActivityTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInSession.start();
        UserInfo user = new UserInfo();
        user.setId(0L);
        user.setCommunityId(5L);
        UserCacheSupport.update(RuntimeEnvironment.getApplication(), user);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aRoomBookedForAHalfDayGoesToPayAndIsInTheRecords() throws Exception {
        // Runs the shared scenario with the meeting room list and its material screen.
        bookAHalfDay(server, ConferenceActivity.class, ConferenceMaterialActivity.class, "MEETINGROOM", "Room A");
    }

    @Test
    public void aHalfDayBookedThenLeftStillOpensItsMaterial() throws Exception {
        // Only one room is seeded, so it is row 0 of the site list.
        server.rental.addSite(5L, "MEETINGROOM", "Room A", "Block 1", "1 Park Road", 80);
        ConferenceActivity screen = Robolectric.buildActivity(ConferenceActivity.class).setup().get();
        ListView list = (ListView) screen.findViewById(Res.id(screen, "order_record_list"));
        await(() -> list.getAdapter() != null);
        // The adapter is kept so the wait can tell when the same ListView swaps to the site's
        // half-day rows.
        ListAdapter sites = list.getAdapter();
        list.performItemClick(null, 0, 0);
        await(() -> list.getAdapter() != sites && list.getAdapter().getCount() == 2);
        list.performItemClick(null, 0, 0);
        // The list goes back to the sites while the booking reply is still outstanding; the reply
        // must nonetheless start the material screen with the site's name in the name extra.
        screen.onBackPressed(); // back to the rooms before the bill comes
        // peekNextStartedActivity polls without consuming the intent, so getNextStartedActivity on
        // the next line still returns it.
        await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(ConferenceMaterialActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("Room A", opened.getStringExtra("name"));
    }

    @Test
    public void anItemLoweredThenShownAgainCanBeRaisedToItsStock() throws Exception {
        long room = server.rental.addSite(5L, "MEETINGROOM", "Room A", "Block 1", "1 Park Road", 80);
        // The last argument, 2, is the stock the count is raised to at the end.
        server.rental.addItem(room, "Projector", 20, 2);
        ConferenceActivity screen = Robolectric.buildActivity(ConferenceActivity.class).setup().get();
        ListView list = (ListView) screen.findViewById(Res.id(screen, "order_record_list"));
        await(() -> list.getAdapter() != null);
        ListAdapter sites = list.getAdapter();
        list.performItemClick(null, 0, 0);
        await(() -> list.getAdapter() != sites && list.getAdapter().getCount() == 2);
        list.performItemClick(null, 0, 0);
        await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Activity material = Robolectric.buildActivity(ConferenceMaterialActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        ListView items = (ListView) material.findViewById(Res.id(material, "site_list"));
        await(() -> items.getAdapter() != null && items.getAdapter().getCount() == 1);
        // One row view is built and kept; its count text is read directly from it.
        View row = items.getAdapter().getView(0, null, items);
        TextView count = row.findViewById(Res.id(material, "tv_count"));
        row.findViewById(Res.id(material, "iv_count_increase")).performClick();
        // Increase followed by decrease must leave the count at 1.
        row.findViewById(Res.id(material, "iv_count_decrease")).performClick();
        assertEquals("1", count.getText().toString());
        // Passing the same row back as convertView rebinds it, as scrolling does; the next
        // increase must start from the item's stored count of 1, so 1 plus 1 gives 2, the stock.
        items.getAdapter().getView(0, row, items); // the list scrolls it out and back
        row.findViewById(Res.id(material, "iv_count_increase")).performClick();
        assertEquals("2", count.getText().toString());
    }

    // Only siteName of the community's sites is listed by listClass; its morning is billed on materialClass and
    // paid, and the menu's records of siteType list it. EScreenActivityTest runs it on the screens' list.
    public static void bookAHalfDay(StandInServer server, Class<? extends ConferenceActivity> listClass,
            Class<? extends Activity> materialClass, String siteType, String siteName) throws Exception {
        // Three sites: a room and a screen in community 5 and a room in community 6. Whichever
        // list class runs, exactly one site must be listed, so the list is filtered by both
        // community and site type.
        server.rental.addSite(5L, "MEETINGROOM", "Room A", "Block 1", "1 Park Road", 80);
        server.rental.addSite(5L, "ELECSCREEN", "Screen 1", "Block 2", "2 Park Road", 30);
        server.rental.addSite(6L, "MEETINGROOM", "Elsewhere", "Block 9", "9 Far Road", 80);
        ConferenceActivity screen = Robolectric.buildActivity(listClass).setup().get();
        ListView list = (ListView) screen.findViewById(Res.id(screen, "order_record_list"));
        await(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
        // Site rows use the platform's text1 view for the site name.
        TextView name = list.getAdapter().getView(0, null, list).findViewById(android.R.id.text1);
        assertEquals(siteName, name.getText().toString());

        // its row shows today's morning and afternoon; the morning is booked and paid for on the material screen
        ListAdapter sites = list.getAdapter();
        list.performItemClick(null, 0, 0);
        await(() -> list.getAdapter() != sites && list.getAdapter().getCount() == 2);
        list.performItemClick(null, 0, 0);
        // The material screen starts only after a server reply, so the intent is peeked for before
        // it is taken.
        await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(materialClass.getName(), opened.getComponent().getClassName());
        Activity material = Robolectric.buildActivity(materialClass, opened).setup().get();
        // tv_pay sends the booking, and the pay screen is started once the reply comes back, hence
        // the wait.
        material.findViewById(Res.id(material, "tv_pay")).performClick();
        await(() -> shadowOf(material).peekNextStartedActivity() != null);
        assertEquals(ZLPayActivity.class.getName(), shadowOf(material).getNextStartedActivity().getComponent().getClassName());

        // Menu item id 1 opens the booking records; clickMenuItem returns whether the activity
        // handled the item, so a missing item fails here.
        assertTrue(shadowOf(screen).clickMenuItem(1));
        Intent records = shadowOf(screen).getNextStartedActivity();
        // The records screen is told which site type to list through the siteType extra, which
        // must match the list's type.
        assertEquals(siteType, records.getStringExtra("siteType"));
        OrderRecordActivity record = Robolectric.buildActivity(OrderRecordActivity.class, records).setup().get();
        ListView bills = (ListView) record.findViewById(Res.id(record, "order_record_list"));
        await(() -> bills.getAdapter() != null && bills.getAdapter().getCount() == 1);
        // The adapter's items are RentalBillDTO objects, so the site name is checked on the data
        // before the row's text.
        assertEquals(siteName, ((RentalBillDTO) bills.getAdapter().getItem(0)).getSiteName());
        // a room's row names the site, its building and its address, as the site carries them (a screen's its name)
        TextView place = bills.getAdapter().getView(0, null, bills).findViewById(Res.id(record, "tv_site_address_name"));
        // For a room the text is the name, building and address run together with no separators,
        // giving Room ABlock 11 Park Road; for a screen it is the name alone, Screen 1.
        assertEquals(siteName + ("MEETINGROOM".equals(siteType) ? "Block 11 Park Road" : ""), place.getText().toString());
    }
}
