/*
 * Checks the hotline screen against a server without any logon: setUp only points the app at the
 * server and caches a user of community 7. Subjects of that community become tabs in order, a
 * subject of another community must not, and the first page's list shows the hotline whose type
 * matches its subject. The local await polls a condition, idling the main looper between tries so
 * posted responses get delivered, and fails after ten seconds.
 */
package com.taltevo.android.modual.hotlines;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.cache.UserCacheSupport;
import com.taltevo.android.tools.StaticUtils;
import com.taltevo.rest.user.UserInfo;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StandInServer;

/**
 * The service hotlines of the current community against the server's stand-in: one tab a
 * subject, and each tab lists the hotlines of its service type.
 */
@RunWith(RobolectricTestRunner.class)
public class HotlinesActivityTest {

    /**
     * The community of the cached user. Subjects and hotlines seeded under it are the ones
     * expected to show.
     */
    private static final long COMMUNITY = 7L;
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = new StandInServer().start();
        StaticUtils.setServerBase(server.url());
        UserInfo user = new UserInfo();
        user.setId(0L);
        user.setCommunityId(COMMUNITY);
        // The screen must take its community from this cached user, since the subject seeded under
        // COMMUNITY + 1 is expected not to appear.
        UserCacheSupport.update(RuntimeEnvironment.getApplication(), user);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Checks before waiting, so a condition that is already true returns at once. Each miss
     * asserts the ten-second deadline has not passed, idles the looper, then sleeps 10 ms so
     * background replies can arrive.
     */
    static void await(BooleanSupplier done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue(System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void eachSubjectIsATabListingItsHotlines() throws Exception {
        server.hotline.addSubject(COMMUNITY, "Property", (byte) 1, (byte) 1);
        server.hotline.addSubject(COMMUNITY, "Security", (byte) 2, (byte) 1);
        // A subject of another community; the tab count of two shows the subjects are filtered by
        // community.
        server.hotline.addSubject(COMMUNITY + 1, "Elsewhere", (byte) 3, (byte) 1);
        server.hotline.addHotline(COMMUNITY, (byte) 1, "Front desk", "0592-1000");
        server.hotline.addHotline(COMMUNITY, (byte) 2, "Guard room", "0592-2000");

        HotlinesActivity hotlines = Robolectric.buildActivity(HotlinesActivity.class).setup().get();
        TabLayout tabs = hotlines.findViewById(R.id.tabs);
        await(() -> tabs.getTabCount() == 2);
        assertEquals(View.VISIBLE, tabs.getVisibility());
        assertEquals("Property", tabs.getTabAt(0).getText().toString());
        assertEquals("Security", tabs.getTabAt(1).getText().toString());

        ViewPager pager = hotlines.findViewById(R.id.pager);
        // Pager child 0 is the first page, Property's, so its list holds only the hotline seeded
        // with the matching type 1.
        View page = pager.getChildAt(0);
        ListView list = page.findViewById(R.id.listview);
        await(() -> list.getAdapter().getCount() == 2); // the hotline and the loading footer
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Front desk", ((TextView) row.findViewById(R.id.tv_hotline_name)).getText().toString());
        assertEquals("0592-1000", ((TextView) row.findViewById(R.id.tv_hotline_contact)).getText().toString());
    }
}
