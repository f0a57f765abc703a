/*
 * Opens the community enterprises screen on every dispatch. The data string is ignored, so any
 * value, null included, has the same effect.
 */
package com.taltevo.android.dispatcher.actions;

import android.app.Activity;

import com.taltevo.android.vendor.modual.communityenterprise.CommunityEnterprisesActivity;

public class ActionCommunityEnterprise extends ActionBase {

    public ActionCommunityEnterprise(Activity context, byte actionType, String actionData) {
        super(context, actionType, actionData);
    }

    @Override
    void action() {
        CommunityEnterprisesActivity.actionActivity(context);
    }
}
