package com.taltevo.android.modual.activity.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.brivatix.sdk.core.net.ApiHelper;
import com.taltevo.activity.FindActivityDetailsRestResponse;
import com.taltevo.activity.GetActivityVideoInfoRestResponse;
import com.taltevo.android.R;
import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.events.activity.CloseActivityEvent;
import com.taltevo.android.events.activity.HideActivityBtnEvent;
import com.taltevo.android.events.live.SyncLiveState2RemoteEvent;
import com.taltevo.android.modual.activity.ActivityConstants;
import com.taltevo.android.modual.activity.ActivityRequestManager;
import com.taltevo.android.modual.activity.ActivityUtils;
import com.taltevo.android.modual.activity.IActivityRequestManager;
import com.taltevo.android.modual.activity.adapter.ActivityDetailAdapter;
import com.taltevo.android.modual.activity.event.UpdateActivityDetailFloatingActionButtonEvent;
import com.taltevo.android.modual.activity.event.UpdateCommentCountEvent;
import com.taltevo.android.rest.activity.FindActivityDetailsRequest;
import com.taltevo.android.rest.forum.GetTopicRequest;
import com.taltevo.android.sdk.widget.SubmitTextView;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.impl.RestRequestManager;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.activity.ActivityDTO;
import com.taltevo.rest.activity.ActivityListCommand;
import com.taltevo.rest.activity.ListActivityAttachmentsRestResponse;
import com.taltevo.rest.activity.VideoState;
import com.taltevo.forum.GetTopicRestResponse;
import com.taltevo.rest.forum.GetTopicCommand;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Shows one activity, given as json, by the router's activityId or by the post that carries it
 * (forumId, topicId), with its sign-up, cancel and check-in actions.
 */
public class ActivityDetailActivity extends BaseFragmentActivity implements RestCallback {

    private static final String KEY_ACTIVITY_JSON = "activity_json";
    private static final String KEY_ACTIVITY_ID = "activityId";
    private static final int REST_ID_FIND_DETAILS = 1;
    private static final int REST_ID_GET_TOPIC = 2;
    // the sign-up order is paid within this time
    private static final long PAY_COUNTDOWN_MILLIS = 15 * 60 * 1000L;

    public enum MENU_STYLE {
        LIGHT, DARK
    }

    private ActivityDTO mActivityDTO;
    private ActivityRequestManager mPresenter;
    private ActivityDetailAdapter mAdapter;
    private View mRootView;
    private View mCountdownLayout;
    private TextView mTvCountdown;
    private SubmitTextView mTvPay;
    private View mCancelSignUpItem;
    private View mCancelSignUpToolItem;
    private String mPaymentOrderNo;
    private ActivityDetailActivity$6 mCountDownTimer;
    private final ActivityDetailActivity$1 mPayReceiver = new ActivityDetailActivity$1(this);

    public static void actionActivity(Context context, String activityJson) {
        Intent intent = new Intent(context, ActivityDetailActivity.class);
        intent.putExtra(KEY_ACTIVITY_JSON, activityJson);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void actionActivityForNewTask(Context context, String activityJson) {
        Intent intent = new Intent(context, ActivityDetailActivity.class);
        intent.putExtra(KEY_ACTIVITY_JSON, activityJson);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activity_detail);
        mPresenter = new ActivityRequestManager(this);
        mRootView = findViewById(R.id.layout_activity_detail_root);
        mCountdownLayout = findViewById(R.id.layout_countdown);
        mTvCountdown = (TextView) findViewById(R.id.tv_countdown);
        mTvPay = (SubmitTextView) findViewById(R.id.tv_pay);
        mCancelSignUpItem = findViewById(R.id.btn_cancel_sign_up);
        mCancelSignUpToolItem = findViewById(R.id.btn_cancel_sign_up_tool);
        ActivityDetailActivity$9 clickListener = new ActivityDetailActivity$9(this);
        int[] ids = {R.id.tv_location, R.id.tv_apply_count, R.id.tv_attachments, R.id.btn_sign_up,
                R.id.btn_cancel_sign_up, R.id.btn_cancel_sign_up_tool, R.id.btn_sign, R.id.tv_live_start,
                R.id.tv_pay, R.id.fab_input, R.id.layout_cover};
        for (int id : ids) {
            findViewById(id).setOnClickListener(clickListener);
        }

        String json = getIntent().getStringExtra(KEY_ACTIVITY_JSON);
        mActivityDTO = json == null ? null : GsonHelper.fromJson(json, ActivityDTO.class);
        Long activityId = mActivityDTO != null ? mActivityDTO.getActivityId()
                : getIntent().hasExtra(KEY_ACTIVITY_ID) ? getIntent().getLongExtra(KEY_ACTIVITY_ID, 0L) : null;
        bindActivity();
        if (activityId != null) {
            loadDetails(activityId);
        } else if (getIntent().hasExtra("topicId")) { // the launch pad's item names the post that carries the activity
            loadTopic(getIntent().getLongExtra("forumId", 0L), getIntent().getLongExtra("topicId", 0L));
        }
        EventBus.getDefault().register(this);
        registerReceiver(mPayReceiver, new IntentFilter("com.taltevo.park.xmtec.localaction.pay_success"));
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        unregisterReceiver(mPayReceiver);
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        super.onDestroy();
    }

