/*
 * Inflates the activities list header once and hands it out through getView. visible switches that
 * view between VISIBLE and GONE, and GONE also frees its space in the parent layout.
 */
package com.taltevo.android.vendor.main.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.sdk.widget.viewpagerindicator.PushBannerAdapter;

public class ActivitiesGalleryView {
	private static final String TAG = ActivitiesGalleryView.class.getName();
	private static final int MSG_CODE_AUTO_SCROLL = 10;
	private Context mContext;
	private ViewPager pager;
	private PushBannerAdapter bannerAdapter;
	private boolean isBannerMoved = false;
	private boolean isShown = false;
	private View mView;

	public ActivitiesGalleryView(Context context) {
		mContext = context;
		// Because the parent is null, the root's layout_ attributes from the XML are ignored and
		// the eventual container supplies its own params.
		mView = LayoutInflater.from(context).inflate(Res.layout(mContext, "list_header_activities"), null);
	}

	public View getView() {
		return mView;
	}

	public void autoScroll(boolean autoScroll) {

	}

	public void refreshBanner() {

	}

	private void visible(boolean visible){
		if(visible){
			getView().setVisibility(View.VISIBLE);
		} else {
			getView().setVisibility(View.GONE);
		}
	}
}
