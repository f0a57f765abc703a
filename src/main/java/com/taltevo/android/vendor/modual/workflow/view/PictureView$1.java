package com.taltevo.android.vendor.modual.workflow.view;

import android.support.v7.widget.GridLayoutManager;

class PictureView$1 extends GridLayoutManager.SpanSizeLookup {
    final PictureView pictureView;

    PictureView$1(PictureView view) {
        pictureView = view;
    }

    /**
     * With exactly four pictures, items 1 and 3 span two columns. The pictures at 0 and 2 then sit
     * on separate rows, giving a two-by-two look.
     */
    public int getSpanSize(int position) {
        if(PictureView.access$000(pictureView).size() == 4){
            if(position == 1){
                return 2;
            }

            if(position == 3){
                return 2;
            }
        }
        return 1;
    }
}
