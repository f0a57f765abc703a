/*
 * Builds one equal-width text tab per pager page and keeps their look in step with the pager
 * through its page-change callback. A tab tap switches pages without animation or, on the page
 * already shown, calls the listener registered for that position. Hint flags and selection are
 * both drawn by updateTabs, which rewrites every tab's text from the adapter's titles.
 */
package com.taltevo.android.vendor.main.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltevo.android.vendor.main.fragment.MainFragment;

/**
 * The main screen's tab bar: one tab a pager page, titled by the adapter. A tap selects its page,
 * a tap on the page already shown goes to that page's OnCurrentPageListener. A tab may carry a
 * hint dot ("new"), which goes when its page is selected.
 */
public class MainPagerHelper extends LinearLayout implements ViewPager.OnPageChangeListener {

    public interface TabInterpreter {
        /**
         * The page at this position was selected.
         */
        void onUpdate(int counter);
    }

    private static final String HINT = " \u2022";

    private ViewPager mViewPager;
    private TabInterpreter mTabInterpreter;
    private SparseArray<MainFragment.OnCurrentPageListener> mCurrentPageListeners = new SparseArray<>();
    /**
     * Unset positions read as null, which updateTabs treats as no hint.
     */
    private SparseArray<Boolean> mHints = new SparseArray<>();

    public MainPagerHelper(Context context) {
        super(context);
    }

    public MainPagerHelper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(Activity activity) {
        setOrientation(HORIZONTAL);
    }

    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        // Call once the adapter is set: tabs are made from its count now and are not rebuilt when
        // it changes.
        viewPager.addOnPageChangeListener(this);
        removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, 24, 0, 24);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping tab 1 while page 1 shows calls position 1's listener, or nothing if
                    // none was set; while page 0 shows, it jumps to page 1 without smooth
                    // scrolling.
                    if (mViewPager.getCurrentItem() == position) {
                        MainFragment.OnCurrentPageListener listener = mCurrentPageListeners.get(position);
                        if (listener != null) {
                            listener.onCurrentPageClick();
                        }
                    } else {
                        mViewPager.setCurrentItem(position, false);
                    }
                }
            });
            // Zero width with weight 1 splits the bar equally among the tabs.
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        updateTabs();
    }

    public void setTabInterpreter(TabInterpreter tabInterpreter) {
        mTabInterpreter = tabInterpreter;
    }

    public void setOnCurrentPageListener(int position, MainFragment.OnCurrentPageListener listener) {
        mCurrentPageListeners.put(position, listener);
    }

    public void setHint(int position, boolean hint) {
        // A hint set before setViewPager is kept and drawn once the tabs exist, since updateTabs
        // returns early without a pager.
        mHints.put(position, hint);
        updateTabs();
    }

    private void updateTabs() {
        if (mViewPager == null || mViewPager.getAdapter() == null) {
            return;
        }
        PagerAdapter adapter = mViewPager.getAdapter();
        int current = mViewPager.getCurrentItem();
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            CharSequence title = adapter.getPageTitle(i);
            // A hinted tab titled "News" reads "News" followed by a space and a dot; titles are
            // re-read from the adapter on every update.
            tab.setText(Boolean.TRUE.equals(mHints.get(i)) ? title + HINT : title);
            tab.setSelected(i == current);
            tab.setAlpha(i == current ? 1f : 0.6f);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Tabs are redrawn before the interpreter hears of the change, so it sees the new
        // selection already shown.
        updateTabs();
        if (mTabInterpreter != null) {
            mTabInterpreter.onUpdate(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
