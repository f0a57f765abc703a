/*
 * Opens a forum screen for the forum id parsed from the data string's JSON. Null data opens
 * nothing.
 */
package com.taltevo.android.dispatcher.actions;

import android.app.Activity;

import com.taltevo.android.forum.activity.ForumActivity;
import com.taltevo.android.volley.vendor.tools.GsonHelper;

public class ActionForum extends ActionBase {

    public ActionForum(Activity context, byte actionType, String actionData) {
        super(context, actionType, actionData);
    }

    @Override
    void action() {
        if (actionData!=null) {
            // Non-null data that parses to nothing, such as an empty string, opens nothing.
            ForumActionData data = GsonHelper.fromJson(actionData, ForumActionData.class);
            if (null != data) {
                ForumActivity.actionActivity(context, data.forumId);
            }
        }
    }

    /**
     * Gson target for the payload. JSON without forumId leaves the field at 0, and 0 is still
     * passed to the forum screen.
     */
    class ForumActionData{
        public long forumId;
    }
}
