/*
 * Feeds a tab pager with one child fragment per category, each built in the constructor and keyed
 * by its index in the list. Each fragment's arguments carry the parent id, the category id, the
 * caller's type, a display mode and a show-button flag. The category names are kept under the same
 * indices and serve as the tab titles.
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

public class ServiceAllianceIconTabAdapter extends FragmentPagerAdapter {
    private SparseArray<Fragment> fragments;
    private SparseArray<String> items;

    public ServiceAllianceIconTabAdapter(FragmentManager fm, List<ServiceAllianceCategoryDTO> categories, long type) {
        super(fm);
        this.fragments = new SparseArray<Fragment>();
        this.items = new SparseArray<String>();
        ServiceAllianceCategoryDTO categoryDTO = null;
        // An empty list builds no fragments, so getCount returns 0.
        final int size = categories.size();

        for (int i = 0; i < size; i++) {
            categoryDTO = categories.get(i);

            Bundle args = new Bundle();
            args.putLong("key_parent_id", categoryDTO.getParentId());
            args.putLong("key_category_id", categoryDTO.getId());
            args.putLong("key_type", type);
            Byte displayMode = categoryDTO.getDisplayMode();
            // putByte takes a primitive, so a null mode would throw when unboxed; LIST's code is
            // used as the fallback.
            if(displayMode == null){
                displayMode = ServiceAllianceCategoryDisplayMode.LIST.getCode();
            }

            args.putByte("key_display_mode", displayMode);
            args.putBoolean("key_is_show_button", true);

            // Keys are appended in rising order 0 to size-1, so pager positions match the order of
            // the category list.
            this.fragments.append(i, ServiceAllianceTabChildFragment.newInstance(args));
            this.items.append(i, categoryDTO.getName());
        }
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the instance built in the constructor; FragmentPagerAdapter calls this only when
        // its FragmentManager does not already hold a fragment for the position.
        return this.fragments.get(position);
    }

    @Override
    public int getCount() {
        // The titles and fragments are filled in the same loop, so both have the same size.
        return this.items.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return this.items.get(position);
    }
}
