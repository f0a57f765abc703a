/*
 * Passes the raw action data string, unparsed, to the club screen.
 */
package com.taltevo.android.dispatcher.actions;

import android.app.Activity;

import com.taltevo.android.group.ClubActivity;

public class ActionListGroups extends ActionBase {
    public ActionListGroups(Activity context, byte actionType, String actionData) {
        super(context, actionType, actionData);
    }

    @Override
    void action() {
        // Only null is skipped; an empty string is still forwarded.
        if (null != actionData) {
            ClubActivity.actionActivity(context, actionData);
        }
    }

}
