/*
 * Opens the maker zone screen through the launch pad dispatcher and checks the page it loads from
 * a StandInServer for the logged-on user's community. A yellow page entry is published for the
 * current community first, then an action code with its JSON data is forwarded from a bare
 * activity. The screen is built from the started intent, waits for the description to arrive, and
 * its phone row must start the dialer.
 */
package com.taltevo.android.vendor.modual.hackerspace;

import static com.taltevo.android.modual.StandInSession.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.dispatcher.DispachingController;
import com.taltevo.android.entity.EntityHelper;
import com.taltevo.android.modual.StandInSession;
import com.taltevo.rest.launchpad.ActionType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

/**
 * The maker zone, as its launch pad action opens it: the zone's page of the user's community comes
 * from the server (description, address, phone) and its phone opens the dialer.
 */
@RunWith(RobolectricTestRunner.class)
public class HackerSpaceActivityTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // Each test gets a fresh server and a logged-on user, whose current community the
        // published entry is tied to.
        server = StandInSession.start();
        StandInSession.logOn(server, "13800138017");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void zonePageShowsAndItsPhoneDials() throws Exception {
        // The entry's type byte is 2, the same value as the type in the action data forwarded
        // below.
        server.yellowPage.publish(EntityHelper.getCurrentCommunityId(), (byte) 2, "Maker zone", "Desks for startups",
                "Block B", "02088886666", 24.48, 118.18);
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // forward only starts an intent; the zone screen is then built from it so its extras are
        // what the dispatcher put there.
        DispachingController.forward(home, ActionType.MAKERZONE.getCode(), "{\"type\":2,\"forumId\":5}");
        HackerSpaceActivity zone = Robolectric.buildActivity(HackerSpaceActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        // The page loads asynchronously, so the description is awaited before the address and
        // phone are read.
        await(() -> text(zone, R.id.showBuildingInfo).equals("Desks for startups"));
        assertEquals("Block B", text(zone, R.id.showBuildingAddress));
        assertEquals("02088886666", text(zone, R.id.showPhoneNum));

        // The phone row starts ACTION_DIAL with a tel: URI of the shown number, so the dialer
        // opens without placing a call.
        zone.findViewById(R.id.call_linear).performClick();
        Intent dial = shadowOf(zone).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:02088886666", dial.getDataString());
    }
}
