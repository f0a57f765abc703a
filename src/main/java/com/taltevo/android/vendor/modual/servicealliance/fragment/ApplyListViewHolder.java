/*
 * Holds one apply list row's view together with the adapter that built it, and adds no behavior of
 * its own.
 */
package com.taltevo.android.vendor.modual.servicealliance.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class ApplyListViewHolder extends RecyclerView.ViewHolder {

    final ServiceAllianceApplyListFragment.ApplyListAdapter adapter;

    ApplyListViewHolder(ServiceAllianceApplyListFragment.ApplyListAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
    }
}
