/*
 * Builds a tab item with a title and a pair of images loaded from URLs, inflated from the
 * text-and-image tab layout. Setting the title and the two image URLs only fills the child views.
 * Selection comes through onSelected and onUnselected, which route to setSelected. That method
 * flips which image is shown and passes the state to the title, so the child views always match
 * the stored flag.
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

public class ImageTextTabView extends LinearLayout implements BaseTabView {

    private NetworkImageView mIvIcon;
    private NetworkImageView mIvIconSelected;
    private TextView mTvTitle;
    private boolean mSelected;
    private AttributeSet mAttrs;

    public ImageTextTabView(Context context) {
        super(context);
        init();
    }

    public ImageTextTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mAttrs = attrs;
        init();
    }

    public ImageTextTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mAttrs = attrs;
        init();
    }

    private void init() {
        // The children are attached under this view, and the ids below must exist in this layout.
        // A missing id leaves its field null, and the first setter that uses it then fails.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_tab_item_with_text_image, this);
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
        // Each image gets its own default drawable, normal here and selected in the next setter,
        // so the two states stay distinct.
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
        // isSelected returns this field and does not use the flag inherited from View.
        this.mSelected = selected;
        // Exactly one image is visible at a time. Selecting shows iv_icon_selected and sets
        // iv_icon to GONE, and unselecting reverses this.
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
