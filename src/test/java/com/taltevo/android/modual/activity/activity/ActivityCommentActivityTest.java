package com.taltevo.android.modual.activity.activity;

import static com.taltevo.android.modual.StandInSession.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.modual.StandInSession;
import com.taltevo.android.modual.activity.adapter.ActivityDetailAdapter;
import com.taltevo.android.rest.forum.NewCommentRequest;
import com.taltevo.android.rest.forum.NewTopicRequest;
import com.taltevo.android.volley.vendor.impl.RestRequestManager;
import com.taltevo.rest.forum.NewCommentCommand;
import com.taltevo.rest.forum.NewTopicCommand;
import com.taltevo.rest.forum.PostDTO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

/**
 * All the comments of an activity's post, opened from its details' comment page when it has more
 * than it previews: they are listed, a comment sent there reaches the post, and back on the
 * details the preview leads with it.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityCommentActivityTest {

    /**
     * Forum id shared by the topic and all of its comments.
     */
    private static final long FORUM = 9101L;

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInSession.start();
        StandInSession.logOn(server, "13800138021");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void commentSentOnTheFullListReachesThePost() throws Exception {
        Activity post = Robolectric.buildActivity(Activity.class).setup().get();
        NewTopicCommand topic = new NewTopicCommand();
        topic.setForumId(FORUM);
        topic.setSubject("Team hike");
        RestRequestManager.addRequest(new NewTopicRequest(post, topic).call(), post);
        await(() -> server.store().posts().size() == 1);
        long topicId = (Long) server.store().posts().get(0).get("id");
        for (int i = 0; i < 6; i++) {
            NewCommentCommand comment = new NewCommentCommand();
            comment.setForumId(FORUM);
            comment.setTopicId(topicId);
            comment.setContent("Count me in " + i);
            // All six requests are queued at once; only their total is awaited below, not their
            // order.
            RestRequestManager.addRequest(new NewCommentRequest(post, comment, null).call(), post);
        }
        // Compared as a Long, like the 7L asserted later; holds once all six comments are counted
        // on the topic.
        await(() -> Long.valueOf(6).equals(server.store().posts().get(0).get("childCount")));
        // The activity's first argument is the topic id, so the details show that post's comments.
        long id = server.activity.addActivity(topicId, "Team hike", "North gate", "2026-12-20 09:00:00");
        ActivityDetailActivity.actionActivity(post, "{\"activityId\":" + id + ",\"postId\":" + topicId + "}");
        ActivityDetailActivity detail = Robolectric.buildActivity(ActivityDetailActivity.class,
                shadowOf(post).getNextStartedActivity()).setup().get();
        await(() -> ActivityDetailActivity.getViewPager(detail) != null);
        ActivityDetailAdapter pages = ActivityDetailActivity.getViewPager(detail);
        Fragment evaluate = pages.getItem(pages.getIndexOfEvaluateFragment());
        // The fragment's view exists only after the pager builds it, and the hint is shown only
        // when there are more comments than the preview holds, so both are awaited.
        await(() -> evaluate.getView() != null
                && evaluate.getView().findViewById(R.id.tv_comment_hint).getVisibility() == View.VISIBLE);
        TextView hint = evaluate.getView().findViewById(R.id.tv_comment_hint);
        assertEquals("查看全部6条评论", hint.getText().toString());

        hint.performClick();
        Intent all = shadowOf(detail).getNextStartedActivity();
        ActivityCommentActivity comments = Robolectric.buildActivity(ActivityCommentActivity.class, all).setup().get();
        RecyclerView rows = comments.findViewById(R.id.recycler_view);
        // Seven items for six comments, so the list holds one item beyond the comments.
        await(() -> rows.getAdapter().getItemCount() == 7);
        ((EditText) comments.findViewById(R.id.et_forum_input_content)).setText("Me too");
        comments.findViewById(R.id.btn_forum_input_send).performClick();
        await(() -> rows.getAdapter().getItemCount() == 8);
        assertEquals(7L, server.store().posts().get(0).get("childCount"));

        shadowOf(comments).clickMenuItem(android.R.id.home);
        assertTrue(comments.isFinishing());
        // The result is delivered by hand with no data, and the hint is then awaited until it
        // reads the new total of seven.
        shadowOf(detail).receiveResult(all, shadowOf(comments).getResultCode(), null);
        await(() -> hint.getText().toString().equals("查看全部7条评论"));
        ViewGroup preview = evaluate.getView().findViewById(R.id.layout_comments);
        // The preview's first child carries its PostDTO as the view tag, so its content can be
        // read back.
        assertEquals("Me too", ((PostDTO) preview.getChildAt(0).getTag()).getContent());
    }
}
