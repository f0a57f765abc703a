/*
 * Handles the reminder button on cases with module id 40400 by showing, in a dialog, the
 * offlinePayInfo text stored in the case's custom object. The current node parameters are read as
 * a plain string, not as JSON, and only the value "paid", in any letter case, leads to the dialog.
 * The method returns 1 after showing the dialog. It returns 0 on every other path, including a
 * JSON parse failure.
 */
package com.taltevo.android.vendor.modual.workflow.independent.listener;

import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.taltevo.android.vendor.modual.workflow.FlowCaseDetailActivity;
import com.taltevo.rest.flow.FlowButtonDTO;
import com.taltevo.rest.flow.FlowCaseDetailDTO;
import com.taltevo.rest.flow.FlowStepType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 资源预订
 */

public class OnReservationWorkflowButtonListener implements BaseOnWorkflowButtonListener {
    private static final String TAG = OnReservationWorkflowButtonListener.class.getSimpleName();

    /**
     * Created on the first "paid" reminder and kept for the life of this listener instance, so
     * later clicks show the same dialog object again.
     */
    private AlertDialog mAlertDialog;

    @Override
    public int onWorkflowButtonClick(FlowCaseDetailActivity activity, FlowButtonDTO flowButtonDTO, FlowCaseDetailDTO flowCaseDetailDTO) {
        if (flowButtonDTO == null)
            return 0;
        if (flowCaseDetailDTO == null)
            return 0;
        // The module id is null-checked here because it is unboxed with longValue() a few lines
        // below.
        if(flowCaseDetailDTO.getModuleId()==null)
            return 0;
        if (flowButtonDTO.getFlowStepType() == null) {
            return 0;
        }
        if(flowCaseDetailDTO.getModuleId().longValue()!=40400L)
            return 0;
        if (!flowButtonDTO.getFlowStepType().equalsIgnoreCase(FlowStepType.REMINDER_STEP.getCode())) {
            return 0;
        }

        String currNodeParams = flowCaseDetailDTO.getCurrNodeParams();
        if (currNodeParams == null)
            return 0;

        if(TextUtils.isEmpty(currNodeParams))
            return 0;
        // Lowercasing first lets "PAID" or "Paid" match the case label. Any other value skips the
        // switch and returns 0.
        switch (currNodeParams.toLowerCase()) {
            case "paid"://催线下付款
                if(TextUtils.isEmpty(flowCaseDetailDTO.getCustomObject()))
                    return 0;
                try{
                    JSONObject paramsObject = new JSONObject(flowCaseDetailDTO.getCustomObject());
                    // A custom object without an offlinePayInfo key returns 0, which leaves the
                    // click to other handlers. optString hands back the value as text even if it
                    // is stored as a number.
                    if(paramsObject.has("offlinePayInfo")){
                        String offlinePayInfo = paramsObject.optString("offlinePayInfo");

                        if(mAlertDialog==null)
                            mAlertDialog= new AlertDialog.Builder(activity)
                                .setMessage(offlinePayInfo)
                                .setPositiveButton("\u786e\u5b9a",null)
                                .create();
                        mAlertDialog.show();
                        return 1;
                    }else{
                        return 0;
                    }
                }catch(JSONException e){
                    // Malformed custom object JSON is logged with its stack trace and treated as
                    // not handled.
                    e.printStackTrace();
                    return 0;
                }
        }
        return 0;
    }

}
