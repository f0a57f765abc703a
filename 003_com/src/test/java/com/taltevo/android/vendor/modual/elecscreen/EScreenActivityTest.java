package com.taltevo.android.vendor.modual.elecscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.taltevo.android.modual.StandInSession.await;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.taltevo.android.cache.UserCacheSupport;
import com.taltevo.android.modual.StandInSession;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.vendor.modual.OrderRecordActivity;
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
 * only the community's screens are listed, and the menu opens the screen booking records.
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
    public void theCommunitysScreensAreListedAndTheMenuOpensTheirRecords() throws Exception {
        server.rental.addSite(5L, "MEETINGROOM", "Room A", 80);
        server.rental.addSite(5L, "ELECSCREEN", "Screen 1", 30);
        server.rental.addSite(6L, "MEETINGROOM", "Elsewhere", 80);
        EScreenActivity screen = Robolectric.buildActivity(EScreenActivity.class).setup().get();
        ListView list = (ListView) screen.findViewById(Res.id(screen, "order_record_list"));
        await(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
        TextView name = list.getAdapter().getView(0, null, list).findViewById(android.R.id.text1);
        assertEquals("Screen 1", name.getText().toString());

        assertTrue(shadowOf(screen).clickMenuItem(1));
        Intent records = shadowOf(screen).getNextStartedActivity();
        assertEquals(OrderRecordActivity.class.getName(), records.getComponent().getClassName());
        assertEquals("ELECSCREEN", records.getStringExtra("siteType"));
    }
}
