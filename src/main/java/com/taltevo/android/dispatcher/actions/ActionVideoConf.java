/*
 * Opens the video conference main screen without reading action data or checking access.
 */
package com.taltevo.android.dispatcher.actions;

import android.app.Activity;

import com.taltevo.android.plugin.videoconfImpl.VmMainActivity;

public class ActionVideoConf extends ActionBase {
    public ActionVideoConf(Activity context, byte actionType, String actionData) {
        super(context, actionType, actionData);
    }

    @Override
    void action() {
        VmMainActivity.actionActivity(context);
    }
}
