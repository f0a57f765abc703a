/*
 * Builds the info flow fragment, either as a FragmentDelayer given the class name and a bundle or
 * directly. The action data is ignored, and both paths pass false, the delayed one under the
 * key_index entry.
 */
package com.taltevo.android.vendor.modual.associationindex.actions;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.taltevo.android.base.FragmentDelayer;
import com.taltevo.android.vendor.main.fragment.InfoFlowFragment;

public class FragmentActionInfoFlow extends FragmentActionBase {
    public FragmentActionInfoFlow(byte actionType, String actionData) {
        super(actionType, actionData);
    }

    @Override
    public Fragment newInstance(boolean delay) {
        if (delay) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("key_index", false);
            return FragmentDelayer.newInstance(InfoFlowFragment.class.getName(), bundle);
        } else {
            return InfoFlowFragment.newInstance(false);
        }
    }
}
