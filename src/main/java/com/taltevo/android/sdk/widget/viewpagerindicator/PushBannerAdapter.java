/*
 * Each page is one of the given views, added to the pager's container when its page is created and
 * removed when the page is dropped.
 */
package com.taltevo.android.sdk.widget.viewpagerindicator;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter over a list of ready-made banner views.
 */
public class PushBannerAdapter extends PagerAdapter {

    private final List<View> mViews = new ArrayList<>();

    public PushBannerAdapter(List<View> views) {
        if (views != null) {
            // The list is copied, so later changes to the caller's list do not change the count;
            // null gives no pages.
            mViews.addAll(views);
        }
    }

    @Override
    public int getCount() {
        return mViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key is the view itself, as instantiateItem returns it.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mViews.get(position);
        // The view is added as is, so it must have no other parent when its page is created.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removed from the container so the same view can be added again when its page returns.
        container.removeView((View) object);
    }
}
