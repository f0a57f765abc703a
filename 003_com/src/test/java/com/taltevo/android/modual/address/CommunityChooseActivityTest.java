package com.taltevo.android.modual.address;

import static com.taltevo.android.modual.StandInSession.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.taltevo.android.R;
import com.taltevo.android.modual.StandInSession;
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
 * Choosing a community by searching its name, as the address list opens the screen: only the
 * communities whose name holds the words typed are listed, the one picked is returned, and it
 * stands in the history the next time the screen opens.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityChooseActivityTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInSession.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static CommunityChooseActivity open() {
        Activity addresses = Robolectric.buildActivity(Activity.class).setup().get();
        CommunityChooseActivity.actionActivity(addresses);
        return Robolectric.buildActivity(CommunityChooseActivity.class, shadowOf(addresses).getNextStartedActivity())
                .setup().get();
    }

    @Test
    public void searchedCommunityIsReturnedAndRemembered() throws Exception {
        server.store().addCommunity(1, "Sunny Garden", CommunityType.RESIDENTIAL.getCode());
        Store.Community park = server.store().addCommunity(1, "Sunrise Park", CommunityType.COMMERCIAL.getCode());
        server.store().addCommunity(1, "Lake View", CommunityType.RESIDENTIAL.getCode());

        CommunityChooseActivity choose = open();
        ((EditText) choose.findViewById(R.id.search_src_text)).setText("sun");
        ListView results = choose.findViewById(R.id.list_search_result);
        await(() -> results.getAdapter().getCount() == 2 + results.getFooterViewsCount());
        ((EditText) choose.findViewById(R.id.search_src_text)).setText("sunrise");
        await(() -> results.getAdapter().getCount() == 1 + results.getFooterViewsCount());
        assertTrue(results.isShown());
        results.performItemClick(null, 0, 0);

        assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());
        Intent result = shadowOf(choose).getResultIntent();
        assertEquals(park.id, result.getLongExtra("key_community_id", 0));
        assertEquals("Sunrise Park", result.getStringExtra("key_community_name"));

        GridView history = open().findViewById(R.id.gridview_communities_history);
        assertEquals(1, history.getAdapter().getCount());
    }
}
