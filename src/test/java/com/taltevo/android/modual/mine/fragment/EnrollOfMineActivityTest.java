/*
 * Checks the sign-ups list end to end against a StandInServer. setUp starts the server and logs a
 * user on. The test seeds two activities and signs that user up for one of them. It then opens
 * EnrollOfMineActivity from the intent that actionActivity starts, waits for the list to fill,
 * taps the row and inspects the intent that the tap starts. tearDown stops the server, so each
 * test gets a new one.
 */
package com.taltevo.android.modual.mine.fragment;

import static com.taltevo.android.modual.StandInSession.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.taltevo.android.modual.StandInSession;
import com.taltevo.android.modual.activity.activity.ActivityDetailActivity;
import com.taltevo.android.preferences.LocalPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StandInServer;

/** The user's own sign-ups: only the activities he signed up for are listed, and a row opens that activity. */
@RunWith(RobolectricTestRunner.class)
public class EnrollOfMineActivityTest {

    /**
     * Created before each test and stopped after it; the test seeds activities and sign-ups
     * through it.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInSession.start();
        StandInSession.logOn(server, "13800138006");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void signedUpActivitiesAreListedAndOpen() throws Exception {
        // This activity is seeded but nobody signs up for it, so the list must leave it out; the
        // expected count of 1 depends on that.
        server.activity.addActivity(1L, "Book club", "Library", "2026-12-21 19:00:00");
        long hike = server.activity.addActivity(2L, "Team hike", "North gate", "2026-12-20 09:00:00");
        // Uses the uid stored by logOn in setUp, so this line must run after setUp has finished.
        server.activity.signUp(hike, LocalPreferences.getUid(RuntimeEnvironment.getApplication()), 1);

        // The bare activity is only the context whose started intent is captured and replayed into
        // the real screen.
        Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
        EnrollOfMineActivity.actionActivity(mine);
        EnrollOfMineActivity enrolled = Robolectric.buildActivity(EnrollOfMineActivity.class,
                shadowOf(mine).getNextStartedActivity()).setup().get();
        ListView rows = findList(enrolled);
        // The list loads asynchronously, so the adapter is polled until it holds exactly the one
        // signed-up row.
        await(() -> rows.getAdapter().getCount() == 1);
        assertEquals("Team hike", rows.getAdapter().getItem(0));

        rows.performItemClick(null, 0, 0);
        Intent detail = shadowOf(enrolled).getNextStartedActivity();
        assertEquals(ActivityDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen gets the activity as JSON; matching its activityId field ties the
        // tapped row to the activity the user signed up for.
        assertEquals(true, detail.getStringExtra("activity_json").contains("\"activityId\":" + hike));
    }

    /**
     * Casts the first child of the content view to ListView, so this throws ClassCastException if
     * the screen ever wraps its list in another layout.
     */
    private static ListView findList(Activity activity) {
        return (ListView) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }
}
