/*
 * Builds one ActivitiesFragment for each activity category when it is constructed and hands those
 * fragments to a ViewPager. Each page uses its category's name as its tab title.
 */
package com.taltevo.android.vendor.main.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;

import com.taltevo.android.vendor.main.fragment.ActivitiesFragment;
import com.taltevo.rest.activity.ActivityCategoryDTO;
import com.taltevo.rest.common.ActivityActionData;

import java.util.ArrayList;
import java.util.List;

public class ActivitiesTabAdapter extends FragmentPagerAdapter {

    private List<ActivityCategoryDTO> mActivityCategoryDTOs = new ArrayList<>();
    /**
     * Keys are consecutive positions starting at 0, so key i holds the page for category i.
     * getItem and getCount depend on that numbering.
     */
    private SparseArray<Fragment> mFragments = new SparseArray<>();

    private ActivityActionData mActionData;
    public ActivitiesTabAdapter(FragmentManager fm, ActivityActionData actionData, List<ActivityCategoryDTO> activityCategoryDTOs) {
        super(fm);
        mActionData = actionData;
        // A null list leaves the empty default in place, so the adapter then reports zero pages.
        if (null != activityCategoryDTOs) {
            mActivityCategoryDTOs = activityCategoryDTOs;
        }

        for (ActivityCategoryDTO activityCategoryDTO : mActivityCategoryDTOs) {
                // mFragments.size() is the next free position. With three categories, the
                // fragments are stored at keys 0, 1 and 2, in the same order getPageTitle reads
                // names from the list.
                mFragments.put(mFragments.size(), ActivitiesFragment.newInstance(mActionData, activityCategoryDTO));
        }
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }


    @Override
    public CharSequence getPageTitle(int position) {
        return mActivityCategoryDTOs.get(position).getName();
    }

}
