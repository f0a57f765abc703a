/*
 * Lists the tab kinds the main screen can be built with; each constant fixes at construction
 * whether its page shows the action bar.
 */
package com.taltevo.android.vendor.main;

/**
 * The kinds of main-screen tab (combo) the app can be built with, and whether each shows the
 * action bar above its page. The web "station" tab keeps the action bar, so its page is padded
 * below it.
 */
public enum ComboType {
    STATION(true);

    private final boolean mShowActionBar;

    ComboType(boolean showActionBar) {
        mShowActionBar = showActionBar;
    }

    public boolean isShowActionBar() {
        return mShowActionBar;
    }
}
