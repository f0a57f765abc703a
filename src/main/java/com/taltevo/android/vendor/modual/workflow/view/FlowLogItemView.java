/*
 * Builds one node entry of a flow case's timeline: a section title, an optional postscript button,
 * a dot with a connecting line, and a container of per-event log rows. The constructor inflates
 * the layout, finds the children, attaches the postscript listener and binds the node DTO. Callers
 * then take getView and can hide or show single log rows, toggle the line or recolor the dot.
 * Clicks on rows or on the postscript button open other workflow activities. When the host is a
 * FlowCaseDetailActivity, extra data for those screens is taken from it.
 */
package com.taltevo.android.vendor.modual.workflow.view;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.sdk.widget.MildClickListener;
import com.taltevo.android.tools.DateUtils;
import com.taltevo.android.vendor.modual.workflow.EvaluateTaskActivity;
import com.taltevo.android.vendor.modual.workflow.FireButtonActivity;
import com.taltevo.android.vendor.modual.workflow.FlowCaseDetailActivity;
import com.taltevo.android.vendor.modual.workflow.PostscriptDetailActivity;
import com.taltevo.rest.flow.FlowCaseDetailDTO;
import com.taltevo.rest.flow.FlowEventLogDTO;
import com.taltevo.rest.flow.FlowNodeLogDTO;
import com.taltevo.rest.flow.FlowStepType;

import java.util.List;

public class FlowLogItemView {
    private final static String TAG = FlowLogItemView.class.getSimpleName();

    /**
     * Kept so click handlers can launch activities and query the host for extra data.
     */
    Activity mActivity;
    /**
     * This is the node given at construction. isCurrentNodeId and the postscript click read it
     * even if bindData is later called with a different DTO.
     */
    FlowNodeLogDTO mFlowNodeLogDTO;
    Long mFlowCaseId;
    String mFlowUserType;
    private View mView;
    private TextView mFlowCaseSection;
    private TextView mFlowCasePostscript;
    private LinearLayout mLogContainer;
    private View mCircle;
    private View mLine;
    /**
     * The order in the body matters: init must find the child views before bindData writes to
     * them.
     */
    public FlowLogItemView(Activity activity, FlowNodeLogDTO flowNodeLogDTO , Long flowCaseId,
                           String flowUserType){
        mActivity = activity;
        mFlowNodeLogDTO = flowNodeLogDTO;
        mFlowCaseId = flowCaseId;
        mFlowUserType = flowUserType;
        mView = LayoutInflater.from(mActivity).inflate(R.layout.item_case_log, null);
        init();
        bindData(flowNodeLogDTO);
    }

    private void init() {
        initView();
        initLinstener();
        initData();
    }

    private void initView() {
        mFlowCaseSection = (TextView) mView.findViewById(R.id.flow_case_section);
        mFlowCasePostscript = (TextView) mView.findViewById(R.id.flow_case_postscript);
        mLogContainer = (LinearLayout) mView.findViewById(R.id.log_item);
        mCircle = mView.findViewById(R.id.circle_big);
        mLine = mView.findViewById(R.id.line);
    }

    /**
     * mMildClickListener is assigned by a field initializer, which runs before the constructor
     * body. It is therefore already set here, even though it is declared further down.
     */
    private void initLinstener() {
        mFlowCasePostscript.setOnClickListener(mMildClickListener);
    }

    private void initData() {

    }
    /**
     * Rebinds the title, the postscript visibility and the log rows. A null DTO leaves the view
     * untouched.
     */
    public void bindData(FlowNodeLogDTO dto){
        if(dto == null){
            return;
        }

        mFlowCaseSection.setText(dto.getNodeName());
        Byte allowComment = dto.getAllowComment();
        // The postscript button is shown only when allowComment is positive; null, zero or
        // negative values hide it.
        if(allowComment == null){
            mFlowCasePostscript.setVisibility(View.GONE);
        } else{
            if(allowComment > 0){
                mFlowCasePostscript.setVisibility(View.VISIBLE);
            } else{
                mFlowCasePostscript.setVisibility(View.GONE);
            }
        }

        List<FlowEventLogDTO> logs = dto.getLogs();
        if(logs != null){
            int count = logs.size();

            // Clearing first means a second bind replaces the rows instead of appending
            // duplicates.
            mLogContainer.removeAllViews();
            for(int i = 0; i < count; i++){
                View view = LayoutInflater.from(mActivity).inflate(R.layout.item_flow_log_section, null);
                TextView content = (TextView) view.findViewById(R.id.content);
                TextView time = (TextView) view.findViewById(R.id.time);
                FlowEventLogDTO dto1 = logs.get(i);
                content.setText(dto1.getLogContent());
                // A missing create time is formatted as 0 millis. If the formatter returns an
                // empty string, the time label is hidden.
                long millis = dto1.getCreateTime() == null ? 0 : dto1.getCreateTime().getTime();
                String strTime = DateUtils.getTimeWithOutYearAndMillis(millis);
                if(TextUtils.isEmpty(strTime)){
                    time.setVisibility(View.GONE);
                } else{
                    time.setText(strTime);
                }
                final Long subjectId = dto1.getSubjectId();
                final Byte isEvaluate = dto1.getIsEvaluate();
                mLogContainer.addView(view);
                View rightImage = view.findViewById(R.id.img_right);
                // A row gets its arrow and a click handler when either subjectId or isEvaluate is
                // positive. For example, subjectId 12 with isEvaluate null is clickable and opens
                // the postscript detail.
                if((subjectId == null || subjectId <= 0) && (isEvaluate == null || isEvaluate <= 0)){
                    rightImage.setVisibility(View.GONE);
                } else{
                    rightImage.setVisibility(View.VISIBLE);
                    // 设置点击事件,可根据是否评价确定跳转
                    view.setOnClickListener(new MildClickListener() {
                        @Override
                        public void onMildClick(View v) {
                            // A null or non-positive isEvaluate opens the postscript detail for
                            // subjectId. A positive value opens the evaluation page for this log's
                            // flow case, passing the host's base info only when the host is a
                            // FlowCaseDetailActivity.
                            if(isEvaluate == null){
                                PostscriptDetailActivity.actionActivity(mActivity, subjectId);
                            } else if(isEvaluate > 0){
                                Bundle bundle = null;
                                if(mActivity instanceof FlowCaseDetailActivity){
                                    bundle = ((FlowCaseDetailActivity)mActivity).getBaseInfo();
                                }
                                EvaluateTaskActivity.actionActivity(mActivity,dto1.getFlowCaseId(),bundle);
                            } else{
                                PostscriptDetailActivity.actionActivity(mActivity, subjectId);
                            }
                        }
                    });
                }
            }
        }
    }

