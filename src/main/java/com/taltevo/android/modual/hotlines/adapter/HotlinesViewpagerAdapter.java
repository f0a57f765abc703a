/*
 * Pages one fragment per hotline subject. The constructor builds every page up front and keys each
 * by its list index, so a page and its title share a position.
 */
package com.taltevo.android.modual.hotlines.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;

import com.taltevo.android.modual.hotlines.fragment.HotlinesFragment;
import com.taltevo.rest.servicehotline.HotlineSubject;

import java.util.ArrayList;
import java.util.List;

public class HotlinesViewpagerAdapter extends FragmentPagerAdapter {

    private List<HotlineSubject> mHotlineSubjects;
    /**
     * Page fragments keyed by position 0..n-1, in the order of the subject list; getItem and
     * getCount both read from here.
     */
    private SparseArray<Fragment> fragments;

    public HotlinesViewpagerAdapter(FragmentManager fm, List<HotlineSubject> hotlineSubjects) {
        super(fm);
        mHotlineSubjects = new ArrayList<>();
        fragments = new SparseArray<>();
        this.mHotlineSubjects = hotlineSubjects;
        // A null or empty subject list builds no fragments, so getCount returns 0 and no page or
        // title is ever asked for.
        if (mHotlineSubjects != null && mHotlineSubjects.size() != 0) {
            int index = 0;
            for (HotlineSubject hotlineSubject : mHotlineSubjects) {
                fragments.append(index++, HotlinesFragment.buildFragement(hotlineSubject));
            }
        }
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
        // Works only because fragment keys follow list order: for subjects [A, B], position 1
        // gives B's fragment and B's title.
        return mHotlineSubjects.get(position).getTitle();
    }
}
