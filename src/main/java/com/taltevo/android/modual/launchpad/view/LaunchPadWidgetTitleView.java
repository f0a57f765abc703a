/*
 * Compound title row made of an optional network-loaded icon and a text label. Every constructor
 * inflates the row layout directly into this LinearLayout. setData hides the whole row when both
 * title and icon URL are null strings. Otherwise it sets the text, measures it, and sizes the icon
 * square to match. It then applies the gravity and either loads the icon or hides it.
 */
package com.taltevo.android.modual.launchpad.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.imageloader.RequestManager;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.volley.framwork.toolbox.NetworkImageView;

public class LaunchPadWidgetTitleView extends LinearLayout {

    private LayoutInflater mLayoutInflater;
    private NetworkImageView mImageIcon;
    private TextView mTvTitle;

    private String mIconUrl;
    private String mTitle;

    /**
     * One params object is reused and mutated on every setData call rather than allocated each
     * time.
     */
    private LinearLayout.LayoutParams mImageViewParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    private int mTitleGravity = Gravity.LEFT;

    public LaunchPadWidgetTitleView(Context context) {
        super(context);
        init();
    }

    public LaunchPadWidgetTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LaunchPadWidgetTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mLayoutInflater = LayoutInflater.from(getContext());
        // attachToRoot is true, so the inflated children join this LinearLayout and findViewById
        // below can find them.
        mLayoutInflater.inflate(R.layout.layout_launchpad_title_view, this, true);

        mImageIcon = (NetworkImageView) findViewById(R.id.iv_icon);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
    }

    public void setData(String title, String iconUrl, int gravity) {
        mTitle = title;
        mIconUrl = iconUrl;
        mTitleGravity = gravity;

        // The row is hidden only when both values are missing; a title without an icon, or an icon
        // without a title, still shows.
        if(Utils.isNullString(mTitle) && Utils.isNullString(mIconUrl)) {
            setVisibility(View.GONE);
            return;
        } else {
            setVisibility(View.VISIBLE);
        }

        mTvTitle.setText(mTitle);
        // Passing 0 for both specs means UNSPECIFIED, so the text is measured at its natural size
        // before layout. For example, a measured height of 48 px gives a 43 × 43 px icon.
        mTvTitle.measure(0, 0);
        // Icon is sized to fit the title's text height
        mImageViewParams.width = mTvTitle.getMeasuredHeight() - 5;
        mImageViewParams.height = mTvTitle.getMeasuredHeight() - 5;
        mImageIcon.setLayoutParams(mImageViewParams);
        mTvTitle.setGravity(mTitleGravity);

        if ( Utils.isNullString(mIconUrl)) {
            mImageIcon.setVisibility(View.GONE);
        } else {
            mImageIcon.setVisibility(View.VISIBLE);
            // The URL is passed to RequestManager.applyPortrait along with the img_default_biz
            // drawable.
            RequestManager.applyPortrait(mImageIcon, R.drawable.img_default_biz, mIconUrl);
        }

    }
}
