/*
 * Called after the row has already been scrolled closed. position is the wrapped adapter's
 * position, and index is the button's order in the menu.
 */
package com.taltevo.android.plugin.accesscontrol.view.listview.interfaces;

import com.taltevo.android.plugin.accesscontrol.view.listview.common.SwipeMenu;

/** Told which item (index) of which row's (position) swipe menu was tapped. */
public interface OnMenuItemClickListener {
    void onMenuItemClick(int position, SwipeMenu menu, int index);
}
