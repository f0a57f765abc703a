/*
 * Holds one row's menu buttons in the order they were added, together with the row's view type,
 * for the creator to fill and the list to lay out. getMenuItems returns the live list, so changes
 * made through it reach the menu.
 */
package com.taltevo.android.plugin.accesscontrol.view.listview.common;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** The items that a row shows when swiped to the left. */
public class SwipeMenu {

    private final Context context;
    private final int viewType;
    private final List<SwipeMenuItem> menuItems = new ArrayList<>();

    public SwipeMenu(Context context, int viewType) {
        this.context = context;
        this.viewType = viewType;
    }

    /** The adapter's view type of the row. */
    public int getViewType() {
        return viewType;
    }

    public void addMenuItem(SwipeMenuItem item) {
        menuItems.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return menuItems;
    }
}
