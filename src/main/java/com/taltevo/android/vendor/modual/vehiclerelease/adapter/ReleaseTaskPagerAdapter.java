/*
 * Supplies the two pages of the task screen, each a task list fragment filtered to parking
 * clearance cases. Both fragments are built once in the constructor and kept in a SparseArray
 * keyed by page position. The titles array is read by the same position, so the two must stay in
 * step.
 */
package com.taltevo.android.vendor.modual.vehiclerelease.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;

import com.taltevo.android.vendor.modual.workflow.fragment.TaskFragment;
import com.taltevo.rest.flow.FlowCaseSearchType;
import com.taltevo.rest.flow.FlowOwnerType;
import com.taltevo.rest.parking.clearance.ParkingClearanceConst;

public class ReleaseTaskPagerAdapter extends FragmentPagerAdapter {

    private final SparseArray<Fragment> fragments;
    private String[] titles = {"待办任务","已办任务"};

    public ReleaseTaskPagerAdapter(FragmentManager fm) {
        super(fm);
        fragments = new SparseArray<>();


        // The two bundles differ only in searchType, which selects either the to-do list or the
        // done list. Neither bundle carries an ownerId, unlike the record screen's filter.
        Bundle bundle1 = new Bundle();
        bundle1.putByte("searchType", FlowCaseSearchType.TODO_LIST.getCode());
        bundle1.putByte("caseStatus", (byte)-1);
        bundle1.putLong("moduleId", ParkingClearanceConst.MODULE_ID);
        bundle1.putString("ownerType", FlowOwnerType.PARKING.getCode());
        fragments.append(0, TaskFragment.newInstance(bundle1));

        Bundle bundle2 = new Bundle();
        bundle2.putByte("searchType", FlowCaseSearchType.DONE_LIST.getCode());
        bundle2.putByte("caseStatus", (byte)-1);
        bundle2.putLong("moduleId", ParkingClearanceConst.MODULE_ID);
        bundle2.putString("ownerType", FlowOwnerType.PARKING.getCode());
        fragments.append(1, TaskFragment.newInstance(bundle2));

    }

    @Override
    public Fragment getItem(int position) {
        // Returns the fragment built in the constructor instead of creating a new one. A position
        // outside 0 to 1 gets null from the SparseArray.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Indexes the titles array directly, so a position past its end throws instead of
        // returning null.
        return titles[position];
    }
}
