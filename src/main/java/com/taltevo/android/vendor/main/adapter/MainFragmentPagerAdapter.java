/*
 * Supplies the main screen's pager with one fragment per section, built from its class name, and a
 * title looked up by string resource name.
 */
package com.taltevo.android.vendor.main.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.vendor.main.fragment.AccountFragment;
import com.taltevo.android.vendor.main.fragment.ActivitiesFragment;
import com.taltevo.android.vendor.main.fragment.IndexOfContactFragment;
import com.taltevo.android.vendor.main.fragment.InfoFlowFragment;
import com.taltevo.android.vendor.main.fragment.LaunchpadFragment;

/**
 * The main screen's pages, one section a tab: each section is a fragment class and the name of
 * its tab title.
 */
public class MainFragmentPagerAdapter extends FragmentPagerAdapter {

    private static final String[] SECTIONS = {
            LaunchpadFragment.class.getName(),
            InfoFlowFragment.class.getName(),
            ActivitiesFragment.class.getName(),
            IndexOfContactFragment.class.getName(),
            AccountFragment.class.getName()
    };

    /**
     * Parallel to SECTIONS: entry i titles section i, so both arrays must keep the same order and
     * length.
     */
    private static final String[] TITLES = {
            "combo_launchpad", "combo_info_flow", "combo_activities", "combo_contacts", "combo_account"
    };

    private Context mContext;

    public MainFragmentPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        mContext = context;
    }

    /**
     * The pager position of a section's fragment class, -1 when it is no section.
     */
    public static int getSectionPosition(String className) {
        // Matches the exact class name, so a subclass of a section gives -1; ActivitiesFragment's
        // name gives 2.
        for (int i = 0; i < SECTIONS.length; i++) {
            if (SECTIONS[i].equals(className)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * FragmentPagerAdapter calls this only when it holds no fragment for the position yet, so each
     * section is instantiated once per pager.
     */
    @Override
    public Fragment getItem(int position) {
        // The sections read their arguments (an empty bundle: each is then the main tab).
        return Fragment.instantiate(mContext, SECTIONS[position], new Bundle());
    }

    @Override
    public int getCount() {
        return SECTIONS.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Res maps the name to a string id, which getString turns into text.
        return mContext.getString(Res.string(mContext, TITLES[position]));
    }
}
