/*
 * Shows the empty scene on the owning fragment's UiSceneView when the adapter reports a full data
 * change and the fragment's datas list is null or has no items. When items are present, the scene
 * is left as it is.
 */
package com.taltevo.android.vendor.modual.servicealliance.fragment;

import android.support.v7.widget.RecyclerView;

import com.taltevo.android.vendor.main.view.UiSceneView;

class ApplyListDataObserver extends RecyclerView.AdapterDataObserver {

    final ServiceAllianceApplyListFragment fragment;

    ApplyListDataObserver(ServiceAllianceApplyListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged() {
        super.onChanged();
        if (fragment.datas == null) {
            fragment.mUiSceneView.updateUIStatus(UiSceneView.UiScene.EMPTY);
            return;
        }
        if (fragment.datas.size() == 0) {
            fragment.mUiSceneView.updateUIStatus(UiSceneView.UiScene.EMPTY);
            return;
        }
    }
}
