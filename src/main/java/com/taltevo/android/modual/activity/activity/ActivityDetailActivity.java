/*
 * Loads and shows one activity, keeps its sign-up, cancel and check-in controls in step with the
 * user's status, and runs a 15-minute pay countdown once a sign-up order is created. The screen
 * can start from an activity json, an activityId extra, or a forumId and topicId pair; the id path
 * and the topic path both end in loadDetails, whose reply replaces mActivityDTO and reruns
 * bindActivity. bindActivity requests the carrying post once, and that reply builds the ViewPager.
 * All REST replies come back through onRestComplete, switched on request id, while EventBus events
 * and the pay-success broadcast trigger reloads. The nested static classes reach the screen's
 * private state only through the static accessors.
 */
package com.taltevo.android.modual.activity.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.brivatix.sdk.core.bean.StreamInfoEntity;
import com.brivatix.sdk.core.net.ApiHelper;
import com.brivatix.sdk.core.net.MyRequestCallBack;
import com.taltevo.activity.FindActivityDetailsRestResponse;
import com.taltevo.activity.GetActivityVideoInfoRestResponse;
import com.taltevo.android.R;
import com.taltevo.android.access.Access;
import com.taltevo.android.access.AccessController;
import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.events.activity.CloseActivityEvent;
import com.taltevo.android.events.activity.HideActivityBtnEvent;
import com.taltevo.android.events.live.SyncLiveState2RemoteEvent;
import com.taltevo.android.modual.activity.ActivityConstants;
import com.taltevo.android.modual.activity.ActivityRequestManager;
import com.taltevo.android.modual.activity.ActivityUtils;
import com.taltevo.android.modual.activity.IActivityRequestManager;
import com.taltevo.android.modual.activity.adapter.ActivityDetailAdapter;
import com.taltevo.android.modual.activity.event.ActivityDetailInputEvent;
import com.taltevo.android.modual.activity.event.UpdateActivityDetailFloatingActionButtonEvent;
import com.taltevo.android.modual.activity.event.UpdateCommentCountEvent;
import com.taltevo.android.modual.activity.fragment.ActivityDetailFragment;
import com.taltevo.android.modual.address.LocateAddressActivity;
import com.taltevo.android.plugin.live.Live;
import com.taltevo.android.rest.activity.FindActivityDetailsRequest;
import com.taltevo.android.rest.forum.GetTopicRequest;
import com.taltevo.android.sdk.widget.MildClickListener;
import com.taltevo.android.sdk.widget.SubmitTextView;
import com.taltevo.android.tools.DateUtils;
import com.taltevo.android.vendor.widget.countdownview.CustomCountDownTimer;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.impl.RestRequestManager;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.activity.ActivityDTO;
import com.taltevo.rest.activity.ActivityListCommand;
import com.taltevo.rest.activity.ActivityVideoSupportType;
import com.taltevo.rest.activity.CreateSignupOrderRestResponse;
import com.taltevo.rest.activity.ListActivityAttachmentsRestResponse;
import com.taltevo.rest.activity.VideoState;
import com.taltevo.forum.GetTopicRestResponse;
import com.taltevo.rest.forum.GetTopicCommand;
import com.taltevo.rest.order.CommonOrderDTO;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jacoco.agent.rt.internal_14f7ee5.Offline;

/**
 * Shows one activity, given as json, by the router's activityId or by the post that carries it
 * (forumId, topicId), with its sign-up, cancel and check-in actions.
 */
public class ActivityDetailActivity extends BaseFragmentActivity implements RestCallback {

    /**
     * Intent extra keys; in onCreate the json extra takes priority over activityId.
     */
    private static final String KEY_ACTIVITY_JSON = "activity_json";
    private static final String KEY_ACTIVITY_ID = "activityId";
    /**
     * These ids share one switch in onRestComplete with the IActivityRequestManager ids, so they
     * must differ from all of them or the duplicate case labels fail to compile.
     */
    private static final int REST_ID_FIND_DETAILS = 1;
    private static final int REST_ID_GET_TOPIC = 2;
    // the sign-up order is paid within this time
    private static final long PAY_COUNTDOWN_MILLIS = 15 * 60 * 1000L;

    public enum MENU_STYLE {
        LIGHT, DARK
    }

