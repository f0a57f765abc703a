/*
 * Opens FlowCaseDetailActivity for the FlowCaseDTO captured when this listener was built. The work
 * sits in onMildClick, the MildClickListener hook, rather than in onClick. Four arguments are
 * passed: the result of TaskFragment.access$500, the case id, the value from
 * TaskFragment.access$700 boxed as a Byte, and the case's module id.
 */
package com.taltevo.android.vendor.modual.workflow.fragment;

import android.view.View;

import com.taltevo.android.sdk.widget.MildClickListener;
import com.taltevo.android.vendor.modual.workflow.FlowCaseDetailActivity;
import com.taltevo.rest.flow.FlowCaseDTO;

import org.jacoco.agent.rt.internal_14f7ee5.Offline;

class TaskFragment$MyTaskAdapter$2 extends MildClickListener {
    private static transient boolean[] $jacocoData;
    final TaskFragment.MyTaskAdapter this$1;
    final FlowCaseDTO val$flowCaseDTO;

    private static boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes == null) {
            probes = Offline.getProbes(6122849998324015889L, "com/taltevo/android/vendor/modual/workflow/fragment/TaskFragment$MyTaskAdapter$2", 6);
            $jacocoData = probes;
        }
        return probes;
    }

    TaskFragment$MyTaskAdapter$2(TaskFragment.MyTaskAdapter adapter, FlowCaseDTO flowCaseDTO) {
        super();
        boolean[] probes = $jacocoInit();
        this.this$1 = adapter;
        this.val$flowCaseDTO = flowCaseDTO;
        probes[0] = true;
    }

    @Override
    public void onMildClick(View v) {
        boolean[] probes = $jacocoInit();
        Long id = this.val$flowCaseDTO.getId();
        probes[1] = true;
        // Only a non-null, non-negative id opens the detail screen. For example, id 0 or 57 opens
        // it, while null or -1 fall through to probe 4 and the click does nothing.
        if (id == null) {
            probes[2] = true;
        } else if (id.longValue() >= 0) {
            FlowCaseDetailActivity.actionActivityForResult(TaskFragment.access$500(this.this$1.this$0), id, Byte.valueOf(TaskFragment.access$700(this.this$1.this$0)), this.val$flowCaseDTO.getModuleId());
            probes[5] = true;
            return;
        } else {
            probes[3] = true;
        }
        probes[4] = true;
    }
}
