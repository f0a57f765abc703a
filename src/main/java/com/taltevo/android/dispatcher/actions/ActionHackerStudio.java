/*
 * Opens the hacker space screen and passes it the data string as received, without parsing it.
 * Null data opens nothing, and no access check is made.
 */
package com.taltevo.android.dispatcher.actions;

import android.app.Activity;

import com.taltevo.android.vendor.modual.hackerspace.HackerSpaceActivity;

public class ActionHackerStudio extends ActionBase {

    public ActionHackerStudio(Activity context, byte actionType, String actionData) {
        super(context, actionType, actionData);
    }

    @Override
    void action() {
        if (actionData!=null) {
            HackerSpaceActivity.actionActivity(context,actionData);
        }
    }

    public class HackerStudioActionData {
        public long categoryId;
        public String tag;
        public long parentId;
        public Byte type;
        public long forumId;
    }

}
