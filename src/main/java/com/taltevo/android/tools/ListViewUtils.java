/*
 * Scrolls a ListView to a given row, animating on platforms newer than ECLAIR_MR1 and jumping
 * directly on older ones; scrolling to the top also forces row 0 selected after 200 ms.
 */
package com.taltevo.android.tools;

import android.os.Build;
import android.widget.ListView;

public class ListViewUtils {

	private ListViewUtils() {
	}

	public static void smoothScrollListViewToTop(final ListView listview) {
		if (listview == null) {
			return;
		}
		// 滑到顶部
		smoothScrollListView(listview, 0);
		// 强制滑到顶部
		listview.postDelayed(new Runnable() {
			@Override
			public void run() {
				listview.setSelection(0);
			}
		}, 200);
	}

	/**
	 * listview 滚动,兼容低版本系统
	 */
	public static void smoothScrollListView(ListView listview, int position) {
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
			listview.smoothScrollToPosition(position);
		} else {
			listview.setSelection(position);
		}
	}

}
