/*
 * Starts a server per test, points StaticUtils at it and signs a user up. It then seeds
 * communities in the server's store and launches CommunityChoosenActivity, waiting on its list or
 * on its finishing because the server answers asynchronously. Results are read from the activity's
 * shadow: the result code and the community id and name extras.
 */
package com.taltevo.android.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.tools.StaticUtils;
import com.taltevo.android.user.account.AccountScreensTest;
import com.taltevo.rest.community.CommunityType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;
import server.Store;

/**
 * The community picker lists the communities of the build's namespace from the server: the user
 * picks one of several; a single one is taken without asking. (With none it shows the not-in-service
 * page, whose fragment casts its host to AppCompatActivity, which this screen is not: left to core.)
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityChoosenActivityTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // The server must be running before setServerBase and signUp, which send their requests to
        // its url.
        server = new StandInServer().start();
        StaticUtils.setServerBase(server.url());
        AccountScreensTest.signUp(server, "13800138005", "secret");
    }

    @After
    public void tearDown() {
        // Running in @After stops the server even when an assertion has failed.
        server.stop();
    }

    private Store.Community add(String name) {
        return server.store().addCommunity(TaltevoApp.getBuildConfigs().namespaceId, name,
                CommunityType.COMMERCIAL.getCode());
    }

    @Test
    public void userPicksOneOfSeveral() throws Exception {
        add("North Park");
        Store.Community south = add("South Park");
        // A community in another namespace (the id plus 1) must not be listed.
        server.store().addCommunity(TaltevoApp.getBuildConfigs().namespaceId + 1, "Elsewhere",
                CommunityType.COMMERCIAL.getCode());
        Activity picker = Robolectric.buildActivity(CommunityChoosenActivity.class).setup().get();
        ListView list = picker.findViewById(Res.id(picker, "list"));
        // The list fills only after the server answers, so the test polls the adapter instead of
        // checking it at once.
        AccountScreensTest.await(() -> list.getAdapter().getCount() > 1);

        // Two communities of this namespace give a count of 3 and the other namespace's is left
        // out; position 1 holds "South Park", as the extras below check.
        assertEquals(3, list.getAdapter().getCount());
        list.performItemClick(null, 1, 1);
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(south.id, shadowOf(picker).getResultIntent().getLongExtra("key_community_id", 0));
        assertEquals("South Park", shadowOf(picker).getResultIntent().getStringExtra("key_community_name"));
    }

    @Test
    public void theOnlyCommunityIsTakenWithoutAsking() throws Exception {
        Store.Community only = add("Park");
        Activity picker = Robolectric.buildActivity(CommunityChoosenActivity.class).setup().get();
        // With one community the screen finishes on its own, so its finishing is the condition
        // awaited before reading the result.
        AccountScreensTest.await(picker::isFinishing);

        assertEquals(only.id, shadowOf(picker).getResultIntent().getLongExtra("key_community_id", 0));
    }
}
