/*
 * Adds a fixed bottom gap under each RecyclerView item. The gap size is the divider_module_default
 * dimension, read through the owning fragment's resources.
 */
package com.taltevo.android.vendor.main.fragment;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.taltevo.android.R;

class ServiceAllianceItemDecoration extends RecyclerView.ItemDecoration {

    final ServiceAllianceFragment fragment;

    ServiceAllianceItemDecoration(ServiceAllianceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Only the bottom edge is set, so items are separated vertically. The pixel size is looked
        // up again each time an item's offsets are requested.
        outRect.bottom = fragment.getResources().getDimensionPixelOffset(R.dimen.divider_module_default);
    }
}
