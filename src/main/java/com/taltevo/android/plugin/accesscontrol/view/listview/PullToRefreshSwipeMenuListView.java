/*
 * Wraps whatever adapter it is given so that every row becomes a horizontal scroller holding the
 * row's view followed by its menu buttons, and watches touches for a downward pull. A pull starts
 * only when the first list position is visible as the finger goes down, and it must end more than
 * 60 dp lower with the list still at its top. It then shows the header, sets refreshing and calls
 * onRefresh; further pulls are ignored until stopRefresh. Menu taps close the row, then report the
 * row's position, its menu and the button's index.
 */
package com.taltevo.android.plugin.accesscontrol.view.listview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.taltevo.android.plugin.accesscontrol.view.listview.common.SwipeMenu;
import com.taltevo.android.plugin.accesscontrol.view.listview.common.SwipeMenuItem;
import com.taltevo.android.plugin.accesscontrol.view.listview.interfaces.IXListViewListener;
import com.taltevo.android.plugin.accesscontrol.view.listview.interfaces.OnMenuItemClickListener;
import com.taltevo.android.plugin.accesscontrol.view.listview.interfaces.SwipeMenuCreator;

/**
 * A list whose rows slide left to show a menu that the creator fills by the row's view type, and
 * which refreshes when pulled down from its top. Its first child is the refresh header.
 */
public class PullToRefreshSwipeMenuListView extends ListView {

    /** How far, in dp, the list must be pulled down to refresh. */
    private static final int PULL_DISTANCE_DP = 60;

    /**
     * Added as a header that cannot be selected or clicked. ListView's own positions count it, but
     * the wrapped adapter's positions do not. It stays hidden except while refreshing.
     */
    private final TextView headerView;
    private IXListViewListener xListViewListener;
    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;
    /**
     * The y of an ACTION_DOWN taken while the first position was visible, or -1 when no pull is
     * being tracked.
     */
    private float downY = -1;
    /**
     * Blocks a second onRefresh until stopRefresh clears it.
     */
    private boolean refreshing;

    public PullToRefreshSwipeMenuListView(Context context) {
        this(context, null);
    }

