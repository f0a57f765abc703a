/*
 * Called once for each new row layout, before its buttons are made; the items it adds with
 * addMenuItem become the buttons.
 */
package com.taltevo.android.plugin.accesscontrol.view.listview.interfaces;

import com.taltevo.android.plugin.accesscontrol.view.listview.common.SwipeMenu;

/** Fills the swipe menu of a row, by the row's view type. */
public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
