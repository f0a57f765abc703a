/*
 * Checks the Me tab's posts and favourites views against a StandInServer. post sends a
 * NewTopicRequest and reads the new topic's id back from the server store. favorite sends the
 * favourite request that matches a topic or an activity. opened launches
 * PostAndActivityOfMineFragment in a FragmentLaunch host, waits for the topic, switches to the
 * activities tab and waits for the activity. The test posts first, checks the posts view, then
 * adds both favourites and checks the favourites view, so the calls must run in this order.
 */
package com.taltevo.android.modual.mine.fragment;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.taltevo.android.R;
import com.taltevo.android.base.FragmentLaunch;
import com.taltevo.android.forum.Post;
import com.taltevo.android.forum.PostCategory;
import com.taltevo.android.modual.StandInSession;
import com.taltevo.android.rest.activity.AddUserFavoriteRequest;
import com.taltevo.android.rest.forum.NewTopicRequest;
import com.taltevo.android.rest.user.FavoriteRequest;
import com.taltevo.rest.forum.NewTopicCommand;
import com.taltevo.rest.forum.PostDTO;
import com.taltevo.rest.user.AddUserFavoriteCommand;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StandInServer;

/**
 * The user's posts and favourites, as the Me tab's rows open them: the posts tab lists the topics
 * he posted, the activities tab the activities he posted; the favourites list those he keeps.
 */
@RunWith(RobolectricTestRunner.class)
public class PostAndActivityOfMineFragmentTest {

    /**
     * Started before each test and stopped after it; posts and favourites land in its store.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInSession.start();
        StandInSession.logOn(server, "13800000051");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Posts a topic, with the activity of the JSON when there is one; returns its id. */
    private long post(String subject, String activity) throws Exception {
        NewTopicCommand cmd = new NewTopicCommand();
        cmd.setForumId(1L);
        cmd.setSubject(subject);
        cmd.setContent(subject);
        // A null activity posts a plain topic. Otherwise the embed app id of the activity category
        // marks the JSON as an activity, and the activities tab is expected to list it.
        if (activity != null) {
            cmd.setEmbeddedAppId(PostCategory.ACTIVITY.getEmbedAppId());
            cmd.setEmbeddedJson(activity);
        }
        StandInSession.send(new NewTopicRequest(RuntimeEnvironment.getApplication(), cmd));
        // Reads the id of the last stored post, so it is the right id only if this request's post
        // is the newest one in the store.
        return (Long) server.store().posts().get(server.store().posts().size() - 1).get("id");
    }

    /**
     * Topics go through FavoriteRequest, which also takes the post wrapped from a PostDTO carrying
     * only the id. Any other type goes through AddUserFavoriteRequest with no post.
     */
    private static void favorite(String type, long targetId) throws Exception {
        AddUserFavoriteCommand cmd = new AddUserFavoriteCommand();
        cmd.setTargetType(type);
        cmd.setTargetId(targetId);
        PostDTO dto = new PostDTO();
        dto.setId(targetId);
        StandInSession.send("topic".equals(type) ? new FavoriteRequest(RuntimeEnvironment.getApplication(), cmd, Post.wrap(dto))
                : new AddUserFavoriteRequest(RuntimeEnvironment.getApplication(), cmd, null));
    }

    /** Opens the posts (1) or favourites (2), which show the topic, and their activities tab, which shows the activity. */
    private static void opened(int type, String topic, String activity) throws Exception {
        // The host activity only captures the intent that actionActivity starts; type 1 opens the
        // posts view and type 2 the favourites view.
        Activity me = Robolectric.buildActivity(Activity.class).setup().get();
        PostAndActivityOfMineFragment.actionActivity(me, type);
        FragmentLaunch mine = Robolectric.buildActivity(FragmentLaunch.class, shadowOf(me).getNextStartedActivity()).setup().get();
        // Waits until the topic's text is shown anywhere in the window before switching tabs.
        StandInSession.awaitShown(mine.getWindow().getDecorView(), topic);
        mine.findViewById(R.id.rb_of_mine_activities).performClick();
        StandInSession.awaitShown(mine.getWindow().getDecorView(), activity);
    }

    @Test
    public void postedAndFavouriteTopicsAndActivitiesAreListed() throws Exception {
        long topic = post("Lost keys", null);
        // The JSON gives the activity's subject, place and start time; its subject is the text
        // awaited on the activities tab.
        long run = post("Park run", "{\"subject\":\"Park run\",\"location\":\"Gate\",\"startTime\":\"2026-12-20 09:00:00\"}");
        opened(1, "Lost keys", "Park run");

        // Favourites are added only after the posts check, so the first opened call sees the
        // user's posts alone.
        favorite("topic", topic);
        favorite("activity", run);
        opened(2, "Lost keys", "Park run");
    }
}
