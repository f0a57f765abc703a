/*
 * Draws a row of text tabs for a pager's pages and follows the pager's selection through its
 * page-change callback, dimming the tabs that are not shown.
 */
package com.taltevo.android.vendor.main.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The tab strip above a service screen's pager: one tab a page, titled by the adapter. A tap
 * selects its page and the tab of the page shown is marked selected. With shouldExpand the tabs
 * share the width equally, else each is as wide as its title.
 */
public class ServicePagerHelper extends LinearLayout implements ViewPager.OnPageChangeListener {

    private ViewPager mViewPager;
    private boolean mShouldExpand;

    public ServicePagerHelper(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public ServicePagerHelper(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Read only in setViewPager, so it must be set before that call to affect the tabs.
     */
    public void setShouldExpand(boolean shouldExpand) {
        mShouldExpand = shouldExpand;
    }

    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        // Earlier tabs are dropped, so calling again rebuilds the strip for a new adapter; titles
        // are read only here.
        removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(24, 24, 24, 24);
            tab.setText(adapter.getPageTitle(i));
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Smooth-scrolls to the page; the selection mark then moves through
                    // onPageSelected.
                    mViewPager.setCurrentItem(position);
                }
            });
            // Expanded tabs get zero width and weight 1, sharing the width equally.
            LayoutParams params = mShouldExpand
                    ? new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1)
                    : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            addView(tab, params);
        }
        // Marks the page already shown, since no selection callback fires for it.
        updateTabs(viewPager.getCurrentItem());
    }

    private void updateTabs(int current) {
        for (int i = 0; i < getChildCount(); i++) {
            View tab = getChildAt(i);
            tab.setSelected(i == current);
            // The shown tab is fully opaque and the others drawn at 60%: with page 1 shown, tabs 0
            // and 2 are dimmed.
            tab.setAlpha(i == current ? 1f : 0.6f);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        updateTabs(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
