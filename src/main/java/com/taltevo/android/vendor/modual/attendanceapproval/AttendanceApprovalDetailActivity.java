/*
 * Shows one attendance approval request, named by the request token in the launching intent, and
 * lets the user act on it. Each onResume, pull-to-refresh or retry reloads the approval log and
 * flow, which fills the reason, date and status header, sets the screen title and lists the
 * entries through the adapter. The action view offers resubmission as the first button and reject
 * or approve as the second and third. Every request carries an id from LOG_AND_FLOW, PUNCH_LOG or
 * AGREEMENT, and onRestComplete and onRestError dispatch on that id. The enabled flag of
 * mEavApprove guards the buttons: each click clears it, and only a complete log-and-flow response
 * sets it again.
 */
package com.taltevo.android.vendor.modual.attendanceapproval;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.base.FragmentLaunch;
import com.taltevo.android.entity.EntityHelper;
import com.taltevo.android.manager.ToastManager;
import com.taltevo.android.rest.approval.ApproveApprovalRequestBySceneRequest;
import com.taltevo.android.rest.approval.ListApprovalLogAndFlowOfRequestBySceneRequest;
import com.taltevo.android.rest.techpark.punch.GetDayPunchLogsRequest;
import com.taltevo.android.scene.SceneHelper;
import com.taltevo.android.tools.DateUtils;
import com.taltevo.android.vendor.main.view.UiSceneView;
import com.taltevo.android.vendor.modual.attendanceapproval.adapter.AttendanceApprovalDetailAdapter;
import com.taltevo.android.vendor.modual.attendanceapproval.fragment.AttendanceApprovalRejectFragment;
import com.taltevo.android.vendor.modual.punch.AskingForLeavesActivity;
import com.taltevo.android.vendor.modual.punch.AskingForOverworkActivity;
import com.taltevo.android.vendor.modual.punch.PunchExceptionActivity;
import com.taltevo.android.vendor.modual.punch.PunchUtils;
import com.taltevo.android.vendor.modual.punch.widget.ZlActionView;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.approval.ApprovalLogAndFlowOfRequestDTO;
import com.taltevo.rest.approval.ApprovalQueryType;
import com.taltevo.rest.approval.ApprovalStatus;
import com.taltevo.rest.approval.ApprovalType;
import com.taltevo.rest.approval.ApproveApprovalRequesBySceneCommand;
import com.taltevo.rest.approval.ListApprovalLogAndFlowOfRequestBySceneCommand;
import com.taltevo.rest.approval.ListApprovalLogAndFlowOfRequestBySceneResponse;
import com.taltevo.rest.techpark.punch.GetDayPunchLogsCommand;
import com.taltevo.rest.techpark.punch.PunchGetDayPunchLogsRestResponse;
import com.taltevo.rest.techpark.punch.PunchLogsDay;
import com.taltevo.rest.ui.approval.ApprovalListApprovalLogAndFlowOfRequestBySceneRestResponse;

import java.util.Date;
import java.util.List;

/**
 *
 * 考勤审批详情
 * 这里有审批日志 + 审批同意/驳回
 */
public class AttendanceApprovalDetailActivity extends BaseFragmentActivity implements RestCallback, ZlActionView.OnClickListener, SwipeRefreshLayout.OnRefreshListener, UiSceneView.OnUiSceneRetryListener {
    private static final String TAG = AttendanceApprovalDetailActivity.class.getSimpleName();
    /**
     * Set in onCreate and used as the Context for toasts, the adapter, requests and the screens
     * this activity launches.
     */
    private AttendanceApprovalDetailActivity mActivity;

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private LinearLayout mLinearReason;
    private TextView mTvReson;
    private TextView mTvDate;
    private TextView mTvStatus;
    private ZlActionView mEavApprove;
    private RecyclerView mRecyclerView;
    private FrameLayout mFrameContainer;
    private UiSceneView mUiSceneView;
    private AttendanceApprovalDetailAdapter mExamineApproveAdapter;
    /**
     * Intent extra key for the query type. initView handles the values 0, 1 and 2 to choose which
     * action buttons exist.
     */
    private static final String QUERY_TYPE = "queryType";//查询类型
    /**
     * Request ids set on each outgoing request so that onRestComplete and onRestError can tell the
     * responses apart.
     */
    private static final int LOG_AND_FLOW = 1;
    private static final int PUNCH_LOG = 2;
    private static final int AGREEMENT = 3;
    /**
     * Read from the intent. While it is empty, loadDataForLogAndFlow sends nothing and the screen
     * stays unloaded.
     */
    private String mRequstToken;
    /**
     * Millisecond timestamp taken from the log-and-flow response. It is turned into a Date both
     * when fetching the day's punch logs and when opening the exception screen.
     */
    private Long mPunchDate;
    private Byte mExceptionRequestType;
    /**
     * Defaults to 0 when the extra is absent. It is read again on every log-and-flow response to
     * decide whether the buttons show, and it is reset to 0 after an approval succeeds.
     */
    private byte mQueryType ;
    /**
     * Approve type from the last log-and-flow response. It picks the screen title and the form
     * that the first button opens.
     */
    private Byte mType;

