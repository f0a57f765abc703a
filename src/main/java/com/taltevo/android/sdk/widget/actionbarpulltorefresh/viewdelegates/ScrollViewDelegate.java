package com.taltevo.android.sdk.widget.actionbarpulltorefresh.viewdelegates;

import android.view.View;
import android.widget.ScrollView;

import com.taltevo.android.sdk.widget.actionbarpulltorefresh.PullToRefreshAttacher;

/**
 * A simple {@link PullToRefreshAttacher.ViewDelegate} implementation which supports any view which derives from {@link android.widget.ScrollView}.
 */
public class ScrollViewDelegate extends PullToRefreshAttacher.ViewDelegate {

    /**
     * Class this delegate handles; subclasses of ScrollView are covered as well.
     */
    public static final Class SUPPORTED_VIEW_CLASS = ScrollView.class;

    @Override
    public boolean isScrolledToTop(View view) {
        // Treats any non-positive scroll offset as the top, so an overscrolled negative value
        // still counts as scrolled to top.
        return view.getScrollY() <= 0;
    }

}
