/*
 * Opens InfoFlowFragment through FragmentLaunch and passes the action's name as the display name.
 */
package com.taltevo.android.dispatcher.actions;

import android.app.Activity;
import android.os.Bundle;

import com.taltevo.android.base.FragmentLaunch;
import com.taltevo.android.vendor.main.fragment.InfoFlowFragment;

public class ActionPostList extends ActionBase {

    public ActionPostList(Activity context, byte actionType, String actionData, String actionName, boolean needVerify) {
        super(context, actionType, actionData, actionName, needVerify);
    }

    @Override
    void action() {

        Bundle args = new Bundle();
        // The args also carry a fixed false value under "key_index".
        args.putBoolean("key_index", false);
        args.putString("displayName", actionName);
        FragmentLaunch.launch(context, InfoFlowFragment.class.getName(), args);
    }
}
