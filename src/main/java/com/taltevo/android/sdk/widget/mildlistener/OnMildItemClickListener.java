/*
 * Debounces list item clicks per item id and forwards a click to onMildItemClick only if more than
 * 300 ms have passed since the last accepted click with the same id. Accepted click times are kept
 * in a map keyed by id.
 */
package com.taltevo.android.sdk.widget.mildlistener;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;
import java.util.Map;

public abstract class OnMildItemClickListener implements AdapterView.OnItemClickListener {

	public static final int RESPONSE_GAP_TIME = 300;

	private Map<Long, Long> mClickTimeMap = new HashMap<Long, Long>();

	public abstract void onMildItemClick(AdapterView<?> parent, View view, int position, long id);

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		boolean responseClick = false;
		long currentTimeMillis = System.currentTimeMillis();
		// Zero makes the first click on any id always pass.
		long lastClickTime = 0;
		if (mClickTimeMap.containsKey(id) && mClickTimeMap.get(id) != null) {
            lastClickTime = mClickTimeMap.get(id);
		}

		// The time is stored only for accepted clicks; for example, accepted at 1000, a tap at
		// 1200 is dropped and one at 1350 passes, since 350 is more than 300.
		if (currentTimeMillis - lastClickTime > RESPONSE_GAP_TIME) {
			responseClick = true;
			mClickTimeMap.put(id, currentTimeMillis);
		}

		if (responseClick) {
			onMildItemClick(parent, view, position, id);
		}
	}
}
