/*
 * Shows one workflow case's summary and its per-item star ratings, and lets the user submit
 * ratings unless it was opened in view-only mode. Callers start it through the static launchers,
 * which pack the ids and display fields into the intent. onCreate binds the views, wires the
 * submit listener and reads the extras; both paths through initData then fetch the evaluation
 * items by case id. The response builds one rating view per item and keys it by item id in a map.
 * Submit reads that map and posts the stars, and the isSubmitting flag, cleared through submitEnd,
 * blocks duplicate posts.
 */
package com.taltevo.android.vendor.modual.workflow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.sdk.widget.MildClickListener;
import com.taltevo.android.tools.DateUtils;
import com.taltevo.android.tools.StaticUtils;
import com.taltevo.android.vendor.modual.workflow.rest.GetEvaluateInfoRequest;
import com.taltevo.android.vendor.modual.workflow.rest.PostEvaluateRequest;
import com.taltevo.android.vendor.modual.workflow.view.EvaluateView;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.tools.ToastManager;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.flow.FlowEvaluateDTO;
import com.taltevo.rest.flow.FlowEvaluateItemStar;
import com.taltevo.rest.flow.FlowEvaluateResultDTO;
import com.taltevo.rest.flow.FlowPostEvaluateCommand;
import com.taltevo.rest.flow.GetEvaluateInfoRestResponse;
import com.taltevo.rest.flow.GetFlowCaseDetailByIdCommand;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * <p>工作流评价</p>
 * */

public class EvaluateTaskActivity extends BaseFragmentActivity implements RestCallback {

    /**
     * Serves both as the default request code for startActivityForResult and as the id of the post
     * request; the three REST callbacks route on these ids.
     */
    public final static int EVALUATE = 1;
    private static final int GET_EVALUATE_INFO = 2;

    private static final String USER_ID = "userId";
    private static final String FLOW_CASE_ID = "flowCaseId";
    private static final String FLOW_NODE_ID = "flowNodeId";
    private static final String MODULE_NAME = "moduleName";
    private static final String CONTENT = "content";
    private static final String CREATE_TIME = "createTime";
    private static final String STATUS = "status";
    private static final String IS_INDICATOR = "isIndicator";   // 是否为查看评价, 默认为false, 显示submit; true时, 不显示submit

    Context mActivity;

    private View mContainer;
    private TextView mTvTitle;
    private TextView mTvStatus;
    private TextView mTvContent;
    private TextView mTvDate;
    private Button mTvSubmit;
    
    /**
     * Set inside submit and cleared by submitEnd after a validation failure, an error, a quit or a
     * success.
     */
    boolean isSubmitting;
    
    private String mModuleName;
    private String mContent;
    private long mCreateTime;
    private byte mStatus;
    private boolean mIsIndicator;

    long mUserId;
    long mFlowCaseId;
    long mFlowNodeId;
    /**
     * Filled only from the GET_EVALUATE_INFO response and keyed by evaluate item id; being a
     * HashMap, submit walks it in hash order, not display order.
     */
    Map<Long, EvaluateView> mEvaluateViewList = new HashMap<Long, EvaluateView>();
    private LinearLayout mStarbarContainer;

    /**
     * Uses EVALUATE as the request code, so the caller's onActivityResult sees that code.
     */
    public static void actionActivityForResult(Activity activity, Long userId, Long flowCaseId,
                                               Long flowNodeId, String flowModuleName, String content, Long createTime, Byte status) {
        actionActivityForResult(activity, userId, flowCaseId, flowNodeId, flowModuleName, content, createTime, status, EVALUATE);
    }

    public static void actionActivityForResult(Activity activity, Long userId, Long flowCaseId,
            Long flowNodeId, String flowModuleName, String content, Long createTime, Byte status, int request) {

        // A null case or node id silently starts nothing.
        if (flowCaseId == null) {
            return;
        }

        if (flowNodeId == null) {
            return;
        }

        // The boxed values go in as Serializable extras; a null userId, createTime or status is
        // read back in initData as its -1 default.
        Intent intent = new Intent(activity, EvaluateTaskActivity.class);
        intent.putExtra(USER_ID, userId);
        intent.putExtra(FLOW_CASE_ID, flowCaseId);
        intent.putExtra(FLOW_NODE_ID, flowNodeId);
        intent.putExtra(MODULE_NAME, flowModuleName);
        intent.putExtra(CONTENT, content);
        intent.putExtra(CREATE_TIME, createTime);
        intent.putExtra(STATUS, status);
        activity.startActivityForResult(intent, request);
    }

