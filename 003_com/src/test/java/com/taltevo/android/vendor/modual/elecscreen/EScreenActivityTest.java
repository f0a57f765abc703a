package com.taltevo.android.vendor.modual.elecscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.taltevo.android.modual.StandInSession.await;

import android.content.Intent;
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
 * The electronic screens of the current community, as the launch pad's screen action opens them:
 * only the community's screens are listed; a screen's morning booked on its material screen goes to
 * the pay screen, and the menu's screen booking records list it.
 */
@RunWith(RobolectricTestRunner.class)
public class EScreenActivityTest {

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
    public void aScreenBookedForAHalfDayGoesToPayAndIsInTheRecords() throws Exception {
        server.rental.addSite(5L, "MEETINGROOM", "Room A", 80);
        server.rental.addSite(5L, "ELECSCREEN", "Screen 1", 30);
        server.rental.addSite(6L, "MEETINGROOM", "Elsewhere", 80);
        EScreenActivity screen = Robolectric.buildActivity(EScreenActivity.class).setup().get();
        ListView list = (ListView) screen.findViewById(Res.id(screen, "order_record_list"));
        await(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
        TextView name = list.getAdapter().getView(0, null, list).findViewById(android.R.id.text1);
        assertEquals("Screen 1", name.getText().toString());

        // its row shows today's morning and afternoon; the morning is booked and paid for on the material screen
        ListAdapter sites = list.getAdapter();
        list.performItemClick(null, 0, 0);
        await(() -> list.getAdapter() != sites && list.getAdapter().getCount() == 2);
        list.performItemClick(null, 0, 0);
        await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        ElecScreenMaterialActivity material = Robolectric.buildActivity(ElecScreenMaterialActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        material.findViewById(Res.id(material, "tv_pay")).performClick();
        await(() -> shadowOf(material).peekNextStartedActivity() != null);
        assertEquals(ZLPayActivity.class.getName(), shadowOf(material).getNextStartedActivity().getComponent().getClassName());

        assertTrue(shadowOf(screen).clickMenuItem(1));
        Intent records = shadowOf(screen).getNextStartedActivity();
        assertEquals("ELECSCREEN", records.getStringExtra("siteType"));
        OrderRecordActivity record = Robolectric.buildActivity(OrderRecordActivity.class, records).setup().get();
        ListView bills = (ListView) record.findViewById(Res.id(record, "order_record_list"));
        await(() -> bills.getAdapter() != null && bills.getAdapter().getCount() == 1);
        assertEquals("Screen 1", ((RentalBillDTO) bills.getAdapter().getItem(0)).getSiteName());
    }
}
