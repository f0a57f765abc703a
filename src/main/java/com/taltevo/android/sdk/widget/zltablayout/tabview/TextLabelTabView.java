/*
 * Builds a text-only tab item from the text-label layout. Selection, whether set directly or
 * through the BaseTabView callbacks, is stored in a flag and mirrored onto the title view.
 */
package com.taltevo.android.sdk.widget.zltablayout.tabview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltevo.android.R;

public class TextLabelTabView extends LinearLayout implements BaseTabView {
    private TextView mTvTitle;
    private boolean mSelected;

    public TextLabelTabView(Context context) {
        super(context);
        init();
    }

    public TextLabelTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TextLabelTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The layout's children attach to this view, and tv_title must be a TextView in it.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_tab_item_with_text_label, this);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
    }

    public void setTitle(String title) {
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
        // This field is the state that isSelected reports. Only the title receives setSelected, so
        // selected-state styling on the title follows the tab.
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
