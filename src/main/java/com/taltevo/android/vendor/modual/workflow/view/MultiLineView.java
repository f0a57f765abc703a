/*
 * Binds a key and value like a single row would, but places the value in its own content TextView
 * from the post_item_multi_line layout. A value that looks like a phone number is styled and made
 * clickable for dialing.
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

public class MultiLineView extends BaseItemView {

    private static final String TAG = MultiLineView.class.getSimpleName();

    private TextView mTvContent;
    private TextView mTvKey;

    public MultiLineView(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        // mTvKey and mTvContent are assigned only here, so bindData needs getView to have been
        // called first.
        if(mView == null){
            mView = LayoutInflater.from(mContext).inflate(R.layout.post_item_multi_line, null);
            mTvContent = (TextView) mView.findViewById(R.id.content);
            mTvKey = (TextView) mView.findViewById(R.id.key);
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
        // A null or empty value is replaced by the placeholder text.
        mTvContent.setText(TextUtils.isEmpty(value)?"无":value);

        // Anything that fails the phone check on its trimmed form returns early and keeps the
        // default text color with no click action.
        if(!ValidatorUtil.isPhoneNumber(value == null ? "" : value.trim())){
            return;
        }
        mTvContent.setTextColor(mContext.getResources().getColor(R.color.sdk_color_099));

        final String valueStr = value;
        // The captured value is trimmed again at click time before dialing.
        mTvContent.setOnClickListener(new MildClickListener() {
            @Override
            public void onMildClick(View v) {
                DeviceUtils.call(mContext, valueStr.trim());
            }
        });
    }
}
