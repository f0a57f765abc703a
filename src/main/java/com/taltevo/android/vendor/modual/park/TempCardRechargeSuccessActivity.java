/*
 * Confirms a successful temporary card recharge. actionActivity packs the delay time, plate number
 * and paid amount into the intent. onCreate binds the views and the back button, then initData
 * reads those extras and fills the screen. The back button only finishes the activity.
 */
package com.taltevo.android.vendor.modual.park;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.sdk.widget.MildClickListener;

public class TempCardRechargeSuccessActivity extends BaseFragmentActivity{

    private static final String DELAY_TIME_EXTRA_NAME = "delayTime";
    private static final String PLATE_NUMBER_EXTRA_NAME = "plateNumber";
    private static final String PAY_AMOUNT_EXTRA_NAME = "payAmount";

    private static final String TAG = TempCardRechargeSuccessActivity.class.getSimpleName();

    private TextView mTvTips;
    private TextView mTvPlateNumber;
    private TextView mTvPayAmount;
    private Button mBtnBack;

    public static void actionActivity(Context context, int delayTime, String plateNumber, String payAmount) {
        Intent intent = new Intent(context, TempCardRechargeSuccessActivity.class);
        // With SINGLE_TOP, an instance already at the top of the task receives the new intent
        // through onNewIntent instead of being recreated, so onCreate and initData do not run
        // again for it.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(DELAY_TIME_EXTRA_NAME, delayTime);
        intent.putExtra(PLATE_NUMBER_EXTRA_NAME, plateNumber);
        intent.putExtra(PAY_AMOUNT_EXTRA_NAME, payAmount);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_temp_card_recharge_success);
        initView();
        initListener();
        initData();
    }

    private void initView() {
        mTvTips = (TextView) findViewById(R.id.tv_tips);
        mTvPlateNumber = (TextView) findViewById(R.id.tv_plate_number);
        mTvPayAmount = (TextView) findViewById(R.id.tv_pay_amount);

        mBtnBack = (Button) findViewById(R.id.btn_back);
    }

    private void initListener() {
        mBtnBack.setOnClickListener(mMildClickListener);
    }

    private void initData() {
        // A missing delay extra reads as 0, and that 0 is still shown in the hint.
        int delayTime = getIntent().getIntExtra(DELAY_TIME_EXTRA_NAME, 0);
        String plateNumber = getIntent().getStringExtra(PLATE_NUMBER_EXTRA_NAME);
        String payAmount = getIntent().getStringExtra(PAY_AMOUNT_EXTRA_NAME);

        // The delay is inserted into the string resource as a format argument, and the result is
        // parsed as HTML so markup in the resource renders as styled text.
        mTvTips.setText(Html.fromHtml(getString(R.string.temp_card_recharge_success_hint, delayTime)));
        // An empty or missing value leaves the layout's text in place.
        if(!TextUtils.isEmpty(plateNumber)) {
            mTvPlateNumber.setText(plateNumber);
        }
        if(!TextUtils.isEmpty(payAmount)) {
            mTvPayAmount.setText(payAmount);
        }
    }

    private MildClickListener mMildClickListener = new MildClickListener() {
        @Override
        public void onMildClick(View v) {
            // Dispatches on the view id; only the back button is handled, and any other id has no
            // effect.
            switch (v.getId()) {
                case R.id.btn_back:
                    finish();
                    break;
            }
        }
    };

}