    private void loadDetails(Long activityId) {
        ActivityListCommand cmd = new ActivityListCommand();
        cmd.setActivityId(activityId);
        FindActivityDetailsRequest request = new FindActivityDetailsRequest(this, cmd);
        request.setId(REST_ID_FIND_DETAILS);
        request.setRestCallback(this);
        RestRequestManager.addRequest(request.call(), this);
    }

    private void bindActivity() {
        if (mActivityDTO == null) {
            return;
        }
        setTitle(mActivityDTO.getSubject());
        ((TextView) findViewById(R.id.tv_activity_subject)).setText(mActivityDTO.getSubject());
        ((TextView) findViewById(R.id.tv_location)).setText(mActivityDTO.getLocation());
        ((TextView) findViewById(R.id.tv_apply_count)).setText(String.valueOf(
                mActivityDTO.getEnrollUserCount() == null ? 0 : mActivityDTO.getEnrollUserCount()));
        // enroll is offered to who has not signed up (status 1), cancel to who has (2 signed up, 3 checked in)
        boolean enrolled = mActivityDTO.getUserActivityStatus() != null && mActivityDTO.getUserActivityStatus() > 1;
        findViewById(R.id.btn_sign_up).setVisibility(enrolled ? View.GONE : View.VISIBLE);
        mCancelSignUpItem.setVisibility(enrolled ? View.VISIBLE : View.GONE);
        mCancelSignUpItem.setEnabled(true);
        // check-in, as the forum's activity card offers it, where the activity takes check-ins: to who
        // signed up (2) where sign-ups need no confirming, or whose sign-up was confirmed (4); 3 checked in
        Byte status = mActivityDTO.getUserActivityStatus();
        boolean checkedIn = status != null && status == ActivityConstants.USER_CHECKED_IN;
        boolean checkIn = ActivityUtils.needCheckin(mActivityDTO) && status != null
                && (status == ActivityConstants.USER_CONFIRMED || status == ActivityConstants.USER_ENROLLED
                && !ActivityUtils.needConfirm(mActivityDTO));
        TextView sign = (TextView) findViewById(R.id.btn_sign);
        sign.setVisibility(checkedIn || checkIn ? View.VISIBLE : View.GONE);
        sign.setEnabled(!checkedIn);
        sign.setText(checkedIn ? R.string.forum_activity_checked_in : R.string.activity_detail_check_in);
        // The pager shows the post that carries the activity (its content and comments): it is
        // built once that post has come.
        if (mAdapter == null && mActivityDTO.getPostId() != null) {
            loadTopic(mActivityDTO.getForumId(), mActivityDTO.getPostId());
        }
    }

