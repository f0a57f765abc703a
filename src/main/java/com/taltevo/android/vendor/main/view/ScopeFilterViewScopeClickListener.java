/*
 * Counterpart of the filter listener: forwards each onMildClick to the owning ScopeFilterView's
 * handleScopeClick, ignoring the clicked view.
 */
package com.taltevo.android.vendor.main.view;

import android.view.View;

import com.taltevo.android.sdk.widget.MildClickListener;

class ScopeFilterViewScopeClickListener extends MildClickListener{

    final ScopeFilterView scopeFilterView;

    ScopeFilterViewScopeClickListener(ScopeFilterView scopeFilterView) {
        this.scopeFilterView = scopeFilterView;
    }

    @Override
    public void onMildClick(View v) {
        scopeFilterView.handleScopeClick();
    }
}