    /**
     * Replaced as a whole by each details reply and by the video-info reply; bindActivity returns
     * at once while it is null.
     */
    private ActivityDTO mActivityDTO;
    private ActivityRequestManager mPresenter;
    private ActivityDetailAdapter mAdapter;
    private View mRootView;
    private View mCountdownLayout;
    private TextView mTvCountdown;
    private SubmitTextView mTvPay;
    private View mCancelSignUpItem;
    private View mCancelSignUpToolItem;
    /**
     * Number of the sign-up order this screen created; set from the create-order reply, cleared in
     * onCountdownFinish, and compared with the payment_order_no of a pay-success broadcast.
     */
    private String mPaymentOrderNo;
    /**
     * The latest countdown; onDestroy cancels it so no tick or finish reaches a destroyed screen.
     */
    private PayCountDownTimer mCountDownTimer;
    /**
     * Created with the field so it exists before onCreate registers it; the same instance is
     * unregistered in onDestroy.
     */
    private final PaySuccessReceiver mPayReceiver = new PaySuccessReceiver(this);

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK only when the context is not an Activity, since Android requires
     * that flag to start an activity from a non-Activity context.
     */
    public static void actionActivity(Context context, String activityJson) {
        Intent intent = new Intent(context, ActivityDetailActivity.class);
        intent.putExtra(KEY_ACTIVITY_JSON, activityJson);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Sets FLAG_ACTIVITY_NEW_TASK whatever kind of context is passed.
     */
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
        DetailClickListener clickListener = new DetailClickListener(this);
        // One shared listener serves all these ids and switches on the view id; each id must exist
        // in the layout, because findViewById's result is used without a null check.
        int[] ids = {R.id.tv_location, R.id.tv_apply_count, R.id.tv_attachments, R.id.btn_sign_up,
                R.id.btn_cancel_sign_up, R.id.btn_cancel_sign_up_tool, R.id.btn_sign, R.id.tv_live_start,
                R.id.tv_pay, R.id.fab_input, R.id.layout_cover};
        for (int id : ids) {
            findViewById(id).setOnClickListener(clickListener);
        }

        // The json extra wins when present and supplies the activityId; otherwise the activityId
        // extra is used. For example, with no json and activityId 42 this loads details for 42.
        // hasExtra matters because getLongExtra would turn a missing extra into 0 instead of null.
        String json = getIntent().getStringExtra(KEY_ACTIVITY_JSON);
        mActivityDTO = json == null ? null : GsonHelper.fromJson(json, ActivityDTO.class);
        Long activityId = mActivityDTO != null ? mActivityDTO.getActivityId()
                : getIntent().hasExtra(KEY_ACTIVITY_ID) ? getIntent().getLongExtra(KEY_ACTIVITY_ID, 0L) : null;
        // Binds whatever the json gave straight away, so data shows before the reload returns.
        bindActivity();
        if (activityId != null) {
            loadDetails(activityId);
        } else if (getIntent().hasExtra("topicId")) { // the launch pad's item names the post that carries the activity
            // forumId falls back to 0 when absent; the topic reply then supplies the activity
            // through its embedded json.
            loadTopic(getIntent().getLongExtra("forumId", 0L), getIntent().getLongExtra("topicId", 0L));
        }
        // Pairs with unregister in onDestroy; the @Subscribe methods below receive events only
        // between the two.
        EventBus.getDefault().register(this);
        // The same action string is checked again inside PaySuccessReceiver.onReceive.
        registerReceiver(mPayReceiver, new IntentFilter("com.taltevo.park.xmtec.localaction.pay_success"));
    }

