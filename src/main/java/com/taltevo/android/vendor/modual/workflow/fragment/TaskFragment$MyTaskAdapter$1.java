package com.taltevo.android.vendor.modual.workflow.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.jacoco.agent.rt.internal_14f7ee5.Offline;

/**
 * Plain holder with no extra fields. It only wraps an item view so it can be handed to
 * RecyclerView.
 */
class TaskFragment$MyTaskAdapter$1 extends RecyclerView.ViewHolder {
    private static transient boolean[] $jacocoData;
    final TaskFragment.MyTaskAdapter this$1;

    private static boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes == null) {
            probes = Offline.getProbes(-4908072789721262164L, "com/taltevo/android/vendor/modual/workflow/fragment/TaskFragment$MyTaskAdapter$1", 1);
            $jacocoData = probes;
        }
        return probes;
    }

    TaskFragment$MyTaskAdapter$1(TaskFragment.MyTaskAdapter adapter, View itemView) {
        // The super call must come first because RecyclerView.ViewHolder requires a non-null
        // itemView.
        super(itemView);
        boolean[] probes = $jacocoInit();
        this.this$1 = adapter;
        probes[0] = true;
    }
}
