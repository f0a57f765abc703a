/*
 * Forwards clicks delivered through MildClickListener's onMildClick to the owning
 * ScopeFilterView's handleFilterClick, ignoring which view was clicked.
 */
package com.taltevo.android.vendor.main.view;

import android.view.View;

import com.taltevo.android.sdk.widget.MildClickListener;

class ScopeFilterViewFilterClickListener extends MildClickListener{

    final ScopeFilterView scopeFilterView;

    ScopeFilterViewFilterClickListener(ScopeFilterView scopeFilterView) {
        this.scopeFilterView = scopeFilterView;
    }

    @Override
    public void onMildClick(View v) {
        scopeFilterView.handleFilterClick();
    }
}
