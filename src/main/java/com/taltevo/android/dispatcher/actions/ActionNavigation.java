/*
 * Parses navigation data and opens the services index screen with its title, layout name and item
 * location.
 */
package com.taltevo.android.dispatcher.actions;

import android.app.Activity;

import com.taltevo.android.vendor.main.fragment.IndexOfServicesFragment;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.common.NavigationActionData;

public class ActionNavigation extends ActionBase {

    public ActionNavigation(Activity context, byte actionType, String actionData) {
        super(context, actionType, actionData);
    }

    @Override
    void action() {

        NavigationActionData navigation = GsonHelper.fromJson(actionData, NavigationActionData.class);
        // Nothing opens when parsing yields null; the fields inside the data are passed on
        // unchecked.
        if (null != navigation) {
            IndexOfServicesFragment.actionActivity(context, navigation.getTitle(),
                    navigation.getLayoutName(), navigation.getItemLocation());
        }

    }
}
