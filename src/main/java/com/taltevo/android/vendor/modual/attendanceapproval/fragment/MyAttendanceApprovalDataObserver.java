/*
 * Watches the approvals adapter and, on each full data change, switches the fragment's UI scene to
 * EMPTY when its list is null or has no items.
 */
package com.taltevo.android.vendor.modual.attendanceapproval.fragment;

import android.support.v7.widget.RecyclerView;

import com.taltevo.android.vendor.main.view.UiSceneView;

class MyAttendanceApprovalDataObserver extends RecyclerView.AdapterDataObserver {

    final MyAttendanceApprovalFragment fragment;

    MyAttendanceApprovalDataObserver(MyAttendanceApprovalFragment fragment){this.fragment = fragment;}

    @Override
    public void onChanged() {
        super.onChanged();
        // A non-empty list leaves the current scene untouched; only onChanged is overridden, so
        // item-range notifications never run this check.
        if (fragment.mList == null) {
            //没有审批
            fragment.mUiProgress.updateUIStatus(UiSceneView.UiScene.EMPTY);
        } else if (fragment.mList.size() == 0) {
            //没有审批
            fragment.mUiProgress.updateUIStatus(UiSceneView.UiScene.EMPTY);
        }
    }
}
