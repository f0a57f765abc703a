/*
 * Adds a vertical gap above every item of the approvals list, taking its size from a dimension
 * resource read through the owning fragment.
 */
package com.taltevo.android.vendor.modual.attendanceapproval.fragment;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.taltevo.android.R;

class MyAttendanceApprovalItemDecoration extends RecyclerView.ItemDecoration {


    final MyAttendanceApprovalFragment fragment;

    MyAttendanceApprovalItemDecoration(MyAttendanceApprovalFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Resolved on each call and converted to whole pixels; it needs the fragment attached, and
        // left, right and bottom keep the superclass values.
        outRect.top = this.fragment.getResources().getDimensionPixelOffset(R.dimen.my_approval_recycler_item_space);
    }
}
