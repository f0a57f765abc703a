/*
 * Handles a workflow button on a parking card request case and opens the payment confirmation
 * screen when the button's step type is ABSORT_STEP and the current node is SUCCEED. The case's
 * custom object is parsed into a ParkingCardRequestDTO, and the current node parameters into a
 * NodeParam, both with GsonHelper. The method returns 0 as soon as any input is empty, null or
 * does not match. Returning 1, which happens only after PaymentConfirmActivity is launched, tells
 * FlowCaseDetailActivity that the click needs no further handling.
 */
package com.taltevo.android.vendor.modual.workflow.independent.listener;

import android.text.TextUtils;

import com.taltevo.android.vendor.modual.park.PaymentConfirmActivity;
import com.taltevo.android.vendor.modual.park.model.NodeParam;
import com.taltevo.android.vendor.modual.workflow.FlowCaseDetailActivity;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.flow.FlowButtonDTO;
import com.taltevo.rest.flow.FlowCaseDetailDTO;
import com.taltevo.rest.flow.FlowStepType;
import com.taltevo.rest.parking.ParkingCardRequestDTO;

/**
 * 停车审批详情
 */

public class OnApplyProgressDetailsTopWorkflowButtonListener implements BaseOnWorkflowButtonListener {
    private final int REQUEST_CODE = 1;

    @Override
    public int onWorkflowButtonClick(FlowCaseDetailActivity activity, FlowButtonDTO flowButtonDTO, FlowCaseDetailDTO flowCaseDetailDTO) {
        // The custom object is parsed before the button is checked, so a case with no parseable
        // request returns 0 whatever the button is.
        String customObject = flowCaseDetailDTO.getCustomObject();
        if (TextUtils.isEmpty(customObject))
            return 0;
        ParkingCardRequestDTO parkingCardRequestDTO = GsonHelper.fromJson(customObject, ParkingCardRequestDTO.class);
        if (parkingCardRequestDTO == null)
            return 0;

        if (flowButtonDTO == null) {
            return 0;
        }
        if (flowButtonDTO.getFlowStepType() == null) {
            return 0;
        }
        // 当前节点为SUCCEED时跳转到支付确认页
        if (FlowStepType.ABSORT_STEP.getCode().equalsIgnoreCase(flowButtonDTO.getFlowStepType())) {
            String currNodeParamsJson = flowCaseDetailDTO.getCurrNodeParams();
            if (currNodeParamsJson == null)
                return 0;
            NodeParam nodeParam = GsonHelper.fromJson(currNodeParamsJson,NodeParam.class);
            if (nodeParam == null)
               return 0;
            if (nodeParam.getNodeType() == null)
                return 0;

            // Node types are compared ignoring case, so "succeed" also counts. Any other node type
            // returns 0 and leaves the ABSORT_STEP click to other listeners.
            boolean isOffline = nodeParam.getNodeType().equalsIgnoreCase("SUCCEED");
            if (isOffline) {
                PaymentConfirmActivity.actionActivityForResult(activity,REQUEST_CODE,parkingCardRequestDTO.getOwnerType(),parkingCardRequestDTO.getOwnerId(),parkingCardRequestDTO.getParkingLotId(),parkingCardRequestDTO.getPlateNumber(),parkingCardRequestDTO.getFlowId(),parkingCardRequestDTO.getId());
                return 1;
            }
            return 0;
        }
        return 0;
    }
}
