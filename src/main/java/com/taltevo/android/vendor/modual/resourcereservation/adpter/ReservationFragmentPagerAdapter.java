/*
 * Supplies the two pages of the reservation screen. Index 0 is the reserve page, built from the
 * site JSON, the resource type id and the pay mode. Index 1 is the detail page, built from the
 * JSON alone. Both fragments are made up front in the constructor and looked up by position, so
 * getCount is always 2.
 */
package com.taltevo.android.vendor.modual.resourcereservation.adpter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;

import com.taltevo.android.vendor.modual.resourcereservation.fragment.ResourceDetailFragment;
import com.taltevo.android.vendor.modual.resourcereservation.fragment.ResourceReserveFragment;

public class ReservationFragmentPagerAdapter extends FragmentPagerAdapter {
    private SparseArray<Fragment> fragments;
    private final static String[] TITLES = new String[] { "预约", "详情" };

    public ReservationFragmentPagerAdapter(FragmentManager fm, String json, Long resourceTypeId, Byte payMode) {
        super(fm);
        fragments = new SparseArray<>();
        fragments.append(0, ResourceReserveFragment.newInstance(json, resourceTypeId, payMode));
        fragments.append(1, ResourceDetailFragment.newInstance(json));
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // TITLES follows the same order as the fragments, and a position outside 0 and 1 throws
        // here.
        return TITLES[position];
    }
}
