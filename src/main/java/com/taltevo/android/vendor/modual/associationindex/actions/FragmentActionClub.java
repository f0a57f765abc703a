/*
 * Builds the club tab fragment, either as a FragmentDelayer with an arguments bundle or directly.
 * The action type and data are not used, and both paths pass false, the delayed one under
 * key_index.
 */
package com.taltevo.android.vendor.modual.associationindex.actions;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.taltevo.android.base.FragmentDelayer;
import com.taltevo.android.vendor.main.fragment.ClubTabFragment;

public class FragmentActionClub extends FragmentActionBase {
    public FragmentActionClub(byte actionType, String actionData) {
        super(actionType, actionData);
    }

    @Override
    public Fragment newInstance(boolean delay) {
        if (delay) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("key_index", false);
            return FragmentDelayer.newInstance(ClubTabFragment.class.getName(), bundle);
        } else {
            return ClubTabFragment.newInstance(false);
        }
    }
}
