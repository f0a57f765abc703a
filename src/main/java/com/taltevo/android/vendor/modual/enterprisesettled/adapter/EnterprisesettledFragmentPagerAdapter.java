/*
 * Supplies a pager with two pages: ApplySettledFragment at position 0 and ListForRentsFragment at
 * position 1, each titled from a string resource. Both fragments are created up front in the
 * constructor, and getItem hands back those same instances.
 */
package com.taltevo.android.vendor.modual.enterprisesettled.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;

import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.vendor.modual.enterprisesettled.fragment.ApplySettledFragment;
import com.taltevo.android.vendor.modual.enterprisesettled.fragment.ListForRentsFragment;

public class EnterprisesettledFragmentPagerAdapter extends FragmentPagerAdapter {

    /**
     * These keys double as page positions, so getItem and getPageTitle look up by position
     * directly.
     */
    private static final int FRAGMENT_SETTLED_APPLY = 0;
    private static final int FRAGMENT_SETTLED_SPACE = 1;
    private SparseArray<Fragment> fragments = new SparseArray<Fragment>();
    private SparseArray<String> items;
    public EnterprisesettledFragmentPagerAdapter(Context mContext, FragmentManager fm) {
        super(fm);

        fragments.append(FRAGMENT_SETTLED_APPLY, ApplySettledFragment.newInstance());
        fragments.append(FRAGMENT_SETTLED_SPACE, ListForRentsFragment.newInstance());

        items = new SparseArray<String>();
        items.append(FRAGMENT_SETTLED_APPLY, mContext.getString(Res.string(mContext, "title_activity_settle_apply")));
        items.append(FRAGMENT_SETTLED_SPACE, mContext.getString(Res.string(mContext, "title_activity_settle_space")));

    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // Always 2, the number of fragments appended in the constructor.
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Returns null for any position other than 0 or 1.
        return items.get(position);

    }

}
