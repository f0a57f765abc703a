/*
 * A pager adapter that keeps fragments and their titles in two parallel lists. addFragment appends
 * to both lists together, so getItem and getPageTitle return the matching page and title for a
 * position, and getCount follows the fragment list.
 */
package com.taltevo.android.vendor.modual.workflow.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class MyTaskFragmentPagerAdapter extends FragmentPagerAdapter {

    private static final String TAG = MyTaskFragmentPagerAdapter.class.getSimpleName();

    private List<Fragment> mFragmentList;
    private List<String> mTitleList;

    public MyTaskFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
        mFragmentList = new ArrayList<>();
        mTitleList = new ArrayList<>();
    }

    @Override
    public Fragment getItem(int position) {
        // Valid positions run from 0 to getCount() - 1. Any other position makes ArrayList throw
        // IndexOutOfBoundsException.
        Fragment fragment = mFragmentList.get(position);
        return fragment;
    }

    @Override
    public int getCount() {
        int size = mFragmentList.size();
        return size;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        CharSequence title = mTitleList.get(position);
        return title;
    }

    /**
     * Returns true only when the page is appended. An empty title, a null fragment or a fragment
     * already in the list breaks out of the do-while(false) and returns false, so adding the same
     * fragment twice leaves the count at one.
     */
    public boolean addFragment(String title, Fragment fragment) {
        boolean result = false;
        do {
            if (TextUtils.isEmpty(title)) {
                break;
            }
            if (null == fragment) {
                break;
            }
            if (mFragmentList.contains(fragment)) {
                break;
            }
            mFragmentList.add(fragment);
            mTitleList.add(title);
            result = true;
        } while (false);
        return result;
    }
}
