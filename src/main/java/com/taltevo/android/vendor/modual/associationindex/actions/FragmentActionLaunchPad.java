/*
 * Parses the action data as NavigationActionData JSON to get a layout name and item location, then
 * builds the launchpad fragment from them, delayed or direct. When the data string is judged
 * missing, the unsupported fragment is returned instead.
 */
package com.taltevo.android.vendor.modual.associationindex.actions;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.taltevo.android.base.FragmentDelayer;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.vendor.main.fragment.LaunchpadFragment;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.common.NavigationActionData;

public class FragmentActionLaunchPad extends FragmentActionBase {
    public FragmentActionLaunchPad(byte actionType, String actionData) {
        super(actionType, actionData);
    }

    @Override
    public Fragment newInstance(boolean delay) {
        Fragment fragment = null;
        if (!Utils.isNullString(actionData)) {
            // Malformed JSON throws out of this method. When it is called through
            // FragmentActionController, that exception is caught there and becomes the unsupported
            // fragment.
            NavigationActionData data = GsonHelper.fromJson(actionData, NavigationActionData.class);
            Bundle bundle = LaunchpadFragment.generateBundle(data.getLayoutName(), data.getItemLocation());
            if (delay) {
                fragment = FragmentDelayer.newInstance(LaunchpadFragment.class.getName(), bundle);
            } else {
                fragment = LaunchpadFragment.newInstance(bundle);
            }
        }

        if (null != fragment) {
            return fragment;
        }

        // This fallback always asks for the delayed form, whatever delay was requested.
        return new FragmentActionUnSupport(actionType, actionData).newInstance(true);
    }
}
