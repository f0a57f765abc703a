/*
 * Observes TaskFragment's adapter data and switches the fragment's scene view to EMPTY whenever
 * the list from TaskFragment.access$600 is null or has no elements. A non-empty list leaves the
 * current scene as it is, because this observer never sets any other scene.
 */
package com.taltevo.android.vendor.modual.workflow.fragment;

import android.support.v7.widget.RecyclerView;

import com.taltevo.android.vendor.main.view.UiSceneView;

import org.jacoco.agent.rt.internal_14f7ee5.Offline;

class TaskFragment$3 extends RecyclerView.AdapterDataObserver {
    private static transient boolean[] $jacocoData;
    final TaskFragment taskFragment;

    private static boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes == null) {
            probes = Offline.getProbes(-906433552383714867L, "com/taltevo/android/vendor/modual/workflow/fragment/TaskFragment$3", 7);
            $jacocoData = probes;
        }
        return probes;
    }

    TaskFragment$3(TaskFragment taskFragment) {
        boolean[] probes = $jacocoInit();
        this.taskFragment = taskFragment;
        probes[0] = true;
    }

    @Override
    public void onChanged() {
        boolean[] probes = $jacocoInit();
        super.onChanged();
        probes[1] = true;
        // The null case and the size-0 case take separate branches, but both make the same EMPTY
        // update and share probe 5.
        if (TaskFragment.access$600(this.taskFragment) == null) {
            probes[2] = true;
            TaskFragment.access$1100(this.taskFragment).updateUIStatus(UiSceneView.UiScene.EMPTY);
            probes[5] = true;
        } else if (TaskFragment.access$600(this.taskFragment).size() != 0) {
            probes[3] = true;
        } else {
            probes[4] = true;
            TaskFragment.access$1100(this.taskFragment).updateUIStatus(UiSceneView.UiScene.EMPTY);
            probes[5] = true;
        }
        probes[6] = true;
    }
}
