/*
 * Publishes a one-group layout whose banners widget reads item group Top, plus one banner in Top
 * and one in Other. It then opens the layout through LaunchpadFragment.actionActivity and builds
 * the FragmentLaunch that call starts. Once the pager has an adapter and a page, it must hold only
 * the Top banner. Clicking that page must start HackerSpaceActivity with the banner's action data
 * passed on unchanged.
 */
package com.taltevo.android.modual.launchpad;

import static com.taltevo.android.modual.StandInSession.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.taltevo.android.R;
import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.base.FragmentLaunch;
import com.taltevo.android.modual.StandInSession;
import com.taltevo.android.vendor.main.fragment.LaunchpadFragment;
import com.taltevo.android.vendor.modual.hackerspace.HackerSpaceActivity;
import com.taltevo.rest.launchpad.ActionType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

/**
 * A launch pad whose layout has a banners widget: the banners of its group come from the server
 * into the pager, and tapping one runs its action (here the maker zone opens with its data).
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchPadBannerTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInSession.start();
        StandInSession.logOn(server, "13800138016");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void bannerOfTheGroupShowsAndOpensItsAction() throws Exception {
        // Seeding under the build's namespace id keeps the layout and banners in the namespace the
        // app runs in.
        int namespaceId = TaltevoApp.getBuildConfigs().namespaceId;
        server.store().addLaunchPadLayout(namespaceId, "BannerLayout", "{\"layoutName\":\"BannerLayout\","
                + "\"displayName\":\"Home\",\"groups\":[{\"widget\":\"Banners\",\"style\":\"Default\","
                + "\"instanceConfig\":{\"itemGroup\":\"Top\"}}]}");
        server.banner.publish(namespaceId, null, "/home", "Top", null, ActionType.MAKERZONE.getCode(), "{\"forumId\":5}");
        // The Other banner differs only in its group and forum id, so both the count of one and
        // the forumId 5 extra show the filter by group.
        server.banner.publish(namespaceId, null, "/home", "Other", null, ActionType.MAKERZONE.getCode(), "{\"forumId\":6}");
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        LaunchpadFragment.actionActivity(screen, null, "BannerLayout", null);
        Activity home = Robolectric.buildActivity(FragmentLaunch.class, shadowOf(screen).getNextStartedActivity())
                .setup().get();
        // Each part guards the next: the pager view appears only once the layout loads, its
        // adapter once the banners arrive, and a child only after layout.
        await(() -> home.findViewById(R.id.pager) != null && ((ViewPager) home.findViewById(R.id.pager)).getAdapter() != null
                && ((ViewPager) home.findViewById(R.id.pager)).getChildCount() > 0);
        ViewPager pager = home.findViewById(R.id.pager);
        assertEquals(1, pager.getAdapter().getCount());

        // The first page view is the click target, and clicking it runs the banner's action.
        pager.getChildAt(0).performClick();
        Intent maker = shadowOf(home).getNextStartedActivity();
        assertEquals(HackerSpaceActivity.class.getName(), maker.getComponent().getClassName());
        assertEquals("{\"forumId\":5}", maker.getStringExtra("key_action_data"));
    }
}
