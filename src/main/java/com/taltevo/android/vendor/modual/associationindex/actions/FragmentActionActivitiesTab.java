/*
 * Creates the activities tab fragment for an action and passes the raw action data through, either
 * wrapped in a FragmentDelayer by class name and bundle or built directly.
 */
package com.taltevo.android.vendor.modual.associationindex.actions;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.taltevo.android.base.FragmentDelayer;
import com.taltevo.android.vendor.main.fragment.ActivitiesScrollableTabFragment;

public class FragmentActionActivitiesTab extends FragmentActionBase {
    public FragmentActionActivitiesTab(byte actionType, String actionData) {
        super(actionType, actionData);
    }

    @Override
    public Fragment newInstance(boolean delay) {
        if (delay) {
            Bundle bundle = new Bundle();
            // The delayed path hands over only this bundle, so this key must agree with the one
            // the fragment reads from its arguments.
            bundle.putString("activityActionData", this.actionData);
            return FragmentDelayer.newInstance(ActivitiesScrollableTabFragment.class.getName(), bundle);
        } else {
            return ActivitiesScrollableTabFragment.newInstance(this.actionData);
        }
    }
}