    @Override
    protected void onDestroy() {
        // Undoes the onCreate registrations and stops the countdown, so onFinish cannot call
        // loadDetails after the screen is gone.
        EventBus.getDefault().unregister(this);
        unregisterReceiver(mPayReceiver);
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Each call sends a new details request tagged REST_ID_FIND_DETAILS; its reply replaces
     * mActivityDTO and rebinds, so this also serves as the refresh after sign-up, cancel,
     * check-in, video and comment changes.
     */
    private void loadDetails(Long activityId) {
        ActivityListCommand cmd = new ActivityListCommand();
        cmd.setActivityId(activityId);
        FindActivityDetailsRequest request = new FindActivityDetailsRequest(this, cmd);
        request.setId(REST_ID_FIND_DETAILS);
        request.setRestCallback(this);
        RestRequestManager.addRequest(request.call(), this);
    }

    /**
     * Runs after onCreate and after each details reply, rewriting the texts and visibilities from
     * the current DTO each time.
     */
    private void bindActivity() {
        if (mActivityDTO == null) {
            return;
        }
        // The same subject fills both the window title and the subject view; a null enroll count
        // shows as 0.
        setTitle(mActivityDTO.getSubject());
        ((TextView) findViewById(R.id.tv_activity_subject)).setText(mActivityDTO.getSubject());
        ((TextView) findViewById(R.id.tv_location)).setText(mActivityDTO.getLocation());
        ((TextView) findViewById(R.id.tv_apply_count)).setText(String.valueOf(
                mActivityDTO.getEnrollUserCount() == null ? 0 : mActivityDTO.getEnrollUserCount()));
        // enroll is offered to who has not signed up (status 1), cancel to who has (2 signed up, 3 checked in)
        boolean enrolled = mActivityDTO.getUserActivityStatus() != null && mActivityDTO.getUserActivityStatus() > ActivityConstants.USER_IDLE;
        // Sign-up and cancel are always shown as opposites; the cancel item is enabled again here
        // because cancelSignUp disables it until the reload rebinds.
        findViewById(R.id.btn_sign_up).setVisibility(enrolled ? View.GONE : View.VISIBLE);
        mCancelSignUpItem.setVisibility(enrolled ? View.VISIBLE : View.GONE);
        mCancelSignUpItem.setEnabled(true);
        // check-in, as the forum's activity card offers it, where the activity takes check-ins: to who
        // signed up (2) where sign-ups need no confirming, or whose sign-up was confirmed (4); 3 checked in
        Byte status = mActivityDTO.getUserActivityStatus();
        // Worked cases: status 3 shows a disabled button with the checked-in text; status 2 with
        // check-in needed and no confirming shows an enabled check-in button; status 2 where
        // confirming is needed stays hidden until the status becomes 4.
        boolean checkedIn = status != null && status == ActivityConstants.USER_CHECKED_IN;
        // && binds tighter than ||, so this reads as confirmed, or enrolled with no confirming
        // needed.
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
            // The GET_TOPIC reply builds mAdapter, after which later binds skip this request.
            loadTopic(mActivityDTO.getForumId(), mActivityDTO.getPostId());
        }
    }

