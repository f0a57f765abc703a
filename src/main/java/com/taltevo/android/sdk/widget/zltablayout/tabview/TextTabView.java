/*
 * Builds the default text-only tab item. It inflates one title view and keeps the selection flag
 * in step with that view's selected state through setSelected, which both BaseTabView callbacks
 * call.
 */
package com.taltevo.android.sdk.widget.zltablayout.tabview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltevo.android.R;

public class TextTabView extends LinearLayout implements BaseTabView {
    private TextView mTvTitle;
    private boolean mSelected;

    public TextTabView(Context context) {
        super(context);
        init();
    }

    public TextTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TextTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // This runs after super in every constructor, so getContext() is available, and the
        // inflated children join this LinearLayout.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_tab_item_default, this);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
    }

    public void setTitle(String title) {
        // A String is also a CharSequence, so both overloads end in the same TextView.setText
        // call.
        mTvTitle.setText(title);
    }

    public void setTitle(CharSequence title) {
        mTvTitle.setText(title);
    }

    @Override
    public boolean isSelected() {
        return mSelected;
    }

    @Override
    public void setSelected(boolean selected) {
        // The stored flag and the title's selected state are set together, so isSelected always
        // matches what the title shows.
        this.mSelected = selected;
        mTvTitle.setSelected(selected);
    }

    @Override
    public void onSelected() {
        setSelected(true);
    }

    @Override
    public void onUnselected() {
        setSelected(false);
    }
}
