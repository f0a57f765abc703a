/*
 * Watches a RecyclerView's scrolling and calls TaskFragment.access$200 with 0 once the list comes
 * to rest with its last item showing, unless the adapter reports isStopLoadingMore. onScrolled
 * stores the last visible position from the layout manager given by TaskFragment.access$300, and
 * onScrollStateChanged reads that stored value when the scroll state changes. Both methods also
 * mark JaCoCo coverage probes in a static array.
 */
package com.taltevo.android.vendor.modual.workflow.fragment;

import android.support.v7.widget.RecyclerView;

import org.jacoco.agent.rt.internal_14f7ee5.Offline;

class TaskFragment$2 extends RecyclerView.OnScrollListener {
    private static transient boolean[] $jacocoData;
    private int lastVisibleItem;
    final TaskFragment taskFragment;

    private static boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes == null) {
            probes = Offline.getProbes(251958564669504102L, "com/taltevo/android/vendor/modual/workflow/fragment/TaskFragment$2", 11);
            $jacocoData = probes;
        }
        return probes;
    }

    TaskFragment$2(TaskFragment taskFragment) {
        boolean[] probes = $jacocoInit();
        this.taskFragment = taskFragment;
        probes[0] = true;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        boolean[] probes = $jacocoInit();
        super.onScrollStateChanged(recyclerView, newState);
        probes[1] = true;
        // Only state 0, RecyclerView's idle state, can trigger the call. Example: with 20 items
        // and lastVisibleItem 19, 19 + 1 equals 20, so the end is showing.
        if (newState != 0) {
            probes[2] = true;
        } else if (this.lastVisibleItem + 1 != TaskFragment.access$100(this.taskFragment).getItemCount()) {
            probes[3] = true;
        } else {
            probes[4] = true;
            if (TaskFragment.access$100(this.taskFragment).isStopLoadingMore()) {
                probes[5] = true;
            } else {
                probes[6] = true;
                TaskFragment.access$200(this.taskFragment, 0);
                probes[7] = true;
            }
        }
        probes[8] = true;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        boolean[] probes = $jacocoInit();
        super.onScrolled(recyclerView, dx, dy);
        probes[9] = true;
        // This is refreshed on every scroll event, so the idle check sees the newest position; it
        // is 0 until the first scroll.
        this.lastVisibleItem = TaskFragment.access$300(this.taskFragment).findLastVisibleItemPosition();
        probes[10] = true;
    }
}
