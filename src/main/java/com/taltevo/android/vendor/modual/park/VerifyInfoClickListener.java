/*
 * Handles taps for VerifyInfoActivity. A tap on an image slot opens the URL stored in that view's
 * tag in ImageViewerActivity. A tap on the complete button closes the activity.
 */
package com.taltevo.android.vendor.modual.park;

import android.view.View;

import com.taltevo.android.R;
import com.taltevo.android.gallery.ImageViewerActivity;
import com.taltevo.android.sdk.widget.MildClickListener;

class VerifyInfoClickListener extends MildClickListener {

    final VerifyInfoActivity activity;

    VerifyInfoClickListener(VerifyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMildClick(View v) {
        // The tag is the attachment URL that loadData set, or null if no attachment was placed in
        // that slot.
        String data = (String) v.getTag();
        switch (v.getId()) {
            case R.id.img_id_first:
            case R.id.img_id_second:
            case R.id.img_vl_first:
            case R.id.img_vl_second:
            case R.id.img_dl_first:
            case R.id.img_dl_second:{
                // An empty slot has no image to show, so the tap is ignored.
                if (data == null) {
                    return;
                }
                ImageViewerActivity.activeActivity(activity, data);
            }
            break;
            case R.id.btn_complete:
                activity.finish();
                break;
            default:
                break;
        }
    }

}
