/*
 * Checks the nearby groups list. standAt fixes the device location, and a public group is created
 * through CreateRequest and waited for on the server. NearbyGroupsFragment is then launched in a
 * FragmentLaunch host from the intent that actionActivity starts. The test waits for the list to
 * fill and checks the first row's name. It then taps that row and checks that the started intent
 * names the creator page fragment with the group's id, and that the list screen finishes.
 */
package com.taltevo.android.modual.nearby;

import static com.taltevo.android.modual.StandInSession.await;
import static com.taltevo.android.modual.StandInSession.standAt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.base.FragmentLaunch;
import com.taltevo.android.group.fragment.PublicGroupInfoForCreatorFragment;
import com.taltevo.android.modual.StandInSession;
import com.taltevo.android.rest.group.CreateRequest;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.volley.vendor.impl.RestRequestManager;
import com.taltevo.rest.group.CreateGroupCommand;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

/**
 * Groups around the user, as the discovery page opens them: the device is located, the public
 * groups come from the server for that point, and a tap on the user's own opens its creator's page.
 */
@RunWith(RobolectricTestRunner.class)
public class NearbyGroupsFragmentTest {

    /**
     * Started before each test and stopped after it; it records the clubs each user creates.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInSession.start();
        StandInSession.logOn(server, "13800138022");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void groupsAroundTheFixListAndOpen() throws Exception {
        // The location is fixed before any screen opens, so the fix is already in place when the
        // list asks for groups.
        standAt(24.48, 118.09);
        Activity discovery = Robolectric.buildActivity(Activity.class).setup().get();
        CreateGroupCommand club = new CreateGroupCommand();
        club.setName("Hikers");
        // Private flag 0 makes the group public, the kind the nearby list shows.
        club.setPrivateFlag((byte) 0);
        // The request is only queued, so its completion is detected through the server's list of
        // the user's clubs in the next line.
        RestRequestManager.addRequest(new CreateRequest(discovery, club).call(), discovery);
        await(() -> server.club.clubsOf(server.store().user("13800138022")).size() == 1);
        // The server-side id, kept so the id passed on by the tap can be compared with it.
        Object hikers = ((Map<?, ?>) server.club.clubsOf(server.store().user("13800138022")).get(0)).get("id");

        NearbyGroupsFragment.actionActivity(discovery);
        FragmentLaunch nearby = Robolectric.buildActivity(FragmentLaunch.class,
                shadowOf(discovery).getNextStartedActivity()).setup().get();
        // The list's view id is looked up by name at run time through Res, not through R.
        ListView groups = nearby.findViewById(Res.id(nearby, "discovery_listView"));
        // More than one row is awaited, so the list holds other groups besides Hikers; Hikers is
        // expected in row 0.
        await(() -> groups.getAdapter().getCount() > 1);
        assertEquals("Hikers", ((TextView) groups.getAdapter().getView(0, null, groups).findViewById(R.id.name))
                .getText().toString());

        groups.performItemClick(null, 0, 0);
        Intent page = shadowOf(nearby).getNextStartedActivity();
        assertEquals(PublicGroupInfoForCreatorFragment.class.getName(), page.getStringExtra("fragment-name"));
        // assertEquals compares the stored id object with the boxed long, so the server's id must
        // be a Long for this to pass.
        assertEquals(hikers, page.getLongExtra("key_pnc_id", 0));
        // Opening a group also finishes the list screen.
        assertTrue(nearby.isFinishing());
    }
}