    /**
     * 跳转
     * @param context
     * @param requstToken
     */
    public static void actionActivity(Context context, String requstToken) {
        // Passes query type 0, which initView treats as the applicant's view with only the first
        // (resubmit) button.
        actionActivity(context, requstToken, (byte) 0);
    }

    public static void actionActivity(Context context, String requstToken, byte queryType) {
        // An empty token shows a toast and starts nothing, so the activity is never opened without
        // a token.
        if (TextUtils.isEmpty(requstToken)) {
            ToastManager.showToastShort(context, R.string.punch_non_existent_data);
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("requestToken", requstToken);
        intent.putExtra(QUERY_TYPE, queryType);
        intent.setClass(context, AttendanceApprovalDetailActivity.class);
        context.startActivity(intent);
    }

    /**
     * 需要获取返回结果调用这个方法
     * @param activity
     * @param requestCode
     * @param requstToken
     */
    public static void actionActivityForResult(Activity activity, int requestCode, String requstToken) {
        // For callers that want RESULT_OK back, which is set after a resubmission, a rejection or
        // a successful approval.
        actionActivityForResult(activity, requestCode, requstToken, (byte) 0);
    }

    public static void actionActivityForResult(Activity activity, int requestCode, String requstToken, byte queryType) {
        if (TextUtils.isEmpty(requstToken)) {
            ToastManager.showToastShort(activity, R.string.punch_non_existent_data);
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("requestToken", requstToken);
        intent.putExtra(QUERY_TYPE, queryType);
        intent.setClass(activity, AttendanceApprovalDetailActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approval_detail);
        mActivity = this;
        // onCreate only builds the screen. The first load happens in onResume, which runs right
        // after it.
        init();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume also refreshes the status after returning from the leave,
        // overtime, exception or reject screens.
        onRefresh();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results return before the switch and also skip the super call.
        if (Activity.RESULT_OK != resultCode){
            return;
        }
        switch (requestCode) {
            // 2001 and 2004 are the request codes onFirstActionClick uses for the leave and
            // overtime forms. A successful resubmission closes this screen and reports RESULT_OK
            // to its caller.
            case 2001:
            case 2004:
                setResult(Activity.RESULT_OK);
                finish();
                break;
            // 2005 is the reject fragment. The screen stays open, and the onResume reload that
            // follows shows the new status and re-enables the buttons.
            case 2005:
                setResult(Activity.RESULT_OK);
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void init() {
        // initIntent must run first because initView reads mQueryType. The listeners need the
        // views, so they come after initView.
        initIntent();
        initView();
        initListener();
        initData();

    }

    private void initIntent() {
        Intent intent = getIntent();
        mRequstToken = intent.getStringExtra("requestToken");
        mQueryType = intent.getByteExtra(QUERY_TYPE, (byte) 0);
    }

    private void initView() {
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.swiperefresh_color_scheme);

        mLinearReason = (LinearLayout) findViewById(R.id.linear_reason);
        mTvReson = (TextView) findViewById(R.id.tv_reason);
        mTvDate = (TextView) findViewById(R.id.tv_date);
        mTvStatus = (TextView) findViewById(R.id.tv_status);
        mEavApprove = (ZlActionView) findViewById(R.id.eav_approve);
        // The second (reject) and third (approve) positions get their own text and background
        // colours. The first position keeps the view's default look.
        mEavApprove.setTextColor(ZlActionView.Position.SECOND, getResources().getColor(R.color.sdk_color_001));
        mEavApprove.setBackgroundColor(ZlActionView.Position.SECOND, getResources().getColor(R.color.sdk_color_007));
        mEavApprove.setTextColor(ZlActionView.Position.THIRD, getResources().getColor(R.color.sdk_color_001));
        mEavApprove.setBackgroundColor(ZlActionView.Position.THIRD, getResources().getColor(R.color.sdk_color_014));

        // Sets which button positions exist. Type 0 keeps only resubmit, 1 keeps reject and
        // approve, 2 hides all three, and any other value keeps the view's defaults. Later
        // responses only show or hide the whole view, never single positions.
        switch (mQueryType) {
            case 0:
                mEavApprove.setVisibility(ZlActionView.Position.FIRST,true);
                mEavApprove.setVisibility(ZlActionView.Position.SECOND,false);
                mEavApprove.setVisibility(ZlActionView.Position.THIRD,false);
                break;
            case 1:
                mEavApprove.setVisibility(ZlActionView.Position.FIRST,false);
                mEavApprove.setVisibility(ZlActionView.Position.SECOND,true);
                mEavApprove.setVisibility(ZlActionView.Position.THIRD,true);
                break;
            case 2:
                mEavApprove.setVisibility(ZlActionView.Position.FIRST,false);
                mEavApprove.setVisibility(ZlActionView.Position.SECOND,false);
                mEavApprove.setVisibility(ZlActionView.Position.THIRD,false);
                break;
            default:
                break;
        }


        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mFrameContainer = (FrameLayout) findViewById(R.id.frame_container);

        // Wraps the swipe layout so that loading success and failure states can be switched from
        // the REST callbacks.
        mUiSceneView = new UiSceneView(mActivity, mSwipeRefreshLayout);
        mUiSceneView.setEmptyImage(R.drawable.ic_success);
        mUiSceneView.setEmptyMsg(R.string.meeting_appointment_tips0);
        mFrameContainer.addView(mUiSceneView.getView());
    }

    private void initListener() {
        mEavApprove.setOnClickListener(this);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mUiSceneView.setOnRetryListener(this);

    }

    /**
     * The adapter starts empty and is filled by updateDataForLogAndFlow.
     */
    private void initData() {
        mExamineApproveAdapter = new AttendanceApprovalDetailAdapter(mActivity);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mExamineApproveAdapter);
    }


    /***************************************请求设置***************************************************/


    /**
     * 获取某天的打卡日志
     * @param queryDate
     */
    private void getDayPunchLogs(String queryDate){
        // Used only for exception requests. The PUNCH_LOG response opens PunchExceptionActivity
        // with the day's logs as JSON instead of returning a result here.
        GetDayPunchLogsCommand cmd = new GetDayPunchLogsCommand();
        cmd.setEnterpirseId(EntityHelper.getEntityContextId());
        cmd.setQueryDate(queryDate);
        GetDayPunchLogsRequest request = new GetDayPunchLogsRequest(this, cmd);
        request.setId(PUNCH_LOG);
        request.setRestCallback(this);
        executeRequest(request.call());
    }

    //通过指定场景的审批编码，列出审批操作日志、审批流程日志（审批流程，以及审批流程中的节点）
    private void loadDataForLogAndFlow() {
        if (TextUtils.isEmpty(mRequstToken)){
            return;
        }

        ListApprovalLogAndFlowOfRequestBySceneCommand cmd = new ListApprovalLogAndFlowOfRequestBySceneCommand();
        // The scene token together with the request token identifies the approval whose log and
        // flow are listed.
        cmd.setSceneToken(SceneHelper.getToken());
        cmd.setRequestToken(mRequstToken);

        ListApprovalLogAndFlowOfRequestBySceneRequest request = new ListApprovalLogAndFlowOfRequestBySceneRequest(this, cmd);
        request.setId(LOG_AND_FLOW);
        request.setRestCallback(this);
        executeRequest(request.call());
    }

    //    通过指定场景的审批编码，对审批申请进行同意操作
    private void approveApprovalRequestByScene(){
        // Approves by the same scene and request token pair. Success is handled in the AGREEMENT
        // case.
        ApproveApprovalRequesBySceneCommand cmd = new ApproveApprovalRequesBySceneCommand();
        cmd.setSceneToken(SceneHelper.getToken());
        cmd.setRequestToken(mRequstToken);

        ApproveApprovalRequestBySceneRequest request = new ApproveApprovalRequestBySceneRequest(mActivity,cmd);
        request.setId(AGREEMENT);
        request.setRestCallback(this);
        executeRequest(request.call());
    }

    /***************************************回调***************************************************/
    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        // Each case casts the response to the type that belongs to its request id.
        switch (request.getId()) {
            case LOG_AND_FLOW:
                ApprovalListApprovalLogAndFlowOfRequestBySceneRestResponse logOrFlowResponse = (ApprovalListApprovalLogAndFlowOfRequestBySceneRestResponse) response;
                if (logOrFlowResponse == null){
                    break;
                }
                ListApprovalLogAndFlowOfRequestBySceneResponse logAndFlowResponse = logOrFlowResponse.getResponse();
                if (logAndFlowResponse == null){
                    break;
                }
                //updata Title
                String title = logAndFlowResponse.getTitle();
                // An empty title leaves both text views as they were. Otherwise the title is split
                // on newlines. For "A\nB\nC\nD", the reason is "A", the date is "B\nC", and "D" is
                // dropped. With only "A", the date view keeps its earlier text.
                if (TextUtils.isEmpty(title)) {

                } else {
                    String[] titles = title.split("\n");
                    int length = titles.length;
                    if (length == 1) {
                        mTvReson.setText(titles[0]);
                    } else if (length == 2) {
                        mTvReson.setText(titles[0]);
                        mTvDate.setText(titles[1]);
                    } else {
                        mTvReson.setText(titles[0]);
                        mTvDate.setText(titles[1] + "\n" + titles[2]);
                    }
                }

                mPunchDate = logAndFlowResponse.getPunchDate();
                mExceptionRequestType = logAndFlowResponse.getExceptionRequestType();
                mType = logAndFlowResponse.getApproveType();
                // With no approve type, the current screen title stays.
                if (mType == null){

                } else if (mType.byteValue() == ApprovalType.ABSENCE.getCode()) {
                    this.setTitle(R.string.punch_asking_for_leaves_table);
                } else if (mType.byteValue() == ApprovalType.EXCEPTION.getCode()) {
                    this.setTitle(R.string.punch_abnormal_apply_table);
                } else if (mType.byteValue() == ApprovalType.OVERTIME.getCode()) {
                    this.setTitle(R.string.punch_asking_for_overwork_table);
                }

                Byte approvalStatus = logAndFlowResponse.getApprovalStatus();
                // The label comes from PunchUtils for any status, including null.
                mTvStatus.setText(PunchUtils.getApprovalStatus(approvalStatus));

                mTvStatus.setVisibility(View.VISIBLE);//只要有状态就显示
                // A response without a status falls through to the last branch; the text on the
                // line above was already set from the same value.
                if (approvalStatus != null && approvalStatus.byteValue() == ApprovalStatus.REJECTION.getCode()) {//审批不通过
                    // Rejected: the whole action view shows only for query type 0, the applicant,
                    // whose only remaining button is resubmit.
                    if (mQueryType == 0){
                        mEavApprove.setVisibility(View.VISIBLE);    //我发起的才显示
                    }else{
                        mEavApprove.setVisibility(View.GONE);
                    }
                    mTvStatus.setBackgroundColor(mActivity.getResources().getColor(R.color.bg_red));//颜色为红色
                    mTvStatus.setVisibility(View.VISIBLE);
                } else if(approvalStatus != null && approvalStatus.byteValue() == ApprovalStatus.AGREEMENT.getCode()){  //已同意
                    // Agreed: nothing is left to do, so all actions are hidden.
                    mEavApprove.setVisibility(View.GONE);
                    mTvStatus.setBackgroundColor(mActivity.getResources().getColor(R.color.sdk_color_014));
                }else {
                    // Any other status, including null, hides the status label. Actions show only
                    // when the query type matches the waiting-for-approval code.
                    mTvStatus.setVisibility(View.GONE); //状态都不显示
                    if (mQueryType == ApprovalQueryType.WAITING_FOR_APPROVE.getCode()){   //待我审批的才显示
                        mEavApprove.setVisibility(View.VISIBLE);
                    }else{
                        mEavApprove.setVisibility(View.GONE);
                    }
                }
                // This is the only place that re-enables the buttons after a click disabled them.
                mEavApprove.setEnabled(true);
                List<ApprovalLogAndFlowOfRequestDTO> logAndFlowList = logAndFlowResponse.getApprovalLogAndFlowOfRequestList();
                // A null list leaves the adapter's previous entries, and the break skips the
                // success state and the spinner reset below.
                if (logAndFlowList == null){
                    break;
                }
                updateDataForLogAndFlow(logAndFlowList);
                mUiSceneView.updateUIStatus(UiSceneView.UiScene.LOADING_SUCCESS);//数据加载成功
                mSwipeRefreshLayout.setRefreshing(false);
                break;
            case PUNCH_LOG:
                // Formats mPunchDate the same way as the query date so that the exception screen
                // shows the day that was fetched.
                PunchGetDayPunchLogsRestResponse punchLogsResponse = (PunchGetDayPunchLogsRestResponse)response;
                PunchLogsDay day = punchLogsResponse.getResponse();
                PunchExceptionActivity.actionActivity(mActivity, DateUtils.changeDate2String1(new Date(mPunchDate)), GsonHelper.toJson(day));
                break;
            case AGREEMENT:
                // After approval the screen is treated as query type 0. The refresh then loads the
                // agreed status, which hides the actions, and RESULT_OK tells the caller that the
                // request changed.
                mQueryType = 0;
                ToastManager.showToastShort(mActivity,R.string.approval_agreed);
                mEavApprove.setVisibility(View.GONE);
                onRefresh();
                setResult(Activity.RESULT_OK);
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * 更新审批日志 + 审批流程
     * @param logAndFlowList
     */
    private void updateDataForLogAndFlow(List<ApprovalLogAndFlowOfRequestDTO> logAndFlowList) {
        mExamineApproveAdapter.setLogAndFlowList(logAndFlowList, true);
        mExamineApproveAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errorCode, String errorMessage) {
        // Failed approvals get no toast, only the failed UI state. The buttons stay disabled until
        // a later log-and-flow load succeeds.
        switch (request.getId()) {
            case LOG_AND_FLOW:
                ToastManager.showToastShort(mActivity, R.string.meeting_appointment_tips0);
                break;
            case PUNCH_LOG:
                ToastManager.showToastShort(mActivity, R.string.meeting_appointment_tips0);
                break;
            default:
                break;
        }
        mUiSceneView.updateUIStatus(UiSceneView.UiScene.LOADING_FAILED);//数据加载失败
        mSwipeRefreshLayout.setRefreshing(false);
        return false;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
        // Reaching the QUIT state is shown the same way as a failed load.
        switch (state) {
            case QUIT:
                mUiSceneView.updateUIStatus(UiSceneView.UiScene.LOADING_FAILED);//数据加载失败
                mSwipeRefreshLayout.setRefreshing(false);
                break;
            default:
                break;
        }
    }

    /***************************************点击事件***************************************************/
    @Override
    public void onRefresh() {
        loadDataForLogAndFlow();
    }

    @Override
    public void onUiSceneRetry() {
        // Retry from the failure view reloads the same data as a swipe refresh.
        onRefresh();
    }

    @Override
    public void onFirstActionClick(TextView textView) {
        // mType is only set by a log-and-flow response and may stay null, so taps before data
        // loads or when the response carries no approve type are ignored.
        if (!mEavApprove.isEnabled() || mType == null) {
            return;
        }
        mEavApprove.setEnabled(false);
        // Leave and overtime open their forms with result codes 2001 and 2004. Exception first
        // fetches that day's punch logs. Any other type leaves the buttons disabled until the next
        // load.
        if (mType.byteValue() == ApprovalType.ABSENCE.getCode()) {
            AskingForLeavesActivity.actionActivityForResult(mActivity, 2001);
        } else if (mType.byteValue() == ApprovalType.EXCEPTION.getCode()) {
            getDayPunchLogs(DateUtils.changeDate2String1(new Date(mPunchDate)));
        } else if (mType.byteValue() == ApprovalType.OVERTIME.getCode()) {
            AskingForOverworkActivity.actionActivityForResult(mActivity, 2004);
        }
    }

    @Override
    public void onSecondActionClick(TextView textView) {
        if(!mEavApprove.isEnabled()){
            return;
        }
        mEavApprove.setEnabled(false);
        // The reject fragment receives the request token, and its result comes back as request
        // code 2005.
        Bundle b = new Bundle();
        b.putString("requestToken",mRequstToken);
        FragmentLaunch.launchForResult(mActivity, AttendanceApprovalRejectFragment.class.getName(),b, 2005);
    }

    @Override
    public void onThirdActionClick(TextView textView) {
        if(!mEavApprove.isEnabled()){
            return;
        }
        // Disabling before the request stops a second approve while the first is in flight.
        mEavApprove.setEnabled(false);
        approveApprovalRequestByScene();
    }


}
