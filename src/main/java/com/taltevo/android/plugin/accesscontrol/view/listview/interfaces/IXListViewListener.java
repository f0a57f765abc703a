/*
 * Called once for each completed pull. The list stays refreshing until stopRefresh is called.
 */
package com.taltevo.android.plugin.accesscontrol.view.listview.interfaces;

/** Told when the list is pulled down to refresh. */
public interface IXListViewListener {
    void onRefresh();
}
