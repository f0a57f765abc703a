package com.taltevo.android.vendor.main;

import static com.taltevo.android.modual.StandInSession.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.forum.ForumHelper;
import com.taltevo.android.message.session.SessionFragment;
import com.taltevo.android.modual.StandInSession;
import com.taltevo.android.rest.forum.NewTopicRequest;
import com.taltevo.android.rest.user.SetCurrentCommunityRequest;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.start.StartApp;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.impl.RestRequestManager;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.community.CommunityType;
import com.taltevo.rest.forum.NewTopicCommand;
import com.taltevo.rest.user.SetCurrentCommunityCommand;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;
import server.Store;

/**
 * The home's tabs against the server's stand-in: a new user picks his community on the home, as
 * MainScreenTest does, then taps a tab; each shows what the stand-in serves.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {

    private StandInServer server;
    private Store.Community park;
    /**
     * Set only by openTab, so it is null until that runs.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = StandInSession.start();
        // Its id is what openTab hands back from the picker, and its defaultForumId is what the
        // forum tests compare against.
        park = server.store().addCommunity(TaltevoApp.getBuildConfigs().namespaceId, "Park",
                CommunityType.COMMERCIAL.getCode());
        StartApp.seedLaunchPad(server.store(), park);
        StandInSession.logOn(server, "13800138005");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens the home, picks the community it asks for, and taps the tab at the position. */
    private View openTab(int position) throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(main);
        // A one-element array lets the lambda below store its result, since a lambda can only
        // capture effectively final locals.
        ShadowActivity.IntentForResult[] picker = new ShadowActivity.IntentForResult[1];
        // getNextStartedActivityForResult takes the request off the shadow's queue, so the picker
        // is seen once.
        await(() -> (picker[0] = shadow.getNextStartedActivityForResult()) != null);
        // The key matches the one the second forum test puts in its request bundle.
        shadow.receiveResult(picker[0].intent, Activity.RESULT_OK, new Intent().putExtra("key_community_id", park.id));
        // Both checks are needed because the fragment can exist before its view is created.
        await(() -> main.getMainFragment() != null && main.getMainFragment().getView() != null);
        tapTab(position);
        // The content root is returned so searches cover the whole screen, not just the tab.
        return main.findViewById(android.R.id.content);
    }

    /**
     * Position is a child index of the tab group; the tests use 0 to 4, and an index past the last
     * child gives null and throws on the click.
     */
    private void tapTab(int position) {
        ((ViewGroup) main.findViewById(Res.id(main, "left_main_tabs"))).getChildAt(position).performClick();
    }

    @Test
    public void forumTabShowsTheCommunityTopicsAndATapOnItRefreshes() throws Exception {
        View root = openTab(1);
        await(() -> shown(root, main.getString(Res.string(main, "info_flow_filter"), 1)));
        // the contacts tab, made ahead, keeps its title view and up arrow to itself
        assertEquals(0, main.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        assertNull(main.getSupportActionBar().getCustomView().findViewById(Res.id(main, "title")));
        NewTopicCommand cmd = new NewTopicCommand();
        cmd.setForumId(park.defaultForumId);
        cmd.setSubject("Lost keys");
        cmd.setContent("Found at the gate");
        // The topic is posted through the REST layer rather than the UI, so the forum tab has not
        // loaded it yet.
        NewTopicRequest request = new NewTopicRequest(main, cmd);
        AtomicBoolean posted = new AtomicBoolean();
        request.setRestCallback(new RestCallback() {
            @Override
            public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
                posted.set(true);
                return true;
            }

            @Override
            public boolean onRestError(RestRequestBase request, int errCode, String errDesc) {
                // An error leaves posted unset, so the wait below never sees success.
                return false;
            }

            @Override
            public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
            }
        });
        RestRequestManager.addRequest(request.call(), this);
        await(posted::get);
        // Tapping the already open forum tab again is what must reload the list and bring in the
        // new topic.
        tapTab(1);
        await(() -> shown(root, "Found at the gate"));
    }

    @Test
    public void newPostFromTheForumTabIsForTheCurrentCommunitysForum() throws Exception {
        View root = openTab(1);
        await(() -> shown(root, main.getString(Res.string(main, "info_flow_filter"), 1)));
        // Before the switch, the topic button opens the editor on the first community's forum.
        assertEquals(park.defaultForumId, defaultForumOfNewPost("fab_topic"));
        Store.Community harbour = server.store().addCommunity(TaltevoApp.getBuildConfigs().namespaceId, "Harbour",
                CommunityType.COMMERCIAL.getCode());
        SetCurrentCommunityCommand cmd = new SetCurrentCommunityCommand();
        cmd.setCommunityId(harbour.id);
        SetCurrentCommunityRequest request = new SetCurrentCommunityRequest(main, cmd);
        Bundle bundle = new Bundle();
        bundle.putLong("key_community_id", harbour.id);
        request.setBundle(bundle);
        RestRequestManager.addRequest(request.call(), this);
        // Polls the app-wide default forum until it becomes harbour's, so the switch is complete
        // before the next button is tapped.
        await(() -> ForumHelper.getDefaultForumId() == harbour.defaultForumId);
        assertEquals(harbour.defaultForumId, defaultForumOfNewPost("fab_vote"));
    }

    /** Taps the forum tab's button for a new post and returns the default forum that the editor opens with. */
    private long defaultForumOfNewPost(String button) {
        // Draining the queue first means the read after the click returns only what that click
        // started.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the screens opened before are left
        }
        main.findViewById(Res.id(main, button)).performClick();
        // The extra reads as 0 if absent; if the click starts nothing, the null intent throws.
        return shadowOf(main).getNextStartedActivity().getLongExtra("defaultForumId", 0);
    }

    @Test
    public void activitiesTabShowsThePublishedActivities() throws Exception {
        // Added before the activity is built so the tab's first load already includes it.
        server.activity.addActivity(1L, "Yoga class", "Gym", "2026-12-20 09:00");
        View root = openTab(2);
        await(() -> shown(root, "Yoga class"));
    }

    @Test
    public void contactsTabOfAUserInNoCompanyKeepsItsTitle() throws Exception {
        // The count before opening lets the wait below detect only a new toast.
        int toasts = ShadowToast.shownToastCount();
        openTab(3);
        await(() -> ShadowToast.shownToastCount() > toasts); // the top department of a user in no company is refused, as the app tells
        TextView title = main.getSupportActionBar().getCustomView().findViewById(Res.id(main, "title"));
        // After the refusal the bar's title must still read the contacts title.
        assertEquals(main.getString(Res.string(main, "combo_contacts")), title.getText().toString());
    }

    @Test
    public void meTabShowsWhatTheUserHolds() throws Exception {
        View root = openTab(4);
        TextView coupons = main.findViewById(Res.id(main, "tv_coupon_count"));
        // contentEquals compares any CharSequence by its characters, so a styled text still
        // matches.
        await(() -> "0".contentEquals(coupons.getText()));
        assertEquals(main.getString(Res.string(main, "menu_biz_create")),
                ((TextView) main.findViewById(Res.id(main, "tv_biz"))).getText().toString());
    }

    @Test
    public void messagesEntryInTheBarOpensMessagesByATouchInItsMiddle() throws Exception {
        openTab(0);
        // Filled inside the wait below by getGlobalVisibleRect and read afterwards for the touch
        // point.
        Rect shown = new Rect();
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); // the bar is laid out
            View entry = main.getWindow().getDecorView().findViewById(Res.id(main, "menu_alert"));
            // A zero width means the entry is not laid out yet, so its centre would be
            // meaningless.
            return entry != null && entry.getGlobalVisibleRect(shown) && shown.width() > 0;
        });
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the screens opened before (the community picker) are left
        }
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // A down then an up at the entry's centre, with both times 0 and no meta state, makes
            // one tap.
            MotionEvent touch = MotionEvent.obtain(0, 0, action, shown.exactCenterX(), shown.exactCenterY(), 0);
            main.getWindow().getDecorView().dispatchTouchEvent(touch);
            // The event goes back to the pool once it has been dispatched.
            touch.recycle();
        }
        shadowOf(Looper.getMainLooper()).idle(); // the view clicks once the touch is handled
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertNotNull(opened);
        // The opened screen must name SessionFragment under "fragment-name".
        assertEquals(SessionFragment.class.getName(), opened.getStringExtra("fragment-name"));
    }

    /** Whether a view under root shows the text, once the frames due in 20 ms have been drawn (the list lays its rows out). */
    private static boolean shown(View root, String text) {
        // Each try advances the clock by 20 ms, so a wait of N tries lets N times 20 ms of frames
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        return has(root, text);
    }

    private static boolean has(View root, String text) {
        // isShown is false if this view or any ancestor is hidden, so text on a tab that is not
        // visible does not count.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) {
            return true;
        }
        // Depth-first search; for a view that is not a group the condition is false at once and
        // the loop never runs.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            if (has(((ViewGroup) root).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