    public PullToRefreshSwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        headerView = new TextView(context);
        headerView.setGravity(Gravity.CENTER);
        headerView.setText("正在刷新...");
        headerView.setPadding(0, dp(12), 0, dp(12));
        headerView.setVisibility(View.GONE);
        // Added in the constructor, so the header always exists before any adapter is set.
        addHeaderView(headerView, null, false);
    }

    private int dp(int dp) {
        // Converts with the display density and truncates: 60 dp is 120 px at density 2.0 and 90
        // px at 1.5.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    public void setXListViewListener(IXListViewListener listener) {
        xListViewListener = listener;
    }

    public void setMenuCreator(SwipeMenuCreator creator) {
        menuCreator = creator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        onMenuItemClickListener = listener;
    }

    /** Ends the refresh that a pull started. */
    public void stopRefresh() {
        refreshing = false;
        headerView.setVisibility(View.GONE);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Every adapter is wrapped, so getAdapter never returns the object passed in here. null
        // clears the list.
        super.setAdapter(adapter == null ? null : new SwipeMenuAdapter(adapter));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A pull is tracked only if it starts while position 0, the header, is the first
                // visible one. -1 marks a touch that began further down the list.
                downY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
                break;
            case MotionEvent.ACTION_UP:
                // Example at density 2.0: a finger lifted 130 px below its down point passes the
                // 120 px limit. The list's top is checked again at release, because the gesture
                // may have scrolled it.
                if (downY >= 0 && ev.getY() - downY > dp(PULL_DISTANCE_DP) && !refreshing
                        && getFirstVisiblePosition() == 0) {
                    refreshing = true;
                    headerView.setVisibility(View.VISIBLE);
                    if (xListViewListener != null) {
                        xListViewListener.onRefresh();
                    }
                }
                downY = -1;
                break;
            default:
                break;
        }
        // The event is always passed on, so the list still scrolls and the rows still get the
        // touch after a pull is detected.
        return super.dispatchTouchEvent(ev);
    }

    /** Puts each row of the given adapter beside its swipe menu. */
    private class SwipeMenuAdapter implements ListAdapter {

        private final ListAdapter adapter;

        SwipeMenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            SwipeMenuLayout layout;
            View contentView;
            // A recycled row keeps its menu and hands its old content view back to the wrapped
            // adapter for reuse. ListView recycles only within a view type, so the kept menu
            // matches the row's type.
            if (convertView instanceof SwipeMenuLayout) {
                layout = (SwipeMenuLayout) convertView;
                contentView = adapter.getView(position, layout.contentView, parent);
            } else {
                contentView = adapter.getView(position, null, parent);
                // The menu is built once for each new row view, from the row's view type. The
                // creator fills it before the layout turns its items into buttons, and the layout
                // reads the items only at that point.
                SwipeMenu menu = new SwipeMenu(getContext(), adapter.getItemViewType(position));
                if (menuCreator != null) {
                    menuCreator.create(menu);
                }
                layout = new SwipeMenuLayout(menu);
            }
            // The content is given the list's width so that it fills the row and the menu starts
            // off-screen to its right. Until the list is measured, the display width is used
            // instead.
            layout.bind(contentView, position, getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels);
            return layout;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            // Passing view types through keeps recycled layouts within one type, which getView
            // relies on when it reuses a menu.
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }
    }

    /** A row and, to its right, its menu, which the row slides open. */
    private class SwipeMenuLayout extends HorizontalScrollView {

        /**
         * The scroller's only child, holding the row content first and then the buttons, side by
         * side.
         */
        private final LinearLayout container;
        private final SwipeMenu menu;
        /**
         * The sum of the item widths, which is how many pixels the row opens by.
         */
        private int menuWidth;
        private View contentView;
        /**
         * Updated on each bind, so a recycled layout reports the position it shows now, not the
         * one it was built for.
         */
        private int position;

        SwipeMenuLayout(SwipeMenu menu) {
            super(PullToRefreshSwipeMenuListView.this.getContext());
            this.menu = menu;
            setHorizontalScrollBarEnabled(false);
            container = new LinearLayout(getContext());
            container.setOrientation(LinearLayout.HORIZONTAL);
            addView(container, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            for (int i = 0; i < menu.getMenuItems().size(); i++) {
                final int index = i;
                SwipeMenuItem item = menu.getMenuItems().get(i);
                TextView button = new TextView(getContext());
                button.setGravity(Gravity.CENTER);
                button.setText(item.getTitle());
                button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
                button.setTextColor(item.getTitleColor());
                button.setBackground(item.getBackground());
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closes the row before reporting, so the menu is hidden whatever the
                        // listener does.
                        smoothScrollTo(0, 0);
                        if (onMenuItemClickListener != null) {
                            onMenuItemClickListener.onMenuItemClick(position, SwipeMenuLayout.this.menu, index);
                        }
                    }
                });
                // Item width is in pixels. An item whose width was never set has width 0 and takes
                // no space.
                container.addView(button, new LinearLayout.LayoutParams(item.getWidth(), LinearLayout.LayoutParams.MATCH_PARENT));
                menuWidth += item.getWidth();
            }
        }

        void bind(View view, int position, int width) {
            this.position = position;
            // When the wrapped adapter returns its convertView unchanged, the child stays in
            // place. A new view replaces the old one at index 0, ahead of the buttons.
            if (view != contentView) {
                if (contentView != null) {
                    container.removeView(contentView);
                }
                contentView = view;
                container.addView(view, 0);
            }
            // Set on every bind because the list's width can change between binds.
            contentView.setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
            // A recycled row may have been left open; binding always shows it closed.
            scrollTo(0, 0);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            boolean handled = super.onTouchEvent(ev);
            if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
                // On release the row snaps open or shut. With a menu width of 200, a scroll of 120
                // opens fully to 200, while a scroll of 100 closes to 0, because the test is
                // strictly greater than half.
                smoothScrollTo(getScrollX() > menuWidth / 2 ? menuWidth : 0, 0);
            }
            return handled;
        }
    }
}
