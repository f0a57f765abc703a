/*
 * Tests the communication hall both as its own activity and as a page inside the maker zone
 * screen, against a StandInServer started before and stopped after each test. Posts are created
 * through the app's NewTopicRequest sent by RestRequestManager, so the server holds them in the
 * given forum before any screen opens. The first test checks that only the hall forum's post is
 * listed and that it opens its detail. The second opens the zone through the launch pad action,
 * recreates it as a screen rotation does, and checks that the hall page still lists its post.
 */
package com.taltevo.android.vendor.modual.communicationhall;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static com.taltevo.android.modual.StandInSession.await;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.taltevo.android.dispatcher.DispachingController;
import com.taltevo.android.forum.Post;
import com.taltevo.android.forum.activity.PostDetailActivity;
import com.taltevo.android.modual.StandInSession;
import com.taltevo.android.rest.forum.NewTopicRequest;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.volley.vendor.impl.RestRequestManager;
import com.taltevo.android.vendor.modual.hackerspace.HackerSpaceActivity;
import com.taltevo.rest.forum.NewTopicCommand;
import com.taltevo.rest.launchpad.ActionType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.StandInServer;

/**
 * The communication hall, as the launch pad's hall action opens it with its action data: the
 * posts of the hall's forum are listed, and a post opens its detail.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunicationHallActivityTest {

    /**
     * Forum id the hall is opened with; HALL_FORUM + 1 serves as a different forum whose post must
     * not appear.
     */
    private static final long HALL_FORUM = 77L;
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInSession.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Sends a topic whose subject is also its content, and returns only once the response has
     * arrived, so successive calls run one after another and the server holds every post before
     * the screen is built.
     */
    private static void post(long forumId, String subject) throws Exception {
        NewTopicCommand cmd = new NewTopicCommand();
        cmd.setForumId(forumId);
        cmd.setSubject(subject);
        cmd.setContent(subject);
        NewTopicRequest request = new NewTopicRequest(RuntimeEnvironment.getApplication(), cmd);
        // The subject doubles as the tag under which the request is queued.
        RestRequestManager.addRequest(request.call(), subject);
        await(() -> request.getRestResponse() != null);
    }

    @Test
    public void theHallForumsPostsAreListedAndOneOpens() throws Exception {
        StandInSession.logOn(server, "13800000051");
        post(HALL_FORUM, "Swap desks");
        post(HALL_FORUM + 1, "Elsewhere");
        // The forum id travels as JSON in the actionData extra, the same form the launch pad
        // action gives it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommunicationHallActivity.class)
                .putExtra("actionData", "{\"forumId\":" + HALL_FORUM + "}");
        CommunicationHallActivity hall = Robolectric.buildActivity(CommunicationHallActivity.class, intent).setup().get();
        // The list may not exist or be filled right after setup, so it is looked up again inside
        // every poll.
        await(() -> {
            ListView list = hall.findViewById(Res.id(hall, "list_shots"));
            return list != null && list.getAdapter().getCount() > 0 && list.getItemAtPosition(0) instanceof Post;
        });
        ListView list = hall.findViewById(Res.id(hall, "list_shots"));
        assertEquals(2, list.getAdapter().getCount()); // the post and the loading footer
        Post post = (Post) list.getItemAtPosition(0);
        assertEquals("Swap desks", post.getPostDTO().getSubject());

        // A null view and id 0 are enough for this list's click handler; only the class of the
        // started activity is checked.
        list.performItemClick(null, 0, 0);
        Intent detail = shadowOf(hall).getNextStartedActivity();
        assertEquals(PostDetailActivity.class.getName(), detail.getComponent().getClassName());
    }

    @Test
    public void theZonesHallShowsItsPostsAgainAfterTheScreenTurns() throws Exception {
        StandInSession.logOn(server, "13800000052");
        post(HALL_FORUM, "Swap desks");
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // The forum id travels inside the MAKERZONE action data, and the zone's hall page must
        // read it from there.
        DispachingController.forward(home, ActionType.MAKERZONE.getCode(), "{\"type\":2,\"forumId\":" + HALL_FORUM + "}");
        // The controller is kept, not just the activity, because recreate is called on it later.
        ActivityController<HackerSpaceActivity> shown = Robolectric.buildActivity(HackerSpaceActivity.class,
                shadowOf(home).getNextStartedActivity()).setup();
        await(() -> hallPost(shown.get()) != null);
        // recreate destroys the activity and builds a new one from its saved state, as a rotation
        // does; shown.get() then returns the new instance, so hallPost always checks the current
        // one.
        shown.recreate();
        await(() -> hallPost(shown.get()) != null);
        assertEquals("Swap desks", hallPost(shown.get()).getPostDTO().getSubject());
    }

    /** The first post that the zone's hall page lists, or null. */
    private static Post hallPost(HackerSpaceActivity zone) {
        View pager = zone.findViewById(Res.id(zone, "view_pager"));
        // The pager is measured and laid out at a fixed 480 by 800, so it adds its page fragments
        // without relying on a layout pass having already run.
        pager.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 480, 800);
        // Every fragment of the activity is scanned, since the hall page's place in the pager is
        // not assumed; pages whose view is not yet created are skipped.
        for (Fragment page : zone.getSupportFragmentManager().getFragments()) {
            if (page instanceof CommunicationHallFragment && page.getView() != null) {
                ListView list = page.getView().findViewById(Res.id(zone, "list_shots"));
                if (list != null && list.getAdapter().getCount() > 0 && list.getItemAtPosition(0) instanceof Post) {
                    return (Post) list.getItemAtPosition(0);
                }
            }
        }
        // Returning null keeps the caller's await polling until a post shows.
        return null;
    }
}
