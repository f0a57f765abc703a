/*
 * Scrolls a ListView smoothly where the platform supports it, and otherwise jumps straight to the
 * position.
 */
package com.taltevo.android.plugin.videoconf.utils;

import android.os.Build;
import android.widget.ListView;

public class ListViewUtils {

    private ListViewUtils() {
    }

    public static void smoothScrollListViewToTop(final ListView listview) {
        if (listview != null) {
            smoothScrollListView(listview, 0);
            // The smooth scroll may still be running or stop short, so 200 ms later
            // setSelection(0) snaps the list exactly to the top.
            listview.postDelayed(new Runnable() {
                @Override
                public void run() {
                    listview.setSelection(0);
                }
            }, 200);
        }
    }

    public static void smoothScrollListView(ListView listview, int position) {
        // Above ECLAIR_MR1 means API 8 or later, where smoothScrollToPosition exists.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            listview.smoothScrollToPosition(position);
        } else {
            listview.setSelection(position);
        }
    }
}
