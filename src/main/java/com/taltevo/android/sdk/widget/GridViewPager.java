/*
 * Makes a ViewPager take a touch sequence sooner: after more than 30 horizontal pixels from the
 * DOWN point it intercepts, otherwise it keeps ViewPager's own decision.
 */
package com.taltevo.android.sdk.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Grid view pager.
 * 
 */
public class GridViewPager extends ViewPager {

	public GridViewPager(Context context) {
		super(context);
	}

	public GridViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private float mTouchX;
	private static final int minSwipeDistance = 30; // 最小的可以滑动的距离，即最小移动距离
	
	// 水平移动超过最小距离时拦截触摸事件
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// The superclass still sees every event first, so its drag tracking stays current even
		// when this method returns true itself.
		boolean flag = super.onInterceptTouchEvent(ev);
		float curX = ev.getX();

		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mTouchX = curX;
			break;
		case MotionEvent.ACTION_MOVE:
			// 滑动不超过30则交给父类的判断结果
			if (Math.abs(curX - mTouchX) > minSwipeDistance) {
				return true;
			}
			break;
		}
		return flag;
	}
}
