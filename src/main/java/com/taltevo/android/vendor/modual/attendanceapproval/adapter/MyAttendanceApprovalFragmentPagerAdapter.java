/*
 * Backs a ViewPager with fragments and titles added at runtime through addFragment. That method
 * keeps the two lists index-aligned, so getItem, getPageTitle and getCount all agree for every
 * position.
 */
package com.taltevo.android.vendor.modual.attendanceapproval.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class MyAttendanceApprovalFragmentPagerAdapter extends FragmentPagerAdapter {

    private static final String TAG = MyAttendanceApprovalFragmentPagerAdapter.class.getSimpleName();
    private List<Fragment> mFragmentList = new ArrayList<>();
    private List<String> mTitleList = new ArrayList<>();

    public MyAttendanceApprovalFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitleList.get(position);
    }

    /**
     * Returns false without touching either list when the title is empty, the fragment is null or
     * the fragment was already added. On success, both lists grow by one, which keeps their
     * indices paired.
     */
    public boolean addFragment(String title, Fragment fragment) {

        if (TextUtils.isEmpty(title)) {
            return false;
        }
        if (fragment == null) {
            return false;
        }
        if (mFragmentList.contains(fragment)) {
            return false;
        }

        mFragmentList.add(fragment);
        mTitleList.add(title);
        return true;
    }
}
