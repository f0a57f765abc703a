/*
 * Builds a vertical list of workflow log entries, one FlowLogItemView per FlowNodeLogDTO, inside a
 * LinearLayout tied to the activity. getView creates the container lazily, and setLogNode rebuilds
 * its children and records each item view in mFlowLogItemViewList. showContent and hideContent
 * then walk that list to expand every entry, or to collapse all entries except the current node.
 */
package com.taltevo.android.vendor.modual.workflow.view;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.taltevo.android.R;
import com.taltevo.rest.flow.FlowNodeLogDTO;

import java.util.ArrayList;
import java.util.List;

public class FlowLogView {

    private static final String TAG = FlowLogView.class.getSimpleName();

    private ArrayList<FlowLogItemView> mFlowLogItemViewList;

    private LinearLayout mView;
    private Activity mActivity;
    private long mFlowCaseId;
    private String mFlowUserType;

    public FlowLogView(Activity activity, Long flowCaseId, String flowUserType){
        mFlowLogItemViewList = new ArrayList<>();
        mActivity = activity;
        // A null case id is stored as -1, so the primitive field can be handed to every item.
        mFlowCaseId = flowCaseId==null?-1:flowCaseId;
        mFlowUserType = flowUserType;
    }

    public View getView(){
        if(mView == null){
            mView = new LinearLayout(mActivity);
            mView.setOrientation(LinearLayout.VERTICAL);
        }
        return mView;
    }

    public void setLogNode(List<FlowNodeLogDTO> flowNodeLogs){

        // A first call builds the container. A repeat call drops the old children and list
        // entries, so entries are not duplicated. flowNodeLogs must not be null, because size() is
        // called on it.
        if(mView == null){
            getView();
        }else{
            mView.removeAllViews();
            mFlowLogItemViewList.clear();
        }

        FlowLogItemView flowLogItemView;

        // Becomes true once a current node is seen, but only after that node's own color has been
        // set. With four nodes and the second one current, the colors run 062, 062, 003, 003.
        boolean showCurrent = false;
        int i = 0, size = flowNodeLogs.size();
        for(FlowNodeLogDTO flowNodeLogDTO : flowNodeLogs){
            flowLogItemView = new FlowLogItemView(mActivity, flowNodeLogDTO, mFlowCaseId, mFlowUserType);

            if(showCurrent){
                flowLogItemView.setCircleColor(mActivity.getResources().getColor(R.color.sdk_color_003));
            }else{
                flowLogItemView.setCircleColor(mActivity.getResources().getColor(R.color.sdk_color_062));
            }

            Byte isCurrentNode = flowNodeLogDTO.getIsCurrentNode();
            // Only an isCurrentNode above zero expands the entry; null, zero or negative values
            // collapse it.
            if(isCurrentNode == null){
                flowLogItemView.hideContent();
            }else if(isCurrentNode > 0){
                showCurrent = true;
                flowLogItemView.showContent();
            }else{
                flowLogItemView.hideContent();
            }

            View view = flowLogItemView.getView();
            mView.addView(view);

            // The final entry, for example index 2 of 3, has no following node, so its connector
            // line is hidden.
            if(i == size -1 ){
                flowLogItemView.hideLine();
            }

            mFlowLogItemViewList.add(flowLogItemView);
            i++;
        }
    }
    private int mPrePosition;
    private Integer mItem;
    public void showContent(){
        for (int i = 0, size=mFlowLogItemViewList.size(); i<size; i++) {
            FlowLogItemView flowLogItemView = mFlowLogItemViewList.get(i);
            flowLogItemView.showContent();
        }
    }

    public void hideContent(){
        for (int i = 0, size=mFlowLogItemViewList.size(); i<size; i++) {
            FlowLogItemView flowLogItemView = mFlowLogItemViewList.get(i);
            // Unlike showContent, this keeps the current node expanded while the others collapse.
            if(flowLogItemView.isCurrentNodeId()){
                flowLogItemView.showContent();
            }else{
                flowLogItemView.hideContent();
            }
        }

        if(mItem == null){
            return;
        }

        FlowLogItemView flowLogItemView = mFlowLogItemViewList.get(mPrePosition);
        flowLogItemView.showContent(mItem);

    }
}
