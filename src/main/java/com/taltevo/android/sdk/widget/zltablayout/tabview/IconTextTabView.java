/*
 * Builds one tab item for a tab strip: a title plus two icons loaded from URLs, one shown when the
 * tab is unselected and one when it is selected. The constructors inflate the layout into this
 * view and keep references to its children. The BaseTabView callbacks onSelected and onUnselected
 * both go through setSelected, so that method is the one place where the flag and the visible icon
 * change together.
 */
package com.taltevo.android.sdk.widget.zltablayout.tabview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.imageloader.RequestManager;
import com.taltevo.android.volley.framwork.toolbox.NetworkImageView;

public class IconTextTabView extends LinearLayout implements BaseTabView {

    private NetworkImageView mIvIcon;
    private NetworkImageView mIvIconSelected;
    private TextView mTvTitle;
    private boolean mSelected;
    private AttributeSet mAttrs;

    public IconTextTabView(Context context) {
        super(context);
        init();
    }

    public IconTextTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mAttrs = attrs;
        init();
    }

    public IconTextTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mAttrs = attrs;
        init();
    }

    private void init() {
        // Passing this as the root attaches the inflated children to this LinearLayout, so the
        // lookups below search those children. The cast fails if an id is bound to another view
        // type.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_tab_item_with_text_icon, this);
        mIvIcon = (NetworkImageView) findViewById(R.id.iv_icon);
        mIvIconSelected = (NetworkImageView) findViewById(R.id.iv_icon_selected);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
    }

    public void setTitle(String title) {
        this.mTvTitle.setText(title);
    }

    public void setTitle(CharSequence title) {
        this.mTvTitle.setText(title);
    }

    public void setNormalIconUrl(String url) {
        // The unselected icon gets the normal default drawable; setSelectedIconUrl passes the
        // selected variant to the same loader call.
        RequestManager.applyPortrait(mIvIcon, R.color.bg_transparent, R.drawable.ic_association_default_normal, url);
    }

    public void setSelectedIconUrl(String url) {
        RequestManager.applyPortrait(mIvIconSelected, R.color.bg_transparent, R.drawable.ic_association_default_selected, url);
    }

    @Override
    public boolean isSelected() {
        return mSelected;
    }

    @Override
    public void setSelected(boolean selected) {
        // The flag is kept in this field instead of being passed to super, and isSelected reads it
        // back.
        this.mSelected = selected;
        // The two icons always take opposite visibilities. With selected=true, mIvIcon is GONE, so
        // it takes no space, and mIvIconSelected is VISIBLE. With false it is the other way round.
        mIvIcon.setVisibility(mSelected ? GONE : VISIBLE);
        mIvIconSelected.setVisibility(mSelected ? VISIBLE : GONE);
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
