/*
 * Forwards clicks on the gallery feed's "more" label to GalleryFeedView.clickMore on the feed view
 * given at construction.
 */
package com.taltevo.android.modual.launchpad.view;

import android.view.View;

import com.taltevo.android.sdk.widget.MildClickListener;

class GalleryMoreClickListener extends MildClickListener {

    final GalleryFeedView feedView;

    GalleryMoreClickListener(GalleryFeedView feedView) {
        this.feedView = feedView;
    }

    @Override
    public void onMildClick(View v) {
        feedView.clickMore();
    }
}
