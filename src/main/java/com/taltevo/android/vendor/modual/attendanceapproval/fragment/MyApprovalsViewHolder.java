/*
 * Row view holder for MyApprovalsAdapter that also keeps a final reference to the adapter that
 * created it.
 */
package com.taltevo.android.vendor.modual.attendanceapproval.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class MyApprovalsViewHolder extends RecyclerView.ViewHolder {

    final MyAttendanceApprovalFragment.MyApprovalsAdapter adapter;

    MyApprovalsViewHolder(MyAttendanceApprovalFragment.MyApprovalsAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
    }
}