    /**
     * Shared by the intent's forumId and topicId path and by the activity's own post; the reply is
     * handled under REST_ID_GET_TOPIC.
     */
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
            // A successful return refreshes the details, so the sign-up buttons show the new
            // status.
            loadDetails(mActivityDTO.getActivityId());
        }
    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        // Returning true marks the reply as handled here; ids not listed return false.
        switch (request.getId()) {
            case REST_ID_FIND_DETAILS:
                FindActivityDetailsRestResponse details = (FindActivityDetailsRestResponse) response;
                // A reply with no activity leaves the current DTO and views as they are.
                if (details.getResponse() != null && details.getResponse().getActivity() != null) {
                    mActivityDTO = details.getResponse().getActivity();
                    bindActivity();
                }
                return true;
            case REST_ID_GET_TOPIC:
                GetTopicRestResponse topic = (GetTopicRestResponse) response;
                if (mActivityDTO == null && topic.getResponse() != null) { // the activity that the post embeds
                    // The embedded json only seeds the DTO; the details request sent next replaces
                    // it with the full record.
                    mActivityDTO = GsonHelper.fromJson(topic.getResponse().getEmbeddedJson(), ActivityDTO.class);
                    loadDetails(mActivityDTO.getActivityId());
                }
                // The pager is built once, from the first topic reply; it gets the whole topic
                // response as json plus the DTO as it is at that moment.
                if (mAdapter == null && topic.getResponse() != null) {
                    mAdapter = new ActivityDetailAdapter(getSupportFragmentManager(), GsonHelper.toJson(topic.getResponse()), mActivityDTO);
                    ViewPager pager = (ViewPager) findViewById(R.id.view_pager_activity_detail);
                    pager.setAdapter(mAdapter);
                    ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(pager);
                }
                return true;
            // These four actions change the activity on the server, so each reply triggers a full
            // reload instead of editing the DTO locally.
            case IActivityRequestManager.SIGN_UP_REQUEST_ID:
            case IActivityRequestManager.ENROLL_CANCEL_REQUEST_ID:
            case IActivityRequestManager.CHECK_IN_REQUEST_ID:
            case IActivityRequestManager.REST_ID_SET_ACTIVITY_VIDEO_INFO:
                loadDetails(mActivityDTO.getActivityId());
                return true;
            case IActivityRequestManager.REST_ID_LIST_ATTACHMENTS:
                // The attachment list goes to the next screen as json and is not kept here.
                ActivityAttachmentsActivity.actionActivity(this, mActivityDTO.getActivityId(),
                        GsonHelper.toJson(((ListActivityAttachmentsRestResponse) response).getResponse()));
                return true;
            case IActivityRequestManager.REST_CREATE_SIGN_UP_ORDER_REQUEST_ID:
                CommonOrderDTO order = ((CreateSignupOrderRestResponse) response).getResponse();
                // A null order leaves mPaymentOrderNo null, so a later pay-success broadcast is
                // ignored, while the countdown below still starts.
                mPaymentOrderNo = order == null ? null : order.getOrderNo();
                // Puts the pay button back to state 1 after the tap set it to 2; onRestError does
                // the same for this id.
                mTvPay.updateState(1);
                mCountdownLayout.setVisibility(View.VISIBLE);
                // PAY_COUNTDOWN_MILLIS is 15 * 60 * 1000 = 900000 ms, with onTick due every 1000
                // ms.
                mCountDownTimer = new PayCountDownTimer(this, PAY_COUNTDOWN_MILLIS, 1000L);
                mCountDownTimer.start();
                return true;
            case IActivityRequestManager.REST_ID_GET_VIDEO_INFO:
                // A video not live yet is started with a stream from the live service; a live or
                // recorded one is watched.
                mActivityDTO = ((GetActivityVideoInfoRestResponse) response).getResponse();
                // The video-info reply has just replaced mActivityDTO, so this branch and
                // LiveStreamCallback work on the activity as that reply returned it.
                switch (VideoState.fromCode(mActivityDTO.getVideoState())) {
                    case UN_READY:
                        showProgress();
                        // Progress stays up until LiveStreamCallback hides it on success, error or
                        // failure.
                        ApiHelper.getInstance(this).getStream(new LiveStreamCallback(this));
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
        // Only a failed sign-up order needs a UI reset: the pay button goes from 2 back to 1 so it
        // can be tapped again.
        if (request.getId() == IActivityRequestManager.REST_CREATE_SIGN_UP_ORDER_REQUEST_ID) {
            mTvPay.updateState(1);
        }
        return false;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
        // Any state other than RUNNING, such as DONE or QUIT, hides the progress dialog.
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
        // Sends the event's room id, vid and state for this activity; the
        // REST_ID_SET_ACTIVITY_VIDEO_INFO reply then reloads the details.
        mPresenter.setActivityVideoInfo(mActivityDTO.getActivityId(), event.roomId, event.vid, event.state, this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPageCloseEvent(CloseActivityEvent event) {
        // Any registered instance of this screen closes on this event.
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHideBtnEvent(HideActivityBtnEvent event) {
        // Hides both sign-up and cancel; the next bindActivity, after any reload, shows one of
        // them again.
        findViewById(R.id.btn_sign_up).setVisibility(View.GONE);
        mCancelSignUpItem.setVisibility(View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateActivityDetailFloatingActionButtonEvent(UpdateActivityDetailFloatingActionButtonEvent event) {
        // Only shows the input button; nothing in this class hides it again.
        findViewById(R.id.fab_input).setVisibility(View.VISIBLE);
    }

    /**
     * No threadMode is given, so EventBus runs this on the posting thread, and loadDetails queues
     * its request from there.
     */
    @Subscribe
    public void onEvent(UpdateCommentCountEvent event) {
        loadDetails(mActivityDTO.getActivityId());
    }

    // Accessors for the nested listener classes below.

    static ActivityDTO getActivityDto(ActivityDetailActivity activity) {
        // The nested classes are static and hold the screen in a field, so they read its private
        // state through these methods.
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
        // Returns the pager adapter, which stays null until the first topic reply arrives.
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
        // Clearing the order number first turns any later pay-success broadcast for that order
        // into a no-op; the reload then picks up the new sign-up status.
        activity.mPaymentOrderNo = null;
        activity.loadDetails(activity.mActivityDTO.getActivityId());
    }

    static void cancelSignUp(ActivityDetailActivity activity, View item) {
        // Disabling the tapped item blocks a second cancel while the request runs; bindActivity
        // enables mCancelSignUpItem again after the reload.
        item.setEnabled(false);
        activity.mPresenter.enrollCancel(activity.mActivityDTO, null, activity);
    }

    static void signIn(ActivityDetailActivity activity, Activity context) {
        // The reply comes back under CHECK_IN_REQUEST_ID and triggers a reload.
        activity.mPresenter.checkIn(activity.mActivityDTO, activity.mActivityDTO.getActivityId(), null, activity);
    }

    static void startLive(ActivityDetailActivity activity) {
        // The reply arrives as REST_ID_GET_VIDEO_INFO and decides between starting a stream and
        // playback.
        activity.mPresenter.getVideoInfo(activity.mActivityDTO.getActivityId(), activity);
    }

    /**
     * Handles the pay-success broadcast for the sign-up order of the shown activity.
     */
    static class PaySuccessReceiver extends BroadcastReceiver {
        /**
         * Coverage probe flags; index i is set when branch i runs. The array length must match the
         * count passed to getProbes.
         */
        private static transient boolean[] $jacocoData;
        /**
         * Reference to the screen, used while the receiver is registered between onCreate and
         * onDestroy.
         */
        final ActivityDetailActivity activity;

        PaySuccessReceiver(final ActivityDetailActivity activity) {
            $jacocoInit()[0] = true;
            this.activity = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            boolean[] $jacocoInit = $jacocoInit();
            // A null intent is ignored, but getAction() is not null-checked, so an intent with no
            // action throws here.
            if (intent == null) {
                // Probes 1 and 2 mark the two ignored cases: no intent, or a different action.
                $jacocoInit[1] = true;
            } else if (!intent.getAction().equals("com.taltevo.park.xmtec.localaction.pay_success")) {
                $jacocoInit[2] = true;
            } else {
                $jacocoInit[3] = true;
                Bundle bundle = intent.getExtras();
                $jacocoInit[4] = true;
                // The order number from the payment_order_no extra is compared below with the one
                // the screen stored.
                String orderNo = bundle.getString("payment_order_no");
                $jacocoInit[5] = true;
                // The snackbar only shows when this screen created an order and the broadcast is for
                // that same order number, so pay-success broadcasts for other orders are ignored.
                if (TextUtils.isEmpty(ActivityDetailActivity.getPaymentOrderNo(this.activity))) {
                    // No order has been created yet, or onCountdownFinish has already cleared it.
                    $jacocoInit[6] = true;
                } else if (!ActivityDetailActivity.getPaymentOrderNo(this.activity).equals(orderNo)) {
                    $jacocoInit[7] = true;
                } else {
                    $jacocoInit[8] = true;
                    // On success the countdown is hidden and the countdown-finish logic runs, the same
                    // steps the timer takes when it expires.
                    Snackbar.make(ActivityDetailActivity.getRootView(this.activity), "报名成功", Snackbar.LENGTH_SHORT).show();
                    $jacocoInit[9] = true;
                    ActivityDetailActivity.getCountdownLayout(this.activity).setVisibility(View.GONE);
                    $jacocoInit[10] = true;
                    ActivityDetailActivity.onCountdownFinish(this.activity);
                    $jacocoInit[11] = true;
                }
            }
            $jacocoInit[12] = true;
        }

        /**
         * Fetches the probe array once per class and caches it in the static field; the id and
         * class name passed identify this class's probes to the coverage runtime.
         */
        private static boolean[] $jacocoInit() {
            boolean[] probes = $jacocoData;
            if (probes == null) {
                probes = Offline.getProbes(8131413251106403781L,
                        "com/taltevo/android/modual/activity/activity/ActivityDetailActivity$1", 13);
                $jacocoData = probes;
            }
            return probes;
        }
    }

    /**
     * 倒计时
     */
    static class PayCountDownTimer extends CustomCountDownTimer {
        private static transient boolean[] $jacocoData;
        final ActivityDetailActivity activity;

        /**
         * Counts down millisInFuture at the given interval; the screen calls start() after storing
         * the timer.
         */
        PayCountDownTimer(final ActivityDetailActivity activity, long millisInFuture, long interval) {
            super(millisInFuture, interval);
            $jacocoInit()[0] = true;
            this.activity = activity;
        }

        /**
         * Called at each interval with the remaining time, formatted by DateUtils.getCountdownTime for
         * display.
         */
        @Override
        public void onTick(long millisUntilFinished) {
            // Formatting is left to DateUtils.getCountdownTime; this only pushes the text into
            // mTvCountdown.
            ActivityDetailActivity.updateCountdownText(this.activity, DateUtils.getCountdownTime(millisUntilFinished));
            $jacocoInit()[1] = true;
        }

        /**
         * Hides the countdown and runs the same finish handler as a pay-success broadcast, so both
         * paths leave the screen in one state.
         */
        @Override
        public void onFinish() {
            ActivityDetailActivity.getCountdownLayout(this.activity).setVisibility(View.GONE);
            $jacocoInit()[2] = true;
            ActivityDetailActivity.onCountdownFinish(this.activity);
            $jacocoInit()[3] = true;
        }

        private static boolean[] $jacocoInit() {
            boolean[] probes = $jacocoData;
            if (probes == null) {
                // Probe count 4 matches indices 0 to 3 used by this class.
                probes = Offline.getProbes(-22287038281561926L,
                        "com/taltevo/android/modual/activity/activity/ActivityDetailActivity$6", 4);
                $jacocoData = probes;
            }
            return probes;
        }
    }

    /**
     * Handles the live service's stream reply for an activity whose video is not ready yet, using
     * the screen for its DTO, root view and Live app id.
     */
    static class LiveStreamCallback extends MyRequestCallBack {
        private static transient boolean[] $jacocoData;
        final ActivityDetailActivity activity;

        LiveStreamCallback(final ActivityDetailActivity activity) {
            $jacocoInit()[0] = true;
            this.activity = activity;
        }

        /**
         * The untyped overload from MyRequestCallBack forwards to the typed one below; probe 9 is
         * set after it returns.
         */
        @Override
        public void onSuccess(String tag, Object obj) {
            // The untyped callback casts to StreamInfoEntity; any other payload type throws
            // ClassCastException.
            onSuccess(tag, (StreamInfoEntity) obj);
            $jacocoInit()[9] = true;
        }

        public void onSuccess(String tag, StreamInfoEntity item) {
            // lid is used twice: inside the push locator query and as its own argument to
            // ActivityUtils.live.
            String lid = item.getLid();
            $jacocoInit()[1] = true;
            // Builds the push locator query; key is URI-encoded so characters such as & or = in it
            // cannot split the query. support=1 and proto=2 are fixed values.
            String pushLocate = new StringBuffer()
                    .append("pushlocate?lid=").append(lid)
                    .append("&support=").append(1)
                    .append("&proto=").append(2)
                    .append("&appid=").append(Live.getInstance(this.activity).appId)
                    .append("&key=").append(Uri.encode(item.getKey()))
                    .toString();
            // Example: lid abc, appId 7 and key a&b give
            // pushlocate?lid=abc&support=1&proto=2&appid=7&key=a%26b; lid and appId are appended
            // without encoding.
            $jacocoInit()[2] = true;

            // Progress is hidden on every outcome (success, error, failure) before the next step.
            activity.hideProgress();
            $jacocoInit()[3] = true;
            // Passes 5 together with the stream lid and push locator to start the live session for the
            // current activity.
            ActivityUtils.live(this.activity, 5, ActivityDetailActivity.getActivityDto(this.activity), lid, pushLocate);
            $jacocoInit()[4] = true;
        }

        @Override
        public void onError(String tag, int code, String status) {
            // Error and failure differ only in the snackbar text; neither one retries.
            activity.hideProgress();
            $jacocoInit()[5] = true;
            Snackbar.make(ActivityDetailActivity.getRootView(this.activity), "直播服务, 请重试", Snackbar.LENGTH_SHORT).show();
            $jacocoInit()[6] = true;
        }

        @Override
        public void onFailure(String tag, String errorMsg) {
            activity.hideProgress();
            $jacocoInit()[7] = true;
            Snackbar.make(ActivityDetailActivity.getRootView(this.activity), "直播授权失败, 请重试", Snackbar.LENGTH_SHORT).show();
            $jacocoInit()[8] = true;
        }

        private static boolean[] $jacocoInit() {
            boolean[] probes = $jacocoData;
            if (probes == null) {
                probes = Offline.getProbes(-8080975390523903756L,
                        "com/taltevo/android/modual/activity/activity/ActivityDetailActivity$7", 10);
                $jacocoData = probes;
            }
            return probes;
        }
    }

    /**
     * One instance serves every view id registered in onCreate; MildClickListener passes clicks to
     * onMildClick.
     */
    static class DetailClickListener extends MildClickListener {
        private static transient boolean[] $jacocoData;
        final ActivityDetailActivity activity;

        DetailClickListener(final ActivityDetailActivity activity) {
            $jacocoInit()[0] = true;
            this.activity = activity;
        }

        @Override
        public void onMildClick(View v) {
            // Every click requires the AUTH access check; when it fails, the click does nothing
            // further.
            if (!AccessController.verify(this.activity, Access.AUTH)) {
                $jacocoInit()[1] = true;
            } else {
                // Probe numbers per case do not follow view-id order; tv_pay uses 29 to 32 and
                // fab_input 25 to 28, all within the 34 requested.
                switch (v.getId()) {
                    case R.id.tv_location:
                        // The map opens only with a loaded DTO that has both latitude and longitude; a
                        // missing coordinate makes the tap a no-op.
                        if (ActivityDetailActivity.getActivityDto(this.activity) == null) {
                            $jacocoInit()[3] = true;
                        } else if (ActivityDetailActivity.getActivityDto(this.activity).getLatitude() == null) {
                            $jacocoInit()[4] = true;
                        } else if (ActivityDetailActivity.getActivityDto(this.activity).getLongitude() == null) {
                            $jacocoInit()[5] = true;
                        } else {
                            $jacocoInit()[6] = true;
                            // The location text and both coordinates go to LocateAddressActivity
                            // in one bundle.
                            Bundle bundle = LocateAddressActivity.buildBundle(ActivityDetailActivity.getActivityDto(this.activity).getLocation(), ActivityDetailActivity.getActivityDto(this.activity).getLatitude(), ActivityDetailActivity.getActivityDto(this.activity).getLongitude());
                            $jacocoInit()[7] = true;
                            LocateAddressActivity.actionActivity(this.activity, bundle);
                            $jacocoInit()[8] = true;
                        }
                        break;
                    case R.id.tv_apply_count:
                        // Opens ActivityDetailFragment's screen only when the DTO exists and has
                        // an activity id.
                        if (ActivityDetailActivity.getActivityDto(this.activity) == null) {
                            $jacocoInit()[9] = true;
                        } else if (ActivityDetailActivity.getActivityDto(this.activity).getActivityId() == null) {
                            $jacocoInit()[10] = true;
                        } else {
                            $jacocoInit()[11] = true;
                            ActivityDetailFragment.actionActivity(this.activity, ActivityDetailActivity.getActivityDto(this.activity).getActivityId());
                            $jacocoInit()[12] = true;
                        }
                        break;
                    case R.id.btn_cancel_sign_up_tool:
                        // The tool button and the main button cancel different sign-up items held by
                        // the activity.
                        ActivityDetailActivity.cancelSignUp(this.activity, ActivityDetailActivity.getCancelSignUpToolItem(this.activity));
                        $jacocoInit()[13] = true;
                        break;
                    case R.id.btn_sign_up:
                        // The DTO goes to the confirm screen as JSON; request code 8 tags its result.
                        ActivityConfirmSignUpActivity.actionActivity(this.activity, GsonHelper.toJson(ActivityDetailActivity.getActivityDto(this.activity)), 8);
                        $jacocoInit()[14] = true;
                        break;
                    case R.id.btn_cancel_sign_up:
                        // The main cancel button; bindActivity enables this item again after the
                        // reload.
                        ActivityDetailActivity.cancelSignUp(this.activity, ActivityDetailActivity.getCancelSignUpItem(this.activity));
                        $jacocoInit()[15] = true;
                        break;
                    case R.id.btn_sign:
                        // The screen is passed twice, once as owner and once as the Activity
                        // context.
                        ActivityDetailActivity.signIn(this.activity, this.activity);
                        $jacocoInit()[16] = true;
                        break;
                    case R.id.layout_cover:
                        // The cover starts the video flow only when the activity reports video
                        // support YES; the info reply then chooses between starting a live stream
                        // and playback.
                        if (ActivityDetailActivity.getActivityDto(this.activity) == null) {
                            $jacocoInit()[17] = true;
                        } else if (ActivityVideoSupportType.fromCode(ActivityDetailActivity.getActivityDto(this.activity).getIsVideoSupport()) != ActivityVideoSupportType.YES) {
                            $jacocoInit()[18] = true;
                        } else {
                            $jacocoInit()[19] = true;
                            ActivityDetailActivity.getPresenter(this.activity).getVideoInfo(ActivityDetailActivity.getActivityDto(this.activity).getActivityId(), this.activity);
                            $jacocoInit()[20] = true;
                        }
                        break;
                    case R.id.tv_live_start:
                        // Sends the same video-info request as the cover tap, without the DTO or
                        // video-support checks.
                        ActivityDetailActivity.startLive(this.activity);
                        $jacocoInit()[21] = true;
                        break;
                    case R.id.tv_attachments:
                        if (ActivityDetailActivity.getActivityDto(this.activity) == null) {
                            $jacocoInit()[22] = true;
                        } else {
                            $jacocoInit()[23] = true;
                            // The null argument is passed on as the second request parameter.
                            ActivityDetailActivity.getPresenter(this.activity).listActivityAttachments(ActivityDetailActivity.getActivityDto(this.activity).getActivityId(), null, this.activity);
                            $jacocoInit()[24] = true;
                        }
                        break;
                    case R.id.tv_pay:
                        if (ActivityDetailActivity.getActivityDto(this.activity) == null) {
                            $jacocoInit()[29] = true;
                        } else {
                            $jacocoInit()[30] = true;
                            // The pay state goes to 2 before the order request, so the UI shows the
                            // in-progress state while the order is created.
                            ActivityDetailActivity.getPayStateHolder(this.activity).updateState(2);
                            $jacocoInit()[31] = true;
                            ActivityDetailActivity.getPresenter(this.activity).createSignUpOrder(ActivityDetailActivity.getActivityDto(this.activity).getActivityId(), this.activity);
                            $jacocoInit()[32] = true;
                        }
                        break;
                    case R.id.fab_input:
                        ActivityDetailInputEvent inputEvent = new ActivityDetailInputEvent();
                        $jacocoInit()[25] = true;
                        // Tags the input event with the id of the current pager item, so only the
                        // matching page handles it.
                        inputEvent.setId(ActivityDetailActivity.getViewPager(this.activity).getCurrentItem().getId());
                        $jacocoInit()[26] = true;
                        // The content is a fixed marker string; the page id set above is what
                        // routes the event.
                        inputEvent.setContent("activity detail input!!!");
                        $jacocoInit()[27] = true;
                        // Delivered through the default EventBus to whatever subscribers of
                        // ActivityDetailInputEvent are registered.
                        EventBus.getDefault().post(inputEvent);
                        $jacocoInit()[28] = true;
                        break;
                    // Unknown view ids do nothing beyond the probe.
                    default:
                        $jacocoInit()[2] = true;
                        break;
                }
                // Probe 33 marks each click that passed the access check, after whichever case
                // ran.
                $jacocoInit()[33] = true;
            }
        }

        private static boolean[] $jacocoInit() {
            boolean[] probes = $jacocoData;
            if (probes == null) {
                probes = Offline.getProbes(-1566484991166931067L,
                        "com/taltevo/android/modual/activity/activity/ActivityDetailActivity$9", 34);
                $jacocoData = probes;
            }
            return probes;
        }
    }

    /**
     * Switch lookup tables for the enums switched on in ActivityDetailActivity.
     */
    static class SwitchTables {
        private static transient boolean[] $jacocoData;
        /**
         * Each table maps an enum ordinal to a case number starting at 1; a zero entry falls through
         * to the switch default.
         */
        static final int[] $SwitchMap$com$taltevo$android$volley$vendor$RestRequestBase$RestState;
        static final int[] $SwitchMap$com$taltevo$rest$activity$VideoState;
        static final int[] $SwitchMap$com$taltevo$android$modual$activity$activity$ActivityDetailActivity$MENU_STYLE;

        static {
            boolean[] $jacocoInit = $jacocoInit();
            // Sized from values().length when the class loads, so the ordinal of any constant
            // still indexes inside the array and reads 0 when unmapped.
            $SwitchMap$com$taltevo$android$volley$vendor$RestRequestBase$RestState = new int[RestRequestBase.RestState.values().length];
            // Each entry sits in its own try so that an enum constant missing at runtime
            // (NoSuchFieldError) leaves only that entry zero instead of failing class init.
            try {
                $jacocoInit[0] = true;
                // Cases are RUNNING 1, DONE 2 and QUIT 3; onRestStateChanged handles RUNNING and
                // sends the rest to its default.
                $SwitchMap$com$taltevo$android$volley$vendor$RestRequestBase$RestState[RestRequestBase.RestState.RUNNING.ordinal()] = 1;
                $jacocoInit[1] = true;
            } catch (NoSuchFieldError ignored) {
                $jacocoInit[2] = true;
            }
            try {
                $SwitchMap$com$taltevo$android$volley$vendor$RestRequestBase$RestState[RestRequestBase.RestState.DONE.ordinal()] = 2;
                $jacocoInit[3] = true;
            } catch (NoSuchFieldError ignored) {
                $jacocoInit[4] = true;
            }
            try {
                $SwitchMap$com$taltevo$android$volley$vendor$RestRequestBase$RestState[RestRequestBase.RestState.QUIT.ordinal()] = 3;
                $jacocoInit[5] = true;
            } catch (NoSuchFieldError ignored) {
                $jacocoInit[6] = true;
            }

            // Only UN_READY is mapped, so every other VideoState goes to the default branch.
            $SwitchMap$com$taltevo$rest$activity$VideoState = new int[VideoState.values().length];
            try {
                $jacocoInit[7] = true;
                $SwitchMap$com$taltevo$rest$activity$VideoState[VideoState.UN_READY.ordinal()] = 1;
                $jacocoInit[8] = true;
            } catch (NoSuchFieldError ignored) {
                $jacocoInit[9] = true;
            }

            // Only LIGHT is mapped; other MENU_STYLE values take the default branch.
            $SwitchMap$com$taltevo$android$modual$activity$activity$ActivityDetailActivity$MENU_STYLE = new int[ActivityDetailActivity.MENU_STYLE.values().length];
            try {
                $jacocoInit[10] = true;
                $SwitchMap$com$taltevo$android$modual$activity$activity$ActivityDetailActivity$MENU_STYLE[ActivityDetailActivity.MENU_STYLE.LIGHT.ordinal()] = 1;
                $jacocoInit[11] = true;
            } catch (NoSuchFieldError ignored) {
                $jacocoInit[12] = true;
            }
            // Probe 13 marks that the static initialiser finished.
            $jacocoInit[13] = true;
        }

        private static boolean[] $jacocoInit() {
            boolean[] probes = $jacocoData;
            if (probes == null) {
                // 14 probes: indices 0 to 13 are used in the static block.
                probes = Offline.getProbes(-7201780629112551085L,
                        "com/taltevo/android/modual/activity/activity/ActivityDetailActivity$12", 14);
                $jacocoData = probes;
            }
            return probes;
        }
    }
}
