/*
 * Builds one child fragment per category in advance for a tabbed pager. Each fragment gets a
 * Bundle with the category's parent id, its own id, the type shared by all tabs, and its display
 * mode, which falls back to LIST when unset. Each fragment and its category name are stored under
 * the same index, so pager position i always maps to category i, and getItem, getCount and
 * getPageTitle all read from these two arrays.
 */
package com.taltevo.android.vendor.modual.servicealliance.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;

import com.taltevo.android.vendor.modual.servicealliance.fragment.ServiceAllianceTabChildFragment;
import com.taltevo.rest.yellowPage.ServiceAllianceCategoryDTO;
import com.taltevo.rest.yellowPage.ServiceAllianceCategoryDisplayMode;

import java.util.List;

public class ServiceAllianceTabAdapter extends FragmentPagerAdapter {
    private SparseArray<Fragment> fragments = new SparseArray<>();
    private SparseArray<String> items = new SparseArray<>();

    public ServiceAllianceTabAdapter(FragmentManager fm, List<ServiceAllianceCategoryDTO> categories, long type) {
        super(fm);

        Bundle args = null;
        for (int i = 0, len = categories.size(); i < len; i++) {
            ServiceAllianceCategoryDTO dto = categories.get(i);
            args = new Bundle();
            args.putLong("key_parent_id", dto.getParentId());
            args.putLong("key_category_id", dto.getId());
            args.putLong("key_type", type);
            Byte displayMode = dto.getDisplayMode();
            // The fallback is needed because putByte takes a primitive byte, so a null Byte would
            // fail when it is unboxed.
            if (displayMode == null) {
                displayMode = ServiceAllianceCategoryDisplayMode.LIST.getCode();
            }
            args.putByte("key_display_mode", displayMode);
            // The keys are the list indexes, appended in increasing order, so position lookups
            // match category order.
            fragments.append(i, ServiceAllianceTabChildFragment.newInstance(args));
            items.append(i, dto.getName());
        }
    }

    @Override
    public Fragment getItem(int position) {
        // This returns the prebuilt instance, so the same fragment object is used each time the
        // pager asks for this position.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return items.get(position);
    }
}
