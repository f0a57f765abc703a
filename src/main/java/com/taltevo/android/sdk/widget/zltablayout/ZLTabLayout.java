/*
 * Wraps a support-library TabLayout inflated from a layout and builds one custom tab view per
 * TabItem, in a look chosen by a style constant. Calling setTabItems or setStyle reruns update.
 * Update picks which of two inflated TabLayouts to show, sets a height for the style, rebuilds
 * every tab and then sizes the tabs against the screen width. With fewer than two items the whole
 * widget is hidden. Selection changes are passed to the tab views first and then to an optional
 * OnTabListener.
 */
package com.taltevo.android.sdk.widget.zltablayout;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.taltevo.android.R;
import com.taltevo.android.sdk.widget.zltablayout.tabview.BaseTabView;
import com.taltevo.android.sdk.widget.zltablayout.tabview.IconTextTabView;
import com.taltevo.android.sdk.widget.zltablayout.tabview.ImageTextTabView;
import com.taltevo.android.sdk.widget.zltablayout.tabview.TextLabelTabView;
import com.taltevo.android.sdk.widget.zltablayout.tabview.TextTabView;
import com.taltevo.android.tools.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class ZLTabLayout extends LinearLayout implements TabLayout.OnTabSelectedListener {
    public static final int STYLE_DEFAULT = 1;
    public static final int STYLE_LABEL = 2;
    public static final int STYLE_TEXT_ICON = 3;
    public static final int STYLE_TEXT_IMAGE = 4;

    private static final String TAG = ZLTabLayout.class.getName();

    private TabLayout mTabLayout;
    private List<TabItem> mTabItems;
    /**
     * Captured once in each constructor; fixTabItem sizes tabs against this value, not against the
     * measured width of this view.
     */
    private int mScreenWidth;
    private int mStyle;
    /**
     * In dp; update converts it to pixels for the TabLayout height.
     */
    private int mHeight;
    private View mTabDivider;
    /**
     * All three constructors set the same defaults before init, so a new default must be added to
     * each.
     */
    public ZLTabLayout(Context context) {
        super(context);
        mTabItems = new ArrayList<>();
        mScreenWidth = DensityUtils.getScreenWidth(getContext());
        mStyle = STYLE_DEFAULT;
        mHeight = 48;
        init();
    }

    public ZLTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTabItems = new ArrayList<>();
        mScreenWidth = DensityUtils.getScreenWidth(getContext());
        mStyle = STYLE_DEFAULT;
        mHeight = 48;
        init();
    }

    public ZLTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTabItems = new ArrayList<>();
        mScreenWidth = DensityUtils.getScreenWidth(getContext());
        mStyle = STYLE_DEFAULT;
        mHeight = 48;
        init();
    }

    private void init() {
        // Inflating with this as root attaches the layout as children, which is what lets the
        // findViewById calls below resolve.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_zl_tablayout, this);
        mTabLayout = (TabLayout) findViewById(R.id.tabs);
        mTabDivider = findViewById(R.id.tab_divider);
    }

    public void setTabItems(List<TabItem> tabItems) {
        // Stored by reference and must be non-null, since update calls size() on it.
        this.mTabItems = tabItems;
        update();
    }

    public void setStyle(int style) {
        // Rebuilds all tabs with the current items in the new look.
        this.mStyle = style;
        update();
    }

    /**
     * An unknown style leaves the previous height in place: after STYLE_LABEL (85) a style of 9
     * keeps 85, even though getTabView then builds plain text tabs.
     */
    private void initHeight() {
        switch (mStyle) {
            case STYLE_DEFAULT:
                mHeight = 48;
                break;
            case STYLE_LABEL:
                mHeight = 85;
                break;
            case STYLE_TEXT_ICON:
                mHeight = 60;
                break;
            case STYLE_TEXT_IMAGE:
                mHeight = 85;
                break;
            default:
                break;
        }
    }

    private void update() {
        // Must run first, because it swaps mTabLayout to the label TabLayout for STYLE_LABEL and
        // every step below works on that instance.
        getTabLayout();
        initHeight();
        int count = mTabItems.size();
        // Starts as scrollable; fixTabItem may switch to fixed once the widths are known.
        mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // With zero or one item the widget is hidden and the previous tabs are left untouched.
        if (count <= 1) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        /**
         * set background color
         * default is white
         */
        setBackGroundColor();
        // fixTabItem later casts these params to LinearLayout.LayoutParams and overwrites their
        // width.
        mTabLayout.setLayoutParams(
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        DensityUtils.dip2px(getContext(), mHeight))
        );
        mTabLayout.setOnTabSelectedListener(this);
        // Clearing first keeps repeated updates from stacking tabs.
        mTabLayout.removeAllTabs();
        for (int index = 0; index < count; index++) {
            try {
                TabLayout.Tab tab = mTabLayout.newTab();
                mTabLayout.addTab(tab.setCustomView(getTabView(index)));
            } catch (NullPointerException ex) {
                ex.printStackTrace();
            }
        }
        // Only the default style shows an indicator; the other styles rely on their tab views
        // reacting to onSelected and onUnselected.
        if (mStyle == STYLE_DEFAULT) {
            mTabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(getContext(),
                    com.taltevo.android.sdk.widget.R.color.sdk_color_theme));
        } else {
            mTabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(getContext(), R.color.bg_transparent));
        }
        mTabLayout.setOnTabSelectedListener(this);
        fixTabItem();
    }

    /**
     * Each style gets its own view class; an unknown style falls back to a text-only tab.
     */
    private View getTabView(int index) {
        TabItem tabItem = mTabItems.get(index);
        LinearLayout tabView;
        switch (mStyle) {
            case STYLE_DEFAULT:
                tabView = new TextTabView(getContext());
                ((TextTabView)tabView).setTitle(tabItem.getName());
                break;
            case STYLE_LABEL:
                tabView = new TextLabelTabView(getContext());
                ((TextLabelTabView)tabView).setTitle(tabItem.getName());
                break;
            case STYLE_TEXT_ICON:
                tabView = new IconTextTabView(getContext());
                ((IconTextTabView)tabView).setTitle(tabItem.getName());
                ((IconTextTabView)tabView).setNormalIconUrl(tabItem.getNormalIconUrl());
                ((IconTextTabView)tabView).setSelectedIconUrl(tabItem.getSelectedIconUrl());
                break;
            case STYLE_TEXT_IMAGE:
                tabView = new ImageTextTabView(getContext());
                ((ImageTextTabView)tabView).setTitle(tabItem.getName());
                ((ImageTextTabView)tabView).setNormalIconUrl(tabItem.getNormalIconUrl());
                ((ImageTextTabView)tabView).setSelectedIconUrl(tabItem.getSelectedIconUrl());
                break;
            default:
                tabView = new TextTabView(getContext());
                ((TextTabView)tabView).setTitle(tabItem.getName());
                break;
        }
        return tabView;
    }

    private void setBackGroundColor() {
        switch (mStyle) {
            case STYLE_LABEL:
                setBackgroundColor(ContextCompat.getColor(getContext(),
                        R.color.sdk_color_bg_main));
                break;
            default:
                setBackgroundColor(ContextCompat.getColor(getContext(),
                        com.taltevo.android.sdk.widget.R.color.bg_white));
                break;
        }
    }

    public void setOnTabListener(OnTabListener onTabListener) {
        this.mOnTabListener = onTabListener;
    }
    private OnTabListener mOnTabListener;

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Only custom views that extend BaseTabView receive the selection callback.
        if (tab.getCustomView() instanceof BaseTabView) {
            BaseTabView baseTabView = (BaseTabView) tab.getCustomView();
            baseTabView.onSelected();
        }
        if (mOnTabListener != null) {
            mOnTabListener.onTabSelected(tab);
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        if (tab.getCustomView() instanceof BaseTabView) {
            ((BaseTabView) tab.getCustomView()).onUnselected();
        }
        if (mOnTabListener != null) {
            mOnTabListener.onTabUnselected(tab);
        }
    }

    /**
     * Reselection is neither handled nor forwarded to OnTabListener.
     */
    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }


    public interface OnTabListener {
        void onTabSelected(TabLayout.Tab tab);

        void onTabUnselected(TabLayout.Tab tab);
    }



    /**
     * Binds whichever TabLayout the current style selects, so the style should be set before this
     * is called.
     */
    public void setupWithViewPager(@Nullable ViewPager viewPager) {
        getTabLayout().setupWithViewPager(viewPager);
    }

    /**
     * Hides the unused one of the two inflated TabLayouts, shows the one matching mStyle and
     * reassigns mTabLayout on every call.
     */
    public TabLayout getTabLayout() {
        mTabLayout = (TabLayout) findViewById(R.id.tabs);
        findViewById(R.id.tabs_for_label).setVisibility(GONE);
        switch (mStyle) {
            case STYLE_LABEL:
                mTabLayout = (TabLayout) findViewById(R.id.tabs_for_label);
                findViewById(R.id.tabs).setVisibility(GONE);
                break;
            default:
                break;
        }
        mTabLayout.setVisibility(VISIBLE);
        return mTabLayout;
    }

    /**
     * measure(0, 0) passes UNSPECIFIED specs, giving each view's natural width; a tab with no
     * custom view counts as 0.
     */
    private int[] getTabChildWidths() {
        TabLayout.Tab tab;
        View customView;
        final int count = mTabLayout.getTabCount();
        final int[] tabWidths = new int[count];
        for (int i = 0; i < count; i++) {
            tab = mTabLayout.getTabAt(i);
            customView = tab.getCustomView();
            if (customView == null) continue;
            customView.measure(0, 0);
            tabWidths[i] = customView.getMeasuredWidth();
        }
        return tabWidths;
    }

    /**
     * Starts at 0, so an empty array yields 0.
     */
    private int getMax(int[] nums) {
        int max = 0;
        for (int n : nums) max = Math.max(max, n);
        return max;
    }

    /**
     * When all tabs fit into the available width, stretch the narrow tabs so the row
     * fills it and use fixed mode; otherwise keep the tabs scrollable.
     */
    private void fixTabItem() {
        // This cast relies on update having installed LinearLayout.LayoutParams.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTabLayout.getLayoutParams();
        lp.width = mScreenWidth;
        int decorPadding = 0;
        // The label style narrows the row by 10dp and also subtracts 10dp per tab when computing
        // the average.
        if (mStyle == STYLE_LABEL) {
            decorPadding = DensityUtils.dip2px(getContext(), 10);
            lp.width = mScreenWidth - decorPadding;
        }
        mTabLayout.setLayoutParams(lp);

        final int tabCount  = mTabLayout.getTabCount();
        // Example: 1080px wide and 3 default tabs gives 360; label style at density 3 gives (1050
        // - 3*30) / 3 = 320.
        final int avgWidth  = (lp.width - tabCount * decorPadding) / tabCount;
        final int[] widths  = getTabChildWidths();
        int         mc      = 0; // number of tabs not wider than the average width
        int         width   = 0; // total width of the tabs wider than the average width
        int         max     = 0;
        int         sum     = 0;
        View         child   = null;

        for (int n : widths){
            sum += n;
        }

        // The natural widths already fill the row, so the tabs are left to scroll.
        if (sum >= lp.width){
            mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            return;
        }

        max = getMax(widths);
        // Example: width 1080 and widths 500, 100, 120 (sum 720, average 360). 500 is wider, so
        // width = 500 and mc = 2; the share is (1080 - 500) / 2 = 290, and the 100 and 120 tabs
        // become 290 each.
        if (max > avgWidth){
            for (int n : widths){
                if (n > avgWidth){
                    width += n;
                } else {
                    mc ++;
                }
            }
            // No tab is at or below the average, so there is nothing to stretch.
            if (mc == 0){
                mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                return;
            }
            max = (lp.width - tabCount * decorPadding - width) / mc;
            for (int i = 0, len = widths.length; i < len; i++){
                // Tabs already at least as wide as the share keep their natural width.
                if (widths[i] >= max)
                    continue;
                if (mTabLayout.getTabAt(i) == null)
                    continue;
                child = mTabLayout.getTabAt(i).getCustomView();
                if (child == null)
                    continue;
                // Mutates the custom view's existing params in place.
                child.getLayoutParams().width = max;
            }
        } else {
            // Every tab fits within the average, so each gets exactly avgWidth; three 200px tabs
            // in 1080 become 360 each.
            for (int i = 0; i < tabCount; i++){
                if (mTabLayout.getTabAt(i) == null)
                    continue;
                child = mTabLayout.getTabAt(i).getCustomView();
                if (child == null)
                    continue;
                child.getLayoutParams().width = avgWidth;
            }
        }

        // Fixed mode is reached only after the tabs have been resized to fill the row.
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
    }

}
