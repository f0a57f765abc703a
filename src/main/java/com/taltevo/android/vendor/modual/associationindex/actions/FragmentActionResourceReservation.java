/*
 * Parses the action data as RentalActionData and gives it to ResourceDefaultPageFragment. The
 * delay flag is ignored, so the fragment is always built directly.
 */
package com.taltevo.android.vendor.modual.associationindex.actions;

import android.support.v4.app.Fragment;

import com.taltevo.android.vendor.modual.resourcereservation.activity.ResourceDefaultPageFragment;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.common.RentalActionData;
import com.google.gson.JsonSyntaxException;

public class FragmentActionResourceReservation extends FragmentActionBase {
    public FragmentActionResourceReservation(byte actionType, String actionData) {
        super(actionType, actionData);
    }

    @Override
    public Fragment newInstance(boolean delay) {
        RentalActionData data;
        try {
            data = GsonHelper.fromJson(this.actionData, RentalActionData.class);
        } catch (JsonSyntaxException e) {
            data = null;
        }
        return ResourceDefaultPageFragment.newInstance(data);
    }
}
