/*
 * Builds the fragment shown when an action cannot be handled, carrying the localized
 * association_unsupport message. With delay, the message goes into a bundle under unsupport_msg
 * for FragmentDelayer; otherwise it goes straight to UnSupportFragment.newInstance. The controller
 * and the launchpad action use it as their fallback.
 */
package com.taltevo.android.vendor.modual.associationindex.actions;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.taltevo.android.R;
import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.base.FragmentDelayer;
import com.taltevo.android.base.UnSupportFragment;

public class FragmentActionUnSupport extends FragmentActionBase {
    public FragmentActionUnSupport(byte actionType, String actionData) {
        super(actionType, actionData);
    }

    @Override
    public Fragment newInstance(boolean delay) {
        if (delay) {
            Bundle bundle = new Bundle();
            // The text is read through TaltevoApp's static context, so no Context needs to be
            // passed in.
            bundle.putString("unsupport_msg", TaltevoApp.getContext().getString(R.string.association_unsupport));
            return FragmentDelayer.newInstance(UnSupportFragment.class.getName(), bundle);
        } else {
            return UnSupportFragment.newInstance(TaltevoApp.getContext().getString(R.string.association_unsupport));
        }
    }
}
