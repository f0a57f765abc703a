package com.taltevo.android.modual.activity;

import static com.taltevo.android.modual.StandInSession.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.base.FragmentLaunch;
import com.taltevo.android.forum.activity.PostDetailActivity;
import com.taltevo.android.modual.StandInSession;
import com.taltevo.android.modual.activity.adapter.NearbyActivitiesFragmentPagerAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

/**
 * Activities of the city, as the discovery page opens them: the list comes from the server, a row
 * opens the activity's post, and a tag picked from the server's in the filter leaves only that
 * tag's activities.
 */
@RunWith(RobolectricTestRunner.class)
public class NearByActivitiesActivityTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInSession.start();
        StandInSession.logOn(server, "13800138011");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void cityActivitiesListOpenAndFilterByTag() throws Exception {
        // Categories are added under the app's own namespace id, so the filter screen lists them.
        server.activity.addCategory(TaltevoApp.getBuildConfigs().namespaceId, "Sports");
        server.activity.addCategory(TaltevoApp.getBuildConfigs().namespaceId, "Music");
        // place ties each new activity to place 3 and a category; the first argument, 7 or 8, is
        // what comes back as POST_ID when its row is clicked.
        server.activity.place(server.activity.addActivity(7L, "Team hike", "North gate", "2026-12-20 09:00:00"), 3L, "Sports");
        server.activity.place(server.activity.addActivity(8L, "Choir", "Hall", "2026-12-21 19:00:00"), 3L, "Music");
        Activity discovery = Robolectric.buildActivity(Activity.class).setup().get();
        NearByActivitiesActivity.actionActivity(discovery);
        NearByActivitiesActivity nearby = Robolectric.buildActivity(NearByActivitiesActivity.class,
                shadowOf(discovery).getNextStartedActivity()).setup().get();
        NearbyActivitiesFragmentPagerAdapter pages = (NearbyActivitiesFragmentPagerAdapter)
                ((android.support.v4.view.ViewPager) nearby.findViewById(R.id.view_pager)).getAdapter();
        // Page index 1 is the city page, and its list is read from that fragment's view.
        ListView city = pages.getItem(1).getView().findViewById(R.id.list_activities);
        // Three items for two activities means one item beyond the data; rows 0 and 1 are the two
        // activities.
        await(() -> city.getAdapter().getCount() == 3);
        assertEquals("Team hike", ((TextView) city.getAdapter().getView(0, null, city).findViewById(R.id.tv_title)).getText().toString());

        // Position 1 is the second activity, added with 8, so 8 must come back as the post id.
        city.performItemClick(null, 1, 1);
        Intent post = shadowOf(nearby).getNextStartedActivity();
        assertEquals(PostDetailActivity.class.getName(), post.getComponent().getClassName());
        assertEquals(8L, post.getLongExtra("POST_ID", 0));

        shadowOf(nearby).clickMenuItem(R.id.menu_filter);
        Intent filter = shadowOf(nearby).getNextStartedActivity();
        FragmentLaunch tags = Robolectric.buildActivity(FragmentLaunch.class, filter).setup().get();
        ListView tagList = tags.findViewById(R.id.list_shots);
        // Three items for two categories, so position 2 is the second one added, Music.
        await(() -> tagList.getAdapter().getCount() == 3);
        tagList.performItemClick(null, 2, 2);
        assertEquals("Music", shadowOf(tags).getResultIntent().getStringExtra("key_activity_category_name"));
        // The two screens are built separately, so the filter's result is handed back by hand,
        // with the filter intent as the request it answers.
        shadowOf(nearby).receiveResult(filter, shadowOf(tags).getResultCode(), shadowOf(tags).getResultIntent());
        // After filtering, one activity plus the extra item gives a count of 2.
        await(() -> city.getAdapter().getCount() == 2);
        assertEquals("Choir", ((TextView) city.getAdapter().getView(0, null, city).findViewById(R.id.tv_title)).getText().toString());
    }
}
