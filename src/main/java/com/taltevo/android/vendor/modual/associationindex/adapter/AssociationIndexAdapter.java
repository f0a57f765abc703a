/*
 * Backs a view pager with one fragment per launchpad item, all built in the constructor and cached
 * in a sparse array keyed by position. Count, items and ids read that cache, while page titles
 * come from item labels in the same order.
 */
package com.taltevo.android.vendor.modual.associationindex.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;

import com.taltevo.android.vendor.modual.associationindex.FragmentActionController;
import com.taltevo.rest.launchpad.LaunchPadItemDTO;

import java.util.ArrayList;
import java.util.List;

public class AssociationIndexAdapter extends FragmentPagerAdapter {

    private SparseArray<Fragment> mFragments;
    private List<LaunchPadItemDTO> mLaunchPadItems = new ArrayList<>();

    public AssociationIndexAdapter(FragmentManager fm, List<LaunchPadItemDTO> items) {
        super(fm);
        mFragments = new SparseArray<>();
        if (null != items) {
            // A null list leaves the empty default, giving zero pages.
            mLaunchPadItems = items;
        }
        for (int i = 0; i < mLaunchPadItems.size(); i++) {
            LaunchPadItemDTO dto = mLaunchPadItems.get(i);
            // The third argument is false only for the first page and true for every later one.
            mFragments.put(i, FragmentActionController.newInstance(dto.getActionType(),
                    dto.getActionData(), i != 0));
        }
    }

    @Override
    public long getItemId(int position) {
        // The id follows the cached fragment instance; a position with no fragment yields null and
        // throws here.
        return mFragments.get(position).hashCode();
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
        return mLaunchPadItems.get(position).getItemLabel();
    }

}
