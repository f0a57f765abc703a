/*
 * Supplies a view pager with two fixed pages, each paired with a title from string resources. Both
 * the fragments and the titles are built once in the constructor and afterwards only read back by
 * position.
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

/**
 * The two tabs of the park introduction page, apply (0) and spaces for rent (1); the rent type and
 * flags go on to the list of spaces.
 */
public class EnterpriseSettledFragmentPagerAdapter extends FragmentPagerAdapter {
    private static final int FRAGMENT_SETTLED_APPLY = 0;
    private static final int FRAGMENT_SETTLED_SPACE = 1;
    /**
     * Keyed by page position, so a position maps straight to its fragment; both pages are created
     * up front rather than on demand.
     */
    private final SparseArray<Fragment> fragments = new SparseArray<>();
    private final SparseArray<String> titles = new SparseArray<>();

    public EnterpriseSettledFragmentPagerAdapter(Context context, FragmentManager fm, String rentType, Byte rentAmountFlag,
                                                 Byte isLeaseIssuerFlag, Byte areaSearchFlag) {
        super(fm);
        fragments.append(FRAGMENT_SETTLED_APPLY, ApplySettledFragment.newInstance());
        fragments.append(FRAGMENT_SETTLED_SPACE, ListForRentsFragment.newInstance(rentType, rentAmountFlag, isLeaseIssuerFlag, areaSearchFlag));
        // Res.string looks the resource id up by name; titles share the fragment keys, so page 1's
        // title always matches page 1's fragment.
        titles.append(FRAGMENT_SETTLED_APPLY, context.getString(Res.string(context, "title_activity_settle_apply")));
        titles.append(FRAGMENT_SETTLED_SPACE, context.getString(Res.string(context, "title_activity_settle_space")));
    }

    @Override
    public Fragment getItem(int position) {
        // A position other than 0 or 1 yields null, since SparseArray.get returns null for a
        // missing key.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // Always 2, as the constructor appends exactly two fragments.
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