    public View getView(){
        return mView;
    }

    /**
     * Hides the whole log container and leaves each row's own visibility as it was.
     */
    public void hideContent(){
        if(mLogContainer.getVisibility() != View.GONE){
            mLogContainer.setVisibility(View.GONE);
        }
    }
    /**
     * Shows the container and every row, then hides the listed indexes; indexes at or past the row
     * count are skipped. With four rows and positions 1 and 3, rows 0 and 2 stay visible.
     */
    public void hideContent(int... positions){
        mLogContainer.setVisibility(View.VISIBLE);
        int count = mLogContainer.getChildCount();
        for(int i = 0; i < count; i++){
            View child = mLogContainer.getChildAt(i);
            int visibility = child.getVisibility();
            if(visibility != View.VISIBLE){
                child.setVisibility(View.VISIBLE);
            }
        }
        for(int position : positions){
            if(position >= count){
                continue;
            }
            View child = mLogContainer.getChildAt(position);
            int visibility = child.getVisibility();
            if(visibility != View.GONE){
                child.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Every row is made visible before the container, so no row hidden by an earlier call stays
     * hidden.
     */
    public void showContent(){
        int count = mLogContainer.getChildCount();
        for(int i = 0; i < count; i++) {
            View child = mLogContainer.getChildAt(i);
            int visibility = child.getVisibility();
            if (visibility != View.VISIBLE) {
                child.setVisibility(View.VISIBLE);
            }
        }
        mLogContainer.setVisibility(View.VISIBLE);
    }
    /**
     * The inverse of hideContent(int...): hides all rows, then shows only the listed indexes below
     * the row count. With no positions, the container is visible but shows no rows.
     */
    public void showContent(int... positions){
        mLogContainer.setVisibility(View.VISIBLE);
        int count = mLogContainer.getChildCount();
        for(int i = 0; i < count; i++){
            View child = mLogContainer.getChildAt(i);
            int visibility = child.getVisibility();
            if(visibility != View.GONE){
                child.setVisibility(View.GONE);
            }
        }
        for(int position : positions){
            if(position >= count){
                continue;
            }
            View child = mLogContainer.getChildAt(position);
            int visibility = child.getVisibility();
            if(visibility != View.VISIBLE){
                child.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Returns true only when the bound node's isCurrentNode is positive; null or non-positive
     * values give false.
     */
    public boolean isCurrentNodeId(){
        Byte isCurrentNode = mFlowNodeLogDTO.getIsCurrentNode();
        if(isCurrentNode == null){
            return false;
        } else{
            if(isCurrentNode > 0){
                return true;
            } else{
                return false;
            }
        }
    }

    public void hideLine(){
        mLine.setVisibility(View.GONE);
    }

    public void showLine(){
        mLine.setVisibility(View.VISIBLE);
    }

    /**
     * mutate gives this view its own drawable state, so recoloring one dot does not change other
     * views that share the same background resource.
     */
    public void setCircleColor(int color){
        GradientDrawable background = (GradientDrawable) mCircle.getBackground().mutate();
        background.setColor(color);
    }

    /**
     * Only the postscript button id is handled; any other id falls through without action.
     */
    private MildClickListener mMildClickListener = new MildClickListener() {
        @Override
        public void onMildClick(View v) {
            switch(v.getId()){
                case R.id.flow_case_postscript:
                    String title = mActivity.getString(R.string.my_task_postscript);
                    // stepCount stays null unless the host is a FlowCaseDetailActivity, whose
                    // detail DTO supplies it.
                    Long stepCount = null;
                    if(mActivity instanceof FlowCaseDetailActivity){
                        FlowCaseDetailDTO flowCaseDetailDto = ((FlowCaseDetailActivity)mActivity).getFlowCaseDetailDto();
                        stepCount = flowCaseDetailDto.getStepCount();
                    }
                    // Opens the fire-button screen for a result as a comment step. It passes this
                    // node's comment button id, the case id and the user type given at
                    // construction.
                    FireButtonActivity.actionActivityForResult(mActivity, title, stepCount, mFlowCaseId
                            , mFlowNodeLogDTO.getCommentButtonId(), FlowStepType.COMMENT_STEP, (byte)0
                            , (byte)1, mFlowUserType);
                    break;
                default:
                    break;
            }
        }
    };
}
