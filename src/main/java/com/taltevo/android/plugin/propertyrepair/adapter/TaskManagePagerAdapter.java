/*
 * Feeds a pager two fixed pages: index 0 is the to-do fragment and index 1 the done fragment, and
 * TITLES gives the tab text at the same index.
 */
package com.taltevo.android.plugin.propertyrepair.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.taltevo.android.plugin.propertyrepair.fragment.DoneFragment;
import com.taltevo.android.plugin.propertyrepair.fragment.TodoFragment;

/** The two task lists of the task manage screen: tasks to handle, and tasks handled. */
public class TaskManagePagerAdapter extends FragmentPagerAdapter {

    private static final String[] TITLES = {"待处理", "已处理"};

    /**
     * Both fragments are created once, with the adapter, and getItem hands back the same instance
     * each time. TITLES and this array must therefore keep the same length and order.
     */
    private final Fragment[] mFragments = {TodoFragment.newInstance(), DoneFragment.newInstance()};

    public TaskManagePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments[position];
    }

    @Override
    public int getCount() {
        return mFragments.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return TITLES[position];
    }
}
