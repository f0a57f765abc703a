/*
 * Renders a form field as a single text line that joins the key and value, with no phone-number
 * handling.
 */
package com.taltevo.android.vendor.modual.workflow.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.taltevo.android.R;

public class TextContentView extends BaseItemView {

    private static final String TAG = TextContentView.class.getSimpleName();

    private TextView mTvContent;

    public TextContentView(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        // mTvContent is set only here, so getView must be called before bindData.
        if(mView == null){
            mView = LayoutInflater.from(mContext).inflate(R.layout.post_item_text_content, null);
            mTvContent = (TextView) mView.findViewById(R.id.content);
        }
        return mView;
    }

    @Override
    public void bindData(KeyValue keyValue) {
        if(keyValue == null){
            return ;
        }

        String key = keyValue.getKey();
        String value = keyValue.getValue();
        // Key and value share one TextView. For an empty value, the text is the key, the
        // separator, and the placeholder.
        mTvContent.setText(key+"： "+(TextUtils.isEmpty(value)?"无":value));
    }
}
