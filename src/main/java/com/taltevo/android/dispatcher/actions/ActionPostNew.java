/*
 * Opens the post editor with parsed new-post data once the service access check passes.
 */
package com.taltevo.android.dispatcher.actions;

import android.app.Activity;

import com.taltevo.android.access.Access;
import com.taltevo.android.access.AccessController;
import com.taltevo.android.forum.activity.PostEditorActivity;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.common.PostNewActionData;

public class ActionPostNew extends ActionBase {

    public ActionPostNew(Activity context, byte actionType, String actionData) {
        super(context, actionType, actionData);
    }

    @Override
    void action() {
        PostNewActionData data = GsonHelper.fromJson(actionData, PostNewActionData.class);
        // Parsing comes first, so data that yields null skips the access check entirely and
        // nothing is shown.
        if (null != data) {
            boolean ret = AccessController.verify(context, Access.SERVICE);

            if (ret) {
                // The whole parsed data object goes to the editor.
                PostEditorActivity.actionActivity(context, data);
            }
        }
    }
}
