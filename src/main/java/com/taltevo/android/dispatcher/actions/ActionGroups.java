/*
 * Opens either the private or the public group list, chosen by a flag in the data string's JSON.
 * The list opens only after the access controller approves service access.
 */
package com.taltevo.android.dispatcher.actions;

import android.app.Activity;

import com.taltevo.android.access.Access;
import com.taltevo.android.access.AccessController;
import com.taltevo.android.group.fragment.PrivateGroupListFragment;
import com.taltevo.android.group.fragment.PublicGroupListFragment;
import com.taltevo.android.volley.vendor.tools.GsonHelper;

public class ActionGroups extends ActionBase {

    public ActionGroups(Activity context, byte actionType, String actionData) {
        super(context, actionType, actionData);
    }

    @Override
    void action() {
        // Null data is rejected before the access check, so it triggers no verification and opens
        // nothing.
        if (actionData!=null) {
            if (AccessController.verify(context, Access.SERVICE)) {
                GroupsActionData data = GsonHelper.fromJson(actionData, GroupsActionData.class);
                // A flag of 1 means private and 0 means public. Any other value, or data that
                // parses to nothing, opens nothing.
                if (null == data) {
                    return;
                }
                if (data.privateFlag == 1) {
                    PrivateGroupListFragment.actionActivity(context, 1);
                } else if (data.privateFlag == 0) {
                    PublicGroupListFragment.actionActivity(context);
                }
            }
        }
    }

    class GroupsActionData{
        /**
         * Gson leaves this at 0 when the JSON omits it, so a payload such as an empty object
         * selects the public list.
         */
        public int privateFlag;
    }
}
