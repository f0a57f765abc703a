package com.taltevo.android.modual.activity.fragment;

import static com.taltevo.android.modual.StandInSession.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.taltevo.android.R;
import com.taltevo.android.base.FragmentLaunch;
import com.taltevo.android.forum.PostCategory;
import com.taltevo.android.modual.StandInSession;
import com.taltevo.android.rest.forum.NewTopicRequest;
import com.taltevo.android.start.StartApp;
import com.taltevo.rest.forum.NewTopicCommand;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StandInServer;

/**
 * The park's official activities, a page at a time: the list's end brings the next page, and the
 * last page's end nothing more.
 */
@RunWith(RobolectricTestRunner.class)
public class OfficialActivitesFragmentTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInSession.start();
        StandInSession.logOn(server, "13800000061");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Pushes the list up with a finger, which rests before it lifts, once and then until its last row shows. */
    public static void dragToEnd(RecyclerView list) {
        LinearLayoutManager layout = (LinearLayoutManager) list.getLayoutManager();
        for (int n = 0; n == 0 || n < 20 && layout.findLastVisibleItemPosition() < list.getAdapter().getItemCount() - 1; n++) {
            StartApp.pushUp(list);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void endOfTheFirstPageBringsTheNext() throws Exception {
        for (int i = 0; i <= 20; i++) { // a page and one more
            NewTopicCommand cmd = new NewTopicCommand();
            cmd.setForumId(1L);
            cmd.setSubject("Official " + i);
            cmd.setContent("Official " + i);
            cmd.setEmbeddedAppId(PostCategory.ACTIVITY.getEmbedAppId());
            cmd.setEmbeddedJson("{\"subject\":\"Official " + i + "\",\"location\":\"Gate\",\"startTime\":\"2026-12-20 09:00:00\",\"officialFlag\":1}");
            StandInSession.send(new NewTopicRequest(RuntimeEnvironment.getApplication(), cmd));
        }
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        OfficialActivitesFragment.actionActivity(home, "Official", null);
        FragmentLaunch page = Robolectric.buildActivity(FragmentLaunch.class, shadowOf(home).getNextStartedActivity()).setup().get();
        StandInSession.awaitShown(page.getWindow().getDecorView(), "Official 20");
        RecyclerView list = page.findViewById(R.id.recycler_view);
        await(() -> list.getAdapter().getItemCount() == 21); // the first page, and the list's footer

        dragToEnd(list);
        await(() -> list.getAdapter().getItemCount() == 22);
        dragToEnd(list); // the last page's end asks for nothing more
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(22, list.getAdapter().getItemCount());
    }
}
