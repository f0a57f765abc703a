/*
 * Supplies a two-page ViewPager: page 0 lists community-scope activity and page 1 city-scope
 * activity, each with its own title. The fragments are created up front, but instantiateItem
 * replaces each stored instance with the one the FragmentManager actually attaches. This keeps
 * setFilter and reset aimed at the fragments on screen, including restored ones.
 */
package com.taltevo.android.modual.activity.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.taltevo.android.modual.activity.ActivityScope;
import com.taltevo.android.modual.activity.fragment.ActivityShotsFragment;
import com.taltevo.android.sdk.widget.Res;

public class NearbyActivitiesFragmentPagerAdapter extends FragmentPagerAdapter {

	private static final int FRAGMENT_FAVORITE_NEARBY = 0;
	private static final int FRAGMENT_FAVORITE_LOCALCITY = 1;
	/**
	 * Both fragments are created up front in the constructor. The SparseArray keys double as page
	 * positions, so getItem returns the instance held for that page.
	 */
	private SparseArray<ActivityShotsFragment> fragments = new SparseArray<>();
	private SparseArray<String> items;
	
	public NearbyActivitiesFragmentPagerAdapter(Context context, FragmentManager fm) {
		super(fm);
		// The page index keys both arrays: community scope at 0, city scope at 1.
		fragments.append(FRAGMENT_FAVORITE_NEARBY, ActivityShotsFragment.newInstance(ActivityScope.COMMUNITY.getCode()));
		fragments.append(FRAGMENT_FAVORITE_LOCALCITY, ActivityShotsFragment.newInstance(ActivityScope.CITY.getCode()));

		items = new SparseArray<>();
		items.append(FRAGMENT_FAVORITE_NEARBY, context.getString(Res.string(context, "activity_nearby")));
		items.append(FRAGMENT_FAVORITE_LOCALCITY, context.getString(Res.string(context, "activity_mutual_city")));
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The superclass may return an existing fragment instead of calling getItem, so the
		// returned instance is stored in its place.
		ActivityShotsFragment fragment = (ActivityShotsFragment) super.instantiateItem(container, position);
		fragments.put(position, fragment);
		return fragment;
	}

	@Override
	public int getCount() {
		// Both keys are appended in the constructor, so the count stays at two.
		return fragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return items.get(position);
	}
	/**
	 * Both pages receive the same tag filter; keys 0 and 1 match the two page constants.
	 */
	public void setFilter(String tags){
		fragments.get(0).resetFilter(tags);
		fragments.get(1).resetFilter(tags);
	}
	public void reset(){
		fragments.get(0).reset();
		fragments.get(1).reset();
	}
}
