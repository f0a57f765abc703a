/*
 * Handles taps on the agreement screen. A tap on the agree container reads the launch extras of
 * the owning AgreementActivity and passes them to UploadIDActivity.actionActivity.
 */
package com.taltevo.android.vendor.modual.park;

import android.content.Intent;
import android.view.View;

import com.taltevo.android.R;
import com.taltevo.android.sdk.widget.MildClickListener;

class AgreeClickListener extends MildClickListener {
    final AgreementActivity activity;

    AgreeClickListener(AgreementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMildClick(View v) {
        switch (v.getId()) {
            case R.id.agree_container:
                Intent intent = activity.getIntent();
                // Missing numeric extras fall back to 0 and missing strings to null. The
                // cardAgreement extra is not passed on.
                UploadIDActivity.actionActivity(activity, intent.getLongExtra("parkingLotId", 0), intent.getLongExtra("id", 0)
                        , intent.getStringExtra("plateNumber"), intent.getStringExtra("name"), intent.getLongExtra("carSeriesId", 0)
                        , intent.getStringExtra("carSeriesName"), intent.getStringExtra("carBrand"), intent.getStringExtra("carColor"), intent.getIntExtra("flowMode", 0));
                break;
            default:
                break;
        }
    }
}