    /** 兼容两种类型的启动 */
    public static void actionActivity(Context context, Long flowCaseId, Bundle extras){
        // View-only launch: no user or node id is passed, so both read as -1.
        if( flowCaseId == null ){
            return;
        }

        Intent intent = new Intent(context, EvaluateTaskActivity.class);
        intent.putExtra(FLOW_CASE_ID, flowCaseId);
        intent.putExtra(IS_INDICATOR, true);    // 默认为true

        if( extras != null ){
            intent.putExtra(MODULE_NAME, extras.getString(MODULE_NAME));
            intent.putExtra(CONTENT, extras.getString(CONTENT));
            // Bundle.getLong returns 0 for a missing key, and initData treats 0 as an absent time;
            // a missing status likewise arrives as 0, not -1.
            intent.putExtra(CREATE_TIME, extras.getLong(CREATE_TIME));
            intent.putExtra(STATUS, extras.getByte(STATUS));
        }

        // Started without a request code, so no result returns to the caller.
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate_task);

        init();
    }

    /**
     * initView must run first, because initListener and initData use the bound views.
     */
    private void init(){
        initView();
        initListener();
        initData();
    }

    private void initView(){
        mStarbarContainer = (LinearLayout) findViewById(R.id.starbar_container);
        mContainer = findViewById(R.id.container);
        mTvTitle = (TextView) findViewById(R.id.title_tv);
        mTvStatus = (TextView) findViewById(R.id.status);
        mTvContent = (TextView) findViewById(R.id.content);
        mTvDate = (TextView) findViewById(R.id.date);
        mTvSubmit = (Button) findViewById(R.id.submit);
    }

    private void initListener(){
        mTvSubmit.setOnClickListener(mMildClickListener);
    }

    private void initData(){
        // Used as the context for the requests and toasts.
        mActivity = this;

        Intent intent = this.getIntent();
        mUserId = intent.getLongExtra(USER_ID, -1);
        mFlowCaseId = intent.getLongExtra(FLOW_CASE_ID, -1);
        mFlowNodeId = intent.getLongExtra(FLOW_NODE_ID, -1);
        mModuleName = intent.getStringExtra(MODULE_NAME);
        mContent = intent.getStringExtra(CONTENT);
        mCreateTime = intent.getLongExtra(CREATE_TIME, -1);
        mStatus = intent.getByteExtra(STATUS, (byte)-1);
        mIsIndicator = intent.getBooleanExtra(IS_INDICATOR, false);

        // With no module name, no content and no positive time (for example actionActivity with
        // null extras, giving null, null and -1), the header is hidden and only the rating items
        // are loaded.
        if (TextUtils.isEmpty(mModuleName) && TextUtils.isEmpty(mContent) && mCreateTime <= 0) {
            mContainer.setVisibility(View.GONE);
            getEvaluateInfo();
            return;
        }

        mTvTitle.setText(mModuleName);
        mTvContent.setText(mContent);
        // A time of 0 or -1 leaves the date view as the layout sets it.
        if (mCreateTime > 0) {
            String time = DateUtils.formatTime2String(mCreateTime, mActivity);
            mTvDate.setText(time);
        }
        mTvStatus.setText(MyTaskUtil.getFlowCaseStatusDescription(this, mStatus));
        getEvaluateInfo();
    }

    private MildClickListener mMildClickListener = new MildClickListener() {
        @Override
        public void onMildClick(View v) {
            switch (v.getId()) {
            case R.id.submit:
                submit();
                break;
            }
        }

        private void submit() {
            // Unlocked check first, then a recheck under the listener's lock, so only one caller
            // can flip the flag.
            if (isSubmitting) {
                return;
            }

            synchronized (this) {
                if (isSubmitting) {
                    return;
                }
                
                isSubmitting = true;
            }
            
            if (EvaluateTaskActivity.this.mUserId == -1) {
                return;
            }
            if (EvaluateTaskActivity.this.mFlowCaseId == -1) {
                return;
            }
            if (EvaluateTaskActivity.this.mFlowNodeId == -1) {
                return;
            }
            
            // Builds one star entry per loaded item; if no items were loaded, an empty list is
            // posted.
            ArrayList<FlowEvaluateItemStar> flowEvaluateItemStars = new ArrayList<FlowEvaluateItemStar>();
            Set<Long> keySet = mEvaluateViewList.keySet();

            Iterator<Long> iterator = keySet.iterator();
            while (iterator.hasNext()) {
                Long next = iterator.next();
                FlowEvaluateItemStar flowEvaluateItemStar = new FlowEvaluateItemStar();
                flowEvaluateItemStar.setItemId(next);

                EvaluateView v = mEvaluateViewList.get(next);
                float rating = v.getRating();
                // The cast truncates, so 3.7 becomes 3 and 0.5 becomes 0; any item at 0 aborts the
                // whole submission and clears the flag so the user can retry.
                byte star = (byte) rating;
                if (star <= 0) {
                    ToastManager.show(mActivity, R.string.my_task_evaluate_incomplete);
                    submitEnd();
                    return;
                }
                flowEvaluateItemStar.setStat(star);

                flowEvaluateItemStars.add(flowEvaluateItemStar);
            }
            
            flowPostEvaluate(flowEvaluateItemStars);
        }
    };
    
    /**
     * A null list ends the submission without a request.
     */
    final void flowPostEvaluate(List<FlowEvaluateItemStar> flowEvaluateItemStars) {
        if (flowEvaluateItemStars == null) {
            submitEnd();
            return;
        }
        FlowPostEvaluateCommand cmd = new FlowPostEvaluateCommand();
        cmd.setUserId(mUserId);
        cmd.setFlowCaseId(mFlowCaseId);
        cmd.setFlowNodeId(mFlowNodeId);
        cmd.setStars(flowEvaluateItemStars);
        PostEvaluateRequest request = new PostEvaluateRequest(mActivity, cmd);
        // This id makes the callbacks treat the request as the post.
        request.setId(EVALUATE);
        request.setRestCallback(this);
        executeRequest(request.call());
    }
    
    /**
     * Only clears the flag; the post callbacks and the validation path call it.
     */
    final void submitEnd() {
        isSubmitting = false;
    }

    private void getEvaluateInfo() {
        // Only the case id goes into this request; the user and node ids are not sent.
        GetFlowCaseDetailByIdCommand cmd = new GetFlowCaseDetailByIdCommand();
        cmd.setFlowCaseId(mFlowCaseId);
        GetEvaluateInfoRequest request = new GetEvaluateInfoRequest(mActivity, cmd);
        request.setId(GET_EVALUATE_INFO);
        request.setRestCallback(this);
        executeRequest(request.call());
    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        switch (request.getId()) {
        case EVALUATE:
            ToastManager.show(mActivity, R.string.my_task_evaluate_success);
            // Lets a caller that used actionActivityForResult see RESULT_OK before the screen
            // closes.
            setResult(RESULT_OK);
            finish();
            submitEnd();
            break;

        case GET_EVALUATE_INFO:
            // The cast relies on the GET_EVALUATE_INFO request always producing a
            // GetEvaluateInfoRestResponse.
            GetEvaluateInfoRestResponse restResponse = (GetEvaluateInfoRestResponse) response;
            FlowEvaluateDTO flowEvaluateDTO = restResponse.getResponse();
            if (flowEvaluateDTO == null) {
                break;
            }

            List<FlowEvaluateResultDTO> results = flowEvaluateDTO.getResults();
            if (results == null) {
                break;
            }

            // An empty list leaves the map and container as they were.
            if (results.size() > 0) {
                mEvaluateViewList.clear();

                Iterator<FlowEvaluateResultDTO> iterator = results.iterator();
                while (iterator.hasNext()) {
                    FlowEvaluateResultDTO dto = iterator.next();

                    EvaluateView evaluateView = new EvaluateView(mActivity);
                    mEvaluateViewList.put(dto.getEvaluateItemId(), evaluateView);
                    LinearLayout starbarView = (LinearLayout) evaluateView.getView();

                    // 40 dp of bottom padding separates each rating row from the next.
                    starbarView.setPadding(0, 0, 0, StaticUtils.dpToPixel(40));
                    mStarbarContainer.addView(starbarView);
                    
                    // A null star shows as 0, so in edit mode that item must be rated before
                    // submit accepts it.
                    float rating = dto.getStar() == null ? 0 : dto.getStar();
                    evaluateView.setRating(rating);
                    evaluateView.setEvaluateHint(dto.getName());
                    // In view-only mode the bars take no input.
                    evaluateView.setIsIndicator(mIsIndicator);

                    // Submit visibility is set only when at least one item arrives; with none it
                    // keeps the layout default.
                    if(mIsIndicator){
                        mTvSubmit.setVisibility(View.GONE);
                    } else {
                        mTvSubmit.setVisibility(View.VISIBLE);
                    }

                }
            }
            break;
        }
        return false;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int error, String message) {
        // Any failed request hides the progress, but only a failed post clears the flag so submit
        // can be retried.
        hideProgress();
        switch (request.getId()) {
        case EVALUATE:
            submitEnd();
            break;
        }

        return false;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
        // Progress shows only while the post is running; QUIT or DONE hides it for either request,
        // and QUIT also shows a toast.
        switch (state) {
        case QUIT:
            hideProgress();
            ToastManager.show(mActivity, R.string.my_task_submit_quit);
            switch (request.getId()) {
            case EVALUATE:
                submitEnd();
                break;
            }
            break;
        case RUNNING:
            switch (request.getId()) {
            case EVALUATE:
                showProgress();
                break;
            }
            break;
        case DONE:
            hideProgress();
            break;
        }
    }
}
