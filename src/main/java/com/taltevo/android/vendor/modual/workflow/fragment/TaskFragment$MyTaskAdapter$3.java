/*
 * Opens EvaluateTaskActivity for the FlowCaseDTO captured when this listener was built.
 * onMildClick reads seven values from the DTO: applicant id, case id, current node id, module
 * name, content, creation time and status. It passes them in that order to
 * EvaluateTaskActivity.actionActivityForResult, after the result of TaskFragment.access$500 and
 * before a final constant 1.
 */
package com.taltevo.android.vendor.modual.workflow.fragment;

import android.view.View;

import com.taltevo.android.sdk.widget.MildClickListener;
import com.taltevo.android.vendor.modual.workflow.EvaluateTaskActivity;
import com.taltevo.rest.flow.FlowCaseDTO;

import java.sql.Timestamp;

import org.jacoco.agent.rt.internal_14f7ee5.Offline;

class TaskFragment$MyTaskAdapter$3 extends MildClickListener {
    private static transient boolean[] $jacocoData;
    final TaskFragment.MyTaskAdapter this$1;
    final FlowCaseDTO val$flowCaseDTO;

    /**
     * Looks up the nine-slot probe array once and reuses it from the static field afterwards.
     * Slots 0 to 8 are marked as onMildClick runs.
     */
    private static boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes == null) {
            probes = Offline.getProbes(8295205454649967193L, "com/taltevo/android/vendor/modual/workflow/fragment/TaskFragment$MyTaskAdapter$3", 9);
            $jacocoData = probes;
        }
        return probes;
    }

    TaskFragment$MyTaskAdapter$3(TaskFragment.MyTaskAdapter adapter, FlowCaseDTO flowCaseDTO) {
        super();
        boolean[] probes = $jacocoInit();
        this.this$1 = adapter;
        this.val$flowCaseDTO = flowCaseDTO;
        probes[0] = true;
    }

    @Override
    public void onMildClick(View v) {
        boolean[] probes = $jacocoInit();
        Long applyUserId = this.val$flowCaseDTO.getApplyUserId();
        probes[1] = true;
        Long id = this.val$flowCaseDTO.getId();
        probes[2] = true;
        Long nodeId = this.val$flowCaseDTO.getCurrentNodeId();
        probes[3] = true;
        String moduleName = this.val$flowCaseDTO.getModuleName();
        probes[4] = true;
        String content = this.val$flowCaseDTO.getContent();
        probes[5] = true;
        // The Timestamp is turned into epoch milliseconds with getTime() before the launch, so the
        // callee receives a Long rather than the Timestamp itself; one second after the epoch
        // becomes 1000.
        Timestamp time = this.val$flowCaseDTO.getCreateTime();
        probes[6] = true;
        Byte status = this.val$flowCaseDTO.getStatus();
        probes[7] = true;
        EvaluateTaskActivity.actionActivityForResult(TaskFragment.access$500(this.this$1.this$0), applyUserId, id, nodeId, moduleName, content, Long.valueOf(time.getTime()), status, 1);
        probes[8] = true;
    }
}
