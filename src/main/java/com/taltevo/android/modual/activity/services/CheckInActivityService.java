/*
 * Submits an activity check-in in the background and then opens the related post. startService
 * packs the forum, topic and activity ids into an action intent, passed through
 * ServiceConnectionManager.createExplicitFromImplicitIntent before starting. onHandleIntent copies
 * the ids into fields, and checkInActivity sends a check-in command carrying only the activity id
 * before launching the post detail screen for the forum and topic.
 */
package com.taltevo.android.modual.activity.services;

import android.content.Context;
import android.content.Intent;

import com.taltevo.activity.CheckinRestResponse;
import com.taltevo.android.developer.ELog;
import com.taltevo.android.forum.activity.PostDetailActivity;
import com.taltevo.android.rest.activity.CheckinRequest;
import com.taltevo.android.services.IntentServiceBase;
import com.taltevo.android.tools.ServiceConnectionManager;
import com.taltevo.android.volley.framwork.toolbox.RequestFuture;
import com.taltevo.android.volley.vendor.impl.GsonRequest;
import com.taltevo.rest.activity.ActivityCheckinCommand;

/**
 * 后台提交签到活动任务
 */
public class CheckInActivityService extends IntentServiceBase {

    public static final String KEY_FORUM_ID = "key_forum_id";
    public static final String KEY_TOPIC_ID = "key_topic_id";
    public static final String KEY_ACTIVITY_ID = "key_activity_id";

    private long mForumId;
    private long mTopicId;
    private long mActivityId;

    /**
     * The ids travel as long extras; onHandleIntent reads any missing one as 0.
     */
    public static void startService(Context context, long forumId, long topicId, long activityId) {
        if (context == null) {
            ELog.e("!!!", "null == context");
        }
        Intent intent = new Intent("com.taltevo.park.xmtec.localaction.check_in_activity");
        intent.putExtra(KEY_FORUM_ID, forumId);
        intent.putExtra(KEY_TOPIC_ID, topicId);
        intent.putExtra(KEY_ACTIVITY_ID, activityId);
        context.startService(ServiceConnectionManager.createExplicitFromImplicitIntent(context, intent));
    }

    /**
     * Android instantiates services through a public no-argument constructor, so this one must
     * stay.
     */
    public CheckInActivityService() {
        this(CheckInActivityService.class.getName());
    }

    public CheckInActivityService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        mForumId = intent.getLongExtra(KEY_FORUM_ID, 0);
        mTopicId = intent.getLongExtra(KEY_TOPIC_ID, 0);
        mActivityId = intent.getLongExtra(KEY_ACTIVITY_ID, 0);

        checkInActivity();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void checkInActivity() {
        ActivityCheckinCommand command = new ActivityCheckinCommand();
        command.setActivityId(mActivityId);

        // The future is both success and error listener of the GsonRequest, and its result is
        // never read here, so the post screen opens whatever the check-in outcome.
        RequestFuture<CheckinRestResponse> future = RequestFuture.newFuture();
        CheckinRequest request = new CheckinRequest(CheckInActivityService.this, command);
        GsonRequest gsonRequest = new GsonRequest(request, future, future, false);
        executeRequest(gsonRequest);

        // The new-task variant is used because the launch comes from a service context rather than
        // an activity.
        PostDetailActivity.actionActivityNewTask(getBaseContext(), mForumId, mTopicId);
    }
}