    private void loadTopic(Long forumId, Long topicId) {
        GetTopicCommand cmd = new GetTopicCommand();
        cmd.setTopicId(topicId);
        cmd.setForumId(forumId);
        GetTopicRequest request = new GetTopicRequest(this, cmd);
        request.setId(REST_ID_GET_TOPIC);
        request.setRestCallback(this);
        RestRequestManager.addRequest(request.call(), this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 8: the sign-up confirm screen
        if (resultCode == RESULT_OK && mActivityDTO != null) {
            loadDetails(mActivityDTO.getActivityId());
        }
    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        switch (request.getId()) {
            case REST_ID_FIND_DETAILS:
                FindActivityDetailsRestResponse details = (FindActivityDetailsRestResponse) response;
                if (details.getResponse() != null && details.getResponse().getActivity() != null) {
                    mActivityDTO = details.getResponse().getActivity();
                    bindActivity();
                }
                return true;
            case REST_ID_GET_TOPIC:
                GetTopicRestResponse topic = (GetTopicRestResponse) response;
                if (mActivityDTO == null && topic.getResponse() != null) { // the activity that the post embeds
                    mActivityDTO = GsonHelper.fromJson(topic.getResponse().getEmbeddedJson(), ActivityDTO.class);
                    loadDetails(mActivityDTO.getActivityId());
                }
                if (mAdapter == null && topic.getResponse() != null) {
                    mAdapter = new ActivityDetailAdapter(getSupportFragmentManager(), GsonHelper.toJson(topic.getResponse()), mActivityDTO);
                    ViewPager pager = (ViewPager) findViewById(R.id.view_pager_activity_detail);
                    pager.setAdapter(mAdapter);
                    ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(pager);
                }
                return true;
            case IActivityRequestManager.SIGN_UP_REQUEST_ID:
            case IActivityRequestManager.ENROLL_CANCEL_REQUEST_ID:
            case IActivityRequestManager.CHECK_IN_REQUEST_ID:
            case IActivityRequestManager.REST_ID_SET_ACTIVITY_VIDEO_INFO:
                loadDetails(mActivityDTO.getActivityId());
                return true;
            case IActivityRequestManager.REST_ID_LIST_ATTACHMENTS:
                ActivityAttachmentsActivity.actionActivity(this, mActivityDTO.getActivityId(),
                        GsonHelper.toJson(((ListActivityAttachmentsRestResponse) response).getResponse()));
                return true;
            case IActivityRequestManager.REST_CREATE_SIGN_UP_ORDER_REQUEST_ID:
                mTvPay.updateState(1);
                mCountdownLayout.setVisibility(View.VISIBLE);
                mCountDownTimer = new ActivityDetailActivity$6(this, PAY_COUNTDOWN_MILLIS, 1000L);
                mCountDownTimer.start();
                return true;
            case IActivityRequestManager.REST_ID_GET_VIDEO_INFO:
                // A video not live yet is started with a stream from the live service; a live or
                // recorded one is watched.
                mActivityDTO = ((GetActivityVideoInfoRestResponse) response).getResponse();
                switch (VideoState.fromCode(mActivityDTO.getVideoState())) {
                    case UN_READY:
                        showProgress();
                        ApiHelper.getInstance(this).getStream(new ActivityDetailActivity$7(this));
                        break;
                    default:
                        ActivityUtils.livePlayBack(this, mActivityDTO);
                        break;
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errorCode, String errDesc) {
        if (request.getId() == IActivityRequestManager.REST_CREATE_SIGN_UP_ORDER_REQUEST_ID) {
            mTvPay.updateState(1);
        }
        return false;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
        switch (state) {
            case RUNNING:
                showProgress();
                break;
            default:
                hideProgressDialog();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLiveSuccessEvent(SyncLiveState2RemoteEvent event) {
        mPresenter.setActivityVideoInfo(mActivityDTO.getActivityId(), event.roomId, event.vid, event.state, this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPageCloseEvent(CloseActivityEvent event) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHideBtnEvent(HideActivityBtnEvent event) {
        findViewById(R.id.btn_sign_up).setVisibility(View.GONE);
        mCancelSignUpItem.setVisibility(View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateActivityDetailFloatingActionButtonEvent(UpdateActivityDetailFloatingActionButtonEvent event) {
        findViewById(R.id.fab_input).setVisibility(View.VISIBLE);
    }

    @Subscribe
    public void onEvent(UpdateCommentCountEvent event) {
        loadDetails(mActivityDTO.getActivityId());
    }

    // Accessors for the listener classes beside this one.

    static ActivityDTO getActivityDto(ActivityDetailActivity activity) {
        return activity.mActivityDTO;
    }

    static ActivityRequestManager getPresenter(ActivityDetailActivity activity) {
        return activity.mPresenter;
    }

    static View getRootView(ActivityDetailActivity activity) {
        return activity.mRootView;
    }

    static View getCountdownLayout(ActivityDetailActivity activity) {
        return activity.mCountdownLayout;
    }

    static String getPaymentOrderNo(ActivityDetailActivity activity) {
        return activity.mPaymentOrderNo;
    }

    static SubmitTextView getPayStateHolder(ActivityDetailActivity activity) {
        return activity.mTvPay;
    }

    static ActivityDetailAdapter getViewPager(ActivityDetailActivity activity) {
        return activity.mAdapter;
    }

    static View getCancelSignUpItem(ActivityDetailActivity activity) {
        return activity.mCancelSignUpItem;
    }

    static View getCancelSignUpToolItem(ActivityDetailActivity activity) {
        return activity.mCancelSignUpToolItem;
    }

    static void updateCountdownText(ActivityDetailActivity activity, String text) {
        activity.mTvCountdown.setText(text);
    }

    static void onCountdownFinish(ActivityDetailActivity activity) {
        activity.mPaymentOrderNo = null;
        activity.loadDetails(activity.mActivityDTO.getActivityId());
    }

    static void cancelSignUp(ActivityDetailActivity activity, View item) {
        item.setEnabled(false);
        activity.mPresenter.enrollCancel(activity.mActivityDTO, null, activity);
    }

    static void signIn(ActivityDetailActivity activity, Activity context) {
        activity.mPresenter.checkIn(activity.mActivityDTO, activity.mActivityDTO.getActivityId(), null, activity);
    }

    static void startLive(ActivityDetailActivity activity) {
        activity.mPresenter.getVideoInfo(activity.mActivityDTO.getActivityId(), activity);
    }
}
