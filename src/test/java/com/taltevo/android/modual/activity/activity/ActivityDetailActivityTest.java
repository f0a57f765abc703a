package com.taltevo.android.modual.activity.activity;

import static com.taltevo.android.modual.StandInSession.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.taltevo.android.R;
import com.taltevo.android.base.FragmentLaunch;
import com.taltevo.android.browser.ui.WebViewFragment;
import com.taltevo.android.events.live.SyncLiveState2RemoteEvent;
import com.taltevo.android.forum.PostCategory;
import com.taltevo.android.modual.StandInSession;
import com.taltevo.android.modual.activity.fragment.ActivityDetailFragment;
import com.taltevo.android.plugin.live.PlaybackActivity;
import com.taltevo.android.preferences.LocalPreferences;
import com.taltevo.android.rest.forum.NewTopicRequest;
import com.taltevo.android.start.StartApp;
import com.taltevo.rest.forum.NewTopicCommand;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import server.StandInServer;

/**
 * An activity opened from its post: the details load from the server, signing up two adults
 * and a child on the confirm screen reaches the server, and the details then count the sign-up,
 * whose count opens the list of those signed up; 签到, offered once signed up, then has the server
 * take the user as checked in, which the button then reads; the introduction page loads the post's content page; a
 * comment typed in the input that 评论 opens reaches the post and shows in sight on the comments page;
 * the live of an activity shown by video, once its live screen reports it started, is watched
 * from the cover; the creator of an activity whose sign-ups need confirming confirms one from that list;
 * the end of a roster's first page brings its next page, once; a sign-up order, once paid, ends its
 * pay countdown.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityDetailActivityTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInSession.start();
        StandInSession.logOn(server, "13800138001");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The details of activity id, opened from its post as the activities list opens them. */
    private static ActivityDetailActivity openDetails(long id, long postId) {
        Activity post = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityDetailActivity.actionActivity(post, "{\"activityId\":" + id + ",\"postId\":" + postId + "}");
        return Robolectric.buildActivity(ActivityDetailActivity.class,
                shadowOf(post).getNextStartedActivity()).setup().get();
    }

    @Test
    public void signUpFromTheDetailsIsCountedAndCheckInTaken() throws Exception {
        long id = server.activity.addActivity(5L, "Team hike", "North gate", "2026-12-20 09:00:00");
        ActivityDetailActivity detail = openDetails(id, 5L);
        await(() -> text(detail, R.id.tv_activity_subject).equals("Team hike"));
        assertEquals("North gate", text(detail, R.id.tv_location));
        assertEquals("0", text(detail, R.id.tv_apply_count));
        assertFalse(detail.findViewById(R.id.btn_cancel_sign_up).isShown());
        assertFalse(detail.findViewById(R.id.btn_sign).isShown());

        detail.findViewById(R.id.btn_sign_up).performClick();
        Intent confirmIntent = shadowOf(detail).getNextStartedActivity();
        ActivityConfirmSignUpActivity confirm = Robolectric.buildActivity(ActivityConfirmSignUpActivity.class,
                confirmIntent).setup().get();
        assertEquals("Team hike", text(confirm, R.id.tv_subject));
        ((EditText) confirm.findViewById(R.id.et_adult_count)).setText("2");
        ((EditText) confirm.findViewById(R.id.et_child_count)).setText("1");
        confirm.findViewById(R.id.btn_confirm).performClick();
        await(confirm::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(confirm).getResultCode());
        assertEquals(Integer.valueOf(3), server.activity.signedUp(id, LocalPreferences.getUid(confirm)));

        shadowOf(detail).receiveResult(confirmIntent, Activity.RESULT_OK, null);
        await(() -> text(detail, R.id.tv_apply_count).equals("1"));
        assertFalse(detail.findViewById(R.id.btn_sign_up).isShown());
        assertTrue(detail.findViewById(R.id.btn_cancel_sign_up).isShown());

        detail.findViewById(R.id.tv_apply_count).performClick();
        FragmentLaunch members = Robolectric.buildActivity(FragmentLaunch.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        await(() -> StandInSession.find(members.getWindow().getDecorView(), "13800138001") != null);

        assertTrue(detail.findViewById(R.id.btn_sign).isEnabled());
        detail.findViewById(R.id.btn_sign).performClick();
        await(() -> text(detail, R.id.btn_sign).equals("已签到"));
        assertFalse(detail.findViewById(R.id.btn_sign).isEnabled());
    }

    @Test
    public void theSignUpOrderPaidEndsItsCountdown() throws Exception {
        long id = server.activity.addActivity(6L, "Boat trip", "Pier", "2026-12-21 10:00:00");
        ActivityDetailActivity detail = openDetails(id, 6L);
        await(() -> text(detail, R.id.tv_activity_subject).equals("Boat trip"));
        detail.findViewById(R.id.tv_pay).performClick();
        await(() -> detail.findViewById(R.id.layout_countdown).getVisibility() == View.VISIBLE);

        String orderNo = ActivityDetailActivity.getPaymentOrderNo(detail);
        assertNotNull(orderNo);
        detail.sendBroadcast(new Intent("com.taltevo.park.xmtec.localaction.pay_success")
                .putExtra("payment_order_no", orderNo));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, detail.findViewById(R.id.layout_countdown).getVisibility());
    }

    @Test
    public void commentTypedOnTheDetailsReachesThePost() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        NewTopicCommand topic = new NewTopicCommand();
        topic.setForumId(9102L);
        topic.setSubject("Team hike");
        topic.setEmbeddedAppId(PostCategory.ACTIVITY.getEmbedAppId());
        topic.setEmbeddedJson("{\"subject\":\"Team hike\",\"location\":\"North gate\",\"startTime\":\"2026-12-20 09:00:00\"}");
        StandInSession.send(new NewTopicRequest(home, topic));
        // the activities list opens the activity that the post embeds
        ActivityDetailActivity.actionActivity(home, (String) server.store().posts().get(0).get("embeddedJson"));
        ActivityDetailActivity detail = Robolectric.buildActivity(ActivityDetailActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        await(() -> ActivityDetailActivity.getViewPager(detail) != null);
        // the introduction (活动简介) loads the post's content page, not the 即将上线 state
        shadowOf(Looper.getMainLooper()).idle();
        WebViewFragment intro = (WebViewFragment) ActivityDetailActivity.getViewPager(detail).getItem(0);
        assertNotNull(shadowOf(intro.getWebView()).getLastLoadedUrl());
        assertEquals(server.store().posts().get(0).get("contentUrl"), shadowOf(intro.getWebView()).getLastLoadedUrl());

        detail.findViewById(R.id.fab_input).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.et_forum_input_content)).setText("Count me in");
        // frames pass until the input is still (a window that lays itself out again on each frame never is)
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int i = 0; !looper.isIdle(); i++) {
            assertTrue(i < 100);
            looper.runOneTask();
        }
        input.findViewById(R.id.btn_forum_input_send).performClick();
        await(() -> Long.valueOf(1).equals(server.store().posts().get(0).get("childCount")));
        // the comments page, shown, has room for the comment
        ((ViewPager) detail.findViewById(R.id.view_pager_activity_detail)).setCurrentItem(1, false);
        await(() -> StandInSession.find(detail.getWindow().getDecorView(), "Count me in") != null);
        assertTrue(StandInSession.find(detail.getWindow().getDecorView(), "Count me in").getGlobalVisibleRect(new Rect()));
    }

    @Test
    public void theCreatorConfirmsASignUpFromTheRoster() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        NewTopicCommand topic = new NewTopicCommand();
        topic.setForumId(9102L);
        topic.setSubject("Team hike");
        topic.setEmbeddedAppId(PostCategory.ACTIVITY.getEmbedAppId());
        topic.setEmbeddedJson("{\"subject\":\"Team hike\",\"location\":\"North gate\","
                + "\"startTime\":\"2026-12-20 09:00:00\",\"checkinFlag\":1,\"confirmFlag\":1}");
        StandInSession.send(new NewTopicRequest(home, topic));
        String embedded = (String) server.store().posts().get(0).get("embeddedJson");
        long id = ((Number) new Gson().fromJson(embedded, Map.class).get("activityId")).longValue();
        server.activity.signUp(id, server.store().addUser("13800138002", "secret").id, 1);

        ActivityDetailActivity.actionActivity(home, embedded);
        ActivityDetailActivity detail = Robolectric.buildActivity(ActivityDetailActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        await(() -> text(detail, R.id.tv_apply_count).equals("1"));
        detail.findViewById(R.id.tv_apply_count).performClick();
        FragmentLaunch members = Robolectric.buildActivity(FragmentLaunch.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        View roster = members.getWindow().getDecorView();
        await(() -> StandInSession.find(roster, "13800138002") != null);
        // the creator is offered the confirm button of the sign-up waiting for it, and confirms it
        View row = (View) StandInSession.find(roster, "13800138002").getParent();
        while (row.findViewById(R.id.tv_confirm) == null) {
            row = (View) row.getParent();
        }
        View confirm = row.findViewById(R.id.tv_confirm);
        assertTrue(confirm.isShown());
        confirm.performClick();
        View signedUp = row;
        await(() -> !signedUp.findViewById(R.id.tv_confirm).isShown());
        assertEquals("未签到", ((TextView) row.findViewById(R.id.tv_check_in_flag)).getText().toString());
    }

    @Test
    public void theRosterEndBringsItsNextPage() throws Exception {
        long id = server.activity.addActivity(7L, "Relay", "Track", "2026-12-22 08:00:00");
        for (int i = 0; i <= 20; i++) { // a page and one more
            server.activity.signUp(id, server.store().addUser("139001001" + (10 + i), "secret").id, 1);
        }
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityDetailFragment.actionActivity(home, id);
        FragmentLaunch members = Robolectric.buildActivity(FragmentLaunch.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        ListView list = members.findViewById(R.id.list_enroll_members);
        await(() -> list.getCount() == 22); // the header, the first page and the footer
        for (int i = 0; i < 20 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
            StartApp.pushUp(list);
            shadowOf(Looper.getMainLooper()).idle();
        }
        await(() -> list.getCount() == 23);
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(23, list.getCount());
    }

    @Test
    public void aStartedLiveIsWatchedFromTheCover() throws Exception {
        long id = server.activity.addActivity(6L, "Launch day", "Hall", "2026-12-21 10:00:00");
        server.activity.supportVideo(id);
        Intent intent = new Intent().putExtra("activityId", id);
        ActivityDetailActivity detail = Robolectric.buildActivity(ActivityDetailActivity.class,
                intent.setClass(RuntimeEnvironment.getApplication(), ActivityDetailActivity.class)).setup().get();
        await(() -> text(detail, R.id.tv_activity_subject).equals("Launch day"));

        // the live screen reports its stream live: the state reaches the server, the details reload
        EventBus.getDefault().post(new SyncLiveState2RemoteEvent("v1", null, (byte) 1));
        await(() -> Byte.valueOf((byte) 1).equals(ActivityDetailActivity.getActivityDto(detail).getVideoState()));
        detail.findViewById(R.id.layout_cover).performClick();
        await(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent playback = shadowOf(detail).getNextStartedActivity();
        assertEquals(PlaybackActivity.class.getName(), playback.getComponent().getClassName());
        assertEquals("v1", playback.getStringExtra("vid"));
        assertEquals("Launch day", playback.getStringExtra("liveTitle"));
        assertTrue(playback.getBooleanExtra("isLive", false));
    }
}
