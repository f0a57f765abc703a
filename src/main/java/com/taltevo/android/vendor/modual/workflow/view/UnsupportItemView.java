/*
 * An item view that ignores the field's contents and always shows one fixed notice string from
 * resources.
 */
package com.taltevo.android.vendor.modual.workflow.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.taltevo.android.R;

/**
 * 不支持的表单类型，显示不支持该样式的提示。
 */
public class UnsupportItemView extends BaseItemView {

    private static final String TAG = UnsupportItemView.class.getSimpleName();

    private TextView mTvValue;

    public UnsupportItemView(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        // The layout is inflated once, and later calls return the same view.
        if(mView == null){
            mView = LayoutInflater.from(mContext).inflate(R.layout.post_item_unsupport_item, null);
            mTvValue = (TextView) mView.findViewById(R.id.tv_value);
        }
        return mView;
    }

    @Override
    public void bindData(KeyValue keyValue) {
        if(keyValue == null){
            return;
        }

        // The key and value are never read. Any non-null KeyValue gives the same string resource,
        // while a null one leaves the view unchanged.
        mTvValue.setText(R.string.my_task_post_item_unsupport);
    }
}
