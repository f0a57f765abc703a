package com.taltevo.android.group;

import static com.taltevo.android.modual.StandInSession.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.taltevo.android.R;
import com.taltevo.android.dispatcher.ActionDispatcherActivity;
import com.taltevo.android.modual.StandInSession;
import com.taltevo.android.preferences.LocalPreferences;
import com.taltevo.android.vendor.main.fragment.AllClubFragment;
import com.taltevo.android.vendor.main.fragment.ClubFragment;
import com.taltevo.rest.launchpad.ActionType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StandInServer;

/**
 * The clubs item of the launch pad opens the clubs screen: a user in no club is shown all clubs
 * to join, a member his own clubs.
 */
@RunWith(RobolectricTestRunner.class)
public class ClubActivityTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInSession.start();
        StandInSession.logOn(server, "13800138013");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static Fragment shown() throws Exception {
        Intent intent = ActionDispatcherActivity.getIntent(RuntimeEnvironment.getApplication(),
                ActionType.LIST_GROUPS.getCode(), "{\"displayName\":\"Clubs\"}");
        ActionDispatcherActivity dispatcher = Robolectric.buildActivity(ActionDispatcherActivity.class, intent).setup().get();
        Intent open = shadowOf(dispatcher).getNextStartedActivity();
        assertEquals("Clubs", open.getStringExtra("displayName"));
        ClubActivity clubs = Robolectric.buildActivity(ClubActivity.class, open).setup().get();
        Fragment tab = clubs.getSupportFragmentManager().findFragmentById(android.R.id.content);
        await(() -> tab.getChildFragmentManager().findFragmentById(R.id.content) != null);
        return tab.getChildFragmentManager().findFragmentById(R.id.content);
    }

    @Test
    public void aMemberSeesHisClubsAndOthersAllClubs() throws Exception {
        assertEquals(AllClubFragment.class, shown().getClass());
        long club = server.club.addClub("Runners", "Morning runs", null);
        server.club.addMember(club, LocalPreferences.getUid(RuntimeEnvironment.getApplication()));
        assertEquals(ClubFragment.class, shown().getClass());
    }
}
