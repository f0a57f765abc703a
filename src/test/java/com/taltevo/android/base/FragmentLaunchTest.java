/*
 * Builds FragmentLaunch the way two callers do and checks which action bar each hosted fragment
 * hides. The first test starts a text review from a plain activity and reads the framework bar.
 * The second logs a user on, adds a community and a yellow-page service, and taps the service row
 * in ServiceAllianceActivity to open its detail. It checks that the AppCompat bar is hidden and
 * that the template's label and apply click work. Only the second test starts a server.
 */
package com.taltevo.android.base;

import static com.taltevo.android.modual.StandInSession.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.forum.fragment.TextReviewFragment;
import com.taltevo.android.modual.StandInSession;
import com.taltevo.android.vendor.modual.enterprisesettled.EnterprisesettledActivityTest;
import com.taltevo.android.vendor.modual.servicealliance.ServiceAllianceActivity;
import com.taltevo.android.vendor.modual.servicealliance.ServiceAllianceApplyActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StandInServer;

/**
 * FragmentLaunch gives each hosted fragment the action bar its code uses: the window's to a
 * message's text review, AppCompat's to a service alliance's service detail.
 */
@RunWith(RobolectricTestRunner.class)
public class FragmentLaunchTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;

    /**
     * The server is null when only the first test ran, so the stop is guarded.
     */
    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void aMessagesTextIsReviewedWithTheWindowsBarHidden() {
        // A bare activity is enough as the caller; the intent that action() starts is taken from
        // its shadow to build FragmentLaunch.
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        TextReviewFragment.action(chat, "See you at noon");
        FragmentLaunch review = Robolectric.buildActivity(FragmentLaunch.class,
                shadowOf(chat).getNextStartedActivity()).setup().get();
        assertEquals("See you at noon", ((TextView) review.findViewById(R.id.text)).getText().toString());
        // getActionBar is the window's own bar, as the text review uses it.
        assertFalse(review.getActionBar().isShowing());
    }

    @Test
    public void aTappedServiceShowsItsDetailWithTheSupportBarHiddenAndIsAppliedFor() throws Exception {
        server = StandInSession.start();
        StandInSession.logOn(server, "13800000031");
        long community = server.store().addCommunity(999999, "Park", (byte) 1).id;
        // Makes the new community the current one, so the alliance screen lists that community's
        // services.
        EnterprisesettledActivityTest.chooseCommunity(app, community);
        // The template key "legal" links the service added next to this template, whose text
        // becomes the detail's apply label.
        server.yellowPage.addTemplate("legal", "Ask for advice", "question");
        server.yellowPage.addService(community, 10L, 20L, "Law firm", "legal");
        Intent launch = new Intent(app, ServiceAllianceActivity.class);
        // parentId 10 matches the first number the service was added with, so the list query finds
        // that service.
        launch.putExtra("type", 1L);
        launch.putExtra("parentId", 10L);
        ServiceAllianceActivity alliance = Robolectric.buildActivity(ServiceAllianceActivity.class, launch).setup().get();
        RecyclerView services = alliance.findViewById(R.id.recycler_view);
        await(() -> services.getAdapter().getItemCount() == 2); // the service and the loading row
        // Robolectric lays nothing out on its own; measuring at 480 by 800 exactly and calling
        // layout makes the RecyclerView create its rows, so getChildAt(0) is the service row.
        services.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        services.layout(0, 0, 480, 800);
        View row = services.getChildAt(0);
        // The tap goes to the row's center: a row at x 0 that is 480 wide gives x = 240.
        float x = row.getX() + row.getWidth() / 2f;
        float y = row.getY() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart form a tap that the list's click handling
        // sees.
        services.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        services.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));

        FragmentLaunch detail = Robolectric.buildActivity(FragmentLaunch.class,
                shadowOf(alliance).getNextStartedActivity()).setup().get();
        // getSupportActionBar is AppCompat's bar, the one the service detail's code hides.
        assertFalse(detail.getSupportActionBar().isShowing());
        assertEquals("Ask for advice", ((TextView) detail.findViewById(R.id.tv_apply)).getText().toString());
        detail.findViewById(R.id.apply_container).performClick();
        assertEquals(ServiceAllianceApplyActivity.class.getName(),
                shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }
}
