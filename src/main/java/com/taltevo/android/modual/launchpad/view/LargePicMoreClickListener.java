/*
 * Forwards clicks on the large-picture feed's "more" label to LargePicFeedView.clickMore on the
 * view given at construction.
 */
package com.taltevo.android.modual.launchpad.view;

import android.view.View;

import com.taltevo.android.sdk.widget.MildClickListener;

class LargePicMoreClickListener extends MildClickListener {

    final LargePicFeedView feedView;

    LargePicMoreClickListener(LargePicFeedView feedView) {
        this.feedView = feedView;
    }

    @Override
    public void onMildClick(View v) {
        feedView.clickMore();
    }
}
