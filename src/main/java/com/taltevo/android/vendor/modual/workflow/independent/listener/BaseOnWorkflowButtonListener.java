package com.taltevo.android.vendor.modual.workflow.independent.listener;

import com.taltevo.android.vendor.modual.workflow.FlowCaseDetailActivity;
import com.taltevo.rest.flow.FlowButtonDTO;
import com.taltevo.rest.flow.FlowCaseDetailDTO;

/**
 * 点击按钮后的定制操作监听器：
 * 1、在处理前需要判断button类型：flowButtonDTO.getFlowStepType()；
 * 2、逻辑处理完成不再调用别的监听器返回1，需要调用别的监听器返回0
 */

public interface BaseOnWorkflowButtonListener {

    /***
     *
     * @param activity
     * @param flowButtonDTO
     * @param flowCaseDetailDTO
     * @return 1:如果已经处理了不需要再处理，并且不需要FlowCaseDetailActivity 再处理
     *         0:其他情况,如果处理了，需要FlowCaseDetailActivity执行统一后续操作,如果没有就继续由别的监听器去判断
     */
    int onWorkflowButtonClick(FlowCaseDetailActivity activity, FlowButtonDTO flowButtonDTO, FlowCaseDetailDTO flowCaseDetailDTO);

}
