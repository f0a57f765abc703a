/*
 * Chooses one of the service alliance fragments from the displayType field of the action data JSON
 * and gives it the parsed type and parentId. An empty or unrecognised display type falls back to
 * the category list fragment. With delay, the chosen fragment serves only as a source for its
 * class name and arguments, which are handed to a FragmentDelayer.
 */
package com.taltevo.android.vendor.modual.associationindex.actions;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.taltevo.android.base.FragmentDelayer;
import com.taltevo.android.vendor.modual.servicealliance.fragment.ServiceAllianceCategoryListFragment;
import com.taltevo.android.vendor.modual.servicealliance.fragment.ServiceAllianceGridFragment;
import com.taltevo.android.vendor.modual.servicealliance.fragment.ServiceAllianceIconTabFragment;
import com.taltevo.android.vendor.modual.servicealliance.fragment.ServiceAllianceListFragment;
import com.taltevo.android.vendor.modual.servicealliance.fragment.ServiceAllianceTabFragment;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.common.ServiceAllianceActionData2;

public class FragmentActionServiceAlliance extends FragmentActionBase {

    public FragmentActionServiceAlliance(byte actionType, String actionData) {
        super(actionType, actionData);
    }

    @Override
    public Fragment newInstance(boolean delay) {
        // All the work is in the static helper, which gets the stored data and the delay flag.
        return generateServiceAllianceFragment(actionData, delay);
    }

    private static Fragment generateServiceAllianceFragment(String actionData, boolean delay) {
        // Null data is replaced by an empty string before parsing.
        if (actionData == null) {
            actionData = "";
        }

        Fragment fragment = null;
        // Only displayType, type and parentId of the parsed object are read below.
        ServiceAllianceActionData2 data = GsonHelper.fromJson(actionData, ServiceAllianceActionData2.class);
        if (!TextUtils.isEmpty(data.displayType)) {
            // Matching is exact and case-sensitive, so "Grid" hits the default branch and ends up
            // as the category list. Every factory call gets false as its third argument.
            switch (data.displayType) {
                case "grid":
                    fragment = ServiceAllianceGridFragment.newInstance(data.type, data.parentId, false);
                    break;
                case "tab":
                    fragment = ServiceAllianceTabFragment.newInstance(data.type, data.parentId, false);
                    break;
                case "list":
                    fragment = ServiceAllianceListFragment.newInstance(data.type, data.parentId, false);
                    break;
                case "typelist":
                    fragment = ServiceAllianceCategoryListFragment.newInstance(data.type, data.parentId, false);
                    break;
                case "icontab":
                    fragment = ServiceAllianceIconTabFragment.newInstance(data.type, data.parentId, false);
                    break;
                default:
                    break;
            }
        }

        // Covers both an empty displayType and an unmatched one. For example, "typelist" and
        // "unknown" both give ServiceAllianceCategoryListFragment.
        if (null == fragment) {
            fragment = ServiceAllianceCategoryListFragment.newInstance(data.type, data.parentId, false);
        }

        if (delay) {
            // The delayed fragment is rebuilt only from the class name and the arguments the
            // factory stored, so any state a factory sets outside its arguments is not carried
            // over.
            Bundle arguments = fragment.getArguments();
            fragment = FragmentDelayer.newInstance(fragment.getClass().getName(), arguments);
        }

        return fragment;
    }
}
