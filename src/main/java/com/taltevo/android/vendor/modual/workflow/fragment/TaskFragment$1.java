package com.taltevo.android.vendor.modual.workflow.fragment;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.taltevo.android.R;

import org.jacoco.agent.rt.internal_14f7ee5.Offline;

/**
 * 边框
 */
class TaskFragment$1 extends RecyclerView.ItemDecoration {
    /**
     * Coverage probe flags for this class, filled lazily by $jacocoInit and shared by all
     * instances.
     */
    private static transient boolean[] $jacocoData;
    final TaskFragment taskFragment;

    private static boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes == null) {
            probes = Offline.getProbes(-2150286822617184445L, "com/taltevo/android/vendor/modual/workflow/fragment/TaskFragment$1", 3);
            $jacocoData = probes;
        }
        return probes;
    }

    /**
     * Holds the owning fragment so the offset can be read from its resources.
     */
    TaskFragment$1(TaskFragment taskFragment) {
        boolean[] probes = $jacocoInit();
        this.taskFragment = taskFragment;
        probes[0] = true;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        boolean[] probes = $jacocoInit();
        // The base offsets are set first, then only the top edge is overwritten, so the left,
        // right and bottom values stay as the base class leaves them.
        super.getItemOffsets(outRect, view, parent, state);
        probes[1] = true;
        // Every item, including the first, gets the same top gap, so the list also starts one
        // divider height below its top.
        outRect.top = this.taskFragment.getResources().getDimensionPixelOffset(R.dimen.divider_module_default);
        probes[2] = true;
    }
}
