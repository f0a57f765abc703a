/*
 * Click listener tied to a LoadFooter; its handler does nothing, so taps on the footer trigger no
 * action.
 */
package com.taltevo.android.vendor.modual.servicealliance.widget;

import android.view.View;

import com.taltevo.android.sdk.widget.MildClickListener;

class LoadFooterClickListener extends MildClickListener {
    final LoadFooter footer;

    LoadFooterClickListener(LoadFooter footer) {
        this.footer = footer;
    }

    @Override
    public void onMildClick(View view) {
        // 点击不做任何处理
    }
}
