package com.taltevo.android.vendor.modual.workflow.view;

import android.view.View;

import com.taltevo.android.gallery.ImageViewerActivity;
import com.taltevo.android.gallery.module.Image;
import com.taltevo.android.sdk.widget.MildClickListener;

import java.util.ArrayList;

class PictureView$PictureViewAdapter$1 extends MildClickListener {
    final PictureView.PictureViewAdapter adapter;
    final int position;

    PictureView$PictureViewAdapter$1(PictureView.PictureViewAdapter pictureViewAdapter, int position) {
        adapter = pictureViewAdapter;
        this.position = position;
    }

    public void onMildClick(View v) {
        // The viewer gets every picture, in list order, and opens at the one that was tapped.
        ArrayList<Image> images = new ArrayList();
        for (int i = 0, size = PictureView.access$000(adapter.pictureView).size(); i < size; i++) {
            BaseItemView.KeyValue entity = PictureView.access$000(adapter.pictureView).get(i);
            Image image = new Image(entity.getValue());
            images.add(image);
        }
        // The position captured at bind time is the starting index into this list.
        ImageViewerActivity.activeActivity(adapter.pictureView.mContext, images, position, 0);
    }
}
