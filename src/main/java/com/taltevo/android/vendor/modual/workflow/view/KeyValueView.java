/*
 * Shows one form field as a key label and a value on a single inflated row, and turns a
 * phone-number value into a tappable dialing link.
 */
package com.taltevo.android.vendor.modual.workflow.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.sdk.widget.MildClickListener;
import com.taltevo.android.support.utils.DeviceUtils;
import com.taltevo.android.tools.ValidatorUtil;

public class KeyValueView extends BaseItemView {

    private static final String TAG = KeyValueView.class.getSimpleName();

    private TextView mTvKey;
    private TextView mTvValue;

    public KeyValueView(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        // The row is inflated and its TextViews looked up only once. bindData depends on getView
        // having run first, because the TextViews are null until then.
        if(mView == null){
            mView = LayoutInflater.from(mContext).inflate(R.layout.post_item_key_value, null);
            mTvKey = (TextView) mView.findViewById(R.id.tv_keyname);
            mTvValue = (TextView) mView.findViewById(R.id.tv_value);
        }
        return mView;
    }

    @Override
    public void bindData(KeyValue keyValue) {
        if(keyValue == null){
            return;
        }

        String key = keyValue.getKey();
        String value = keyValue.getValue();
        mTvKey.setText(key+"： ");
        // An empty or null value shows a fixed placeholder text instead of a blank.
        mTvValue.setText(TextUtils.isEmpty(value)?"无":value);

        // A null value is checked as an empty string. Only a value whose trimmed form passes
        // isPhoneNumber gets the link color and a click handler.
        if(!ValidatorUtil.isPhoneNumber(value == null ? "" : value.trim())){
            return;
        }
        mTvValue.setTextColor(mContext.getResources().getColor(R.color.sdk_color_099));

        final String valueStr = value;
        mTvValue.setOnClickListener(new MildClickListener() {
            @Override
            public void onMildClick(View v) {
                // Dials the trimmed value, so surrounding spaces never reach DeviceUtils.call.
                DeviceUtils.call(mContext, valueStr.trim());
            }
        });
    }
}
