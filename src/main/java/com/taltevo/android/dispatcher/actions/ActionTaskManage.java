/*
 * Parses the action payload as task-manager data and passes it, with actionName, to the
 * community-choosing fragment's launcher. An empty or unparsable payload ends silently, with no
 * toast.
 */
package com.taltevo.android.dispatcher.actions;

import android.app.Activity;

import com.taltevo.android.tools.Utils;
import com.taltevo.android.vendor.modual.taskmanage.fragment.TaskManageChooseCommunityFragment;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.common.TaskManagerActionData;

@Deprecated
public class ActionTaskManage extends ActionBase {
    public ActionTaskManage(Activity context, byte actionType, String actionData, String actionName, boolean needVerify) {
        super(context, actionType, actionData, actionName, needVerify);
    }

    @Override
    void action() {
        if (Utils.isNullString(actionData)) {
            return;
        }

        TaskManagerActionData data = GsonHelper.fromJson(actionData, TaskManagerActionData.class);
        if (null == data) {
            return;
        }
        // The parsed data and actionName pass through unchanged, and actionActivity decides what
        // opens.
        TaskManageChooseCommunityFragment.actionActivity(context, actionName, data);
    }
}
