package com.taltevo.android.vendor.main.fragment;

import static com.taltevo.android.modual.StandInSession.await;
import static com.taltevo.android.modual.activity.fragment.OfficialActivitesFragmentTest.dragToEnd;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.taltevo.android.R;
import com.taltevo.android.base.FragmentLaunch;
import com.taltevo.android.modual.StandInSession;
import com.taltevo.rest.ui.user.ActivityLocationScope;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

/**
 * The activities nearby, a page at a time: the list's end brings the next page, and the last
 * page's end nothing more.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivitiesFragmentTest {

    /**
     * Started fresh in setUp and stopped in tearDown; the test seeds its activities through it.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInSession.start();
        StandInSession.logOn(server, "13800000062");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void endOfTheFirstPageBringsTheNext() throws Exception {
        for (int i = 0; i <= 20; i++) { // a page and one more
            server.activity.addActivity(100L + i, "Nearby " + i, "Gate", "2026-12-20 09:00:00");
        }
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        ActivitiesFragment.actionActivity(home, "Nearby", ActivityLocationScope.NEARBY.getCode(), null);
        // actionActivity only starts the screen from home, so the started intent is taken from
        // home's shadow and built into a running FragmentLaunch.
        FragmentLaunch page = Robolectric.buildActivity(FragmentLaunch.class, shadowOf(home).getNextStartedActivity()).setup().get();
        StandInSession.awaitShown(page.getWindow().getDecorView(), "Nearby 20");
        RecyclerView list = page.findViewById(R.id.recycler_view);
        await(() -> list.getAdapter().getItemCount() == 21); // the first page, and the list's footer

        dragToEnd(list);
        // One more item than before: the twenty-first activity has joined the list.
        await(() -> list.getAdapter().getItemCount() == 22);
        dragToEnd(list); // the last page's end asks for nothing more
        // Runs the main looper and sleeps, about one second in all (50 times 20 ms), so a stray
        // page request has time to answer. A poll would pass at once because the count already
        // matches.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(22, list.getAdapter().getItemCount());
    }
}
