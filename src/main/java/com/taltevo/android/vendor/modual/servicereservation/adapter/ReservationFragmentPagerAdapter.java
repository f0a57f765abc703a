/*
 * Supplies the two fixed pages of the reservation screen: page 0 is an AppointmentFragment and
 * page 1 is a BookingInfoFragment. Both are built up front in the constructor from the same JSON
 * string, and only the second also gets the owner name. Titles sit in a parallel SparseArray under
 * the same keys, so getItem and getPageTitle must use matching positions.
 */
package com.taltevo.android.vendor.modual.servicereservation.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;

import com.taltevo.android.vendor.modual.servicereservation.AppointmentFragment;
import com.taltevo.android.vendor.modual.servicereservation.BookingInfoFragment;

public class ReservationFragmentPagerAdapter extends FragmentPagerAdapter {

    private SparseArray<Fragment> fragments = new SparseArray<>();
    private SparseArray<String> items = new SparseArray<>();
    
    public ReservationFragmentPagerAdapter(FragmentManager fm, String json, String ownerName) {
        super(fm);
        fragments.append(0, AppointmentFragment.newInstance(json));
        fragments.append(1, BookingInfoFragment.newInstance(json, ownerName));
        items.append(0, "预约时间");
        items.append(1, "预约须知");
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
        return items.get(position);
    }
}
