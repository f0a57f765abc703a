/*
 * Handles the approve button on cases whose module id equals FlowConstants.PM_TASK_MODULE and
 * opens AcceptanceActivity when the current node type is ACCEPTING. The case's custom object is
 * parsed as a PmTaskDTO, and the current node parameters as a NodeParam, both through GsonHelper.
 * The method returns 1 after launching the acceptance screen. It returns 0 for every other input,
 * which leaves those clicks to other listeners or to FlowCaseDetailActivity.
 */
package com.taltevo.android.vendor.modual.workflow.independent.listener;

import com.taltevo.android.vendor.modual.park.model.NodeParam;
import com.taltevo.android.vendor.modual.propertyrepairflow.AcceptanceActivity;
import com.taltevo.android.vendor.modual.workflow.FlowCaseDetailActivity;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.flow.FlowButtonDTO;
import com.taltevo.rest.flow.FlowCaseDetailDTO;
import com.taltevo.rest.flow.FlowConstants;
import com.taltevo.rest.flow.FlowStepType;
import com.taltevo.rest.pmtask.PmTaskDTO;

/**
 * 物业报修
 */

public class OnPropertyRepairWorkflowButtonListener implements BaseOnWorkflowButtonListener {

    @Override
    public int onWorkflowButtonClick(FlowCaseDetailActivity activity, FlowButtonDTO flowButtonDTO, FlowCaseDetailDTO flowCaseDetailDTO) {
        if (flowButtonDTO == null)
            return 0;
        if (flowCaseDetailDTO == null)
            return 0;

        // The module check runs before any JSON parsing, so cases from other modules are turned
        // away after two getter calls.
        if (flowCaseDetailDTO.getModuleId().longValue() != FlowConstants.PM_TASK_MODULE.longValue()) {
            return 0;
        }
        String customObject = flowCaseDetailDTO.getCustomObject();

        if (flowButtonDTO == null) {
            return 0;
        }
        if (flowButtonDTO.getFlowStepType() == null) {
            return 0;
        }
        if (!flowButtonDTO.getFlowStepType().equalsIgnoreCase(FlowStepType.APPROVE_STEP.getCode())) {
            return 0;
        }

        // The PmTaskDTO is parsed here, but its id, owner id and owner type are read only once the
        // node type is confirmed as ACCEPTING.
        PmTaskDTO pmTaskDTO = GsonHelper.fromJson(customObject,PmTaskDTO.class);
        String currNodeParamsJson = flowCaseDetailDTO.getCurrNodeParams();
        if (currNodeParamsJson == null)
            return 0;
        NodeParam nodeParam = GsonHelper.fromJson(currNodeParamsJson,NodeParam.class);
        if (nodeParam == null)
            return 0;
        if (nodeParam.getNodeType() == null)
            return 0;

        // Node types are compared ignoring case, so "accepting" also matches; any other node type
        // returns 0.
        boolean isAccepting= nodeParam.getNodeType().equalsIgnoreCase("ACCEPTING");
        if(isAccepting){
            AcceptanceActivity.actionActivityForResult(activity,pmTaskDTO.getId(),pmTaskDTO.getOwnerId(),pmTaskDTO.getOwnerType(),1);
            return 1;
        }
        return 0;
    }
}
