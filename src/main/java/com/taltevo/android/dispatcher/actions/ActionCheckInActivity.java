/*
 * Parses the data string as check-in JSON and starts the check-in service with its forum, topic
 * and activity ids. When parsing yields null, no service is started and the dispatch ends quietly.
 */
package com.taltevo.android.dispatcher.actions;

import android.app.Activity;

import com.taltevo.android.modual.activity.services.CheckInActivityService;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.common.CheckInActivityActionData;

public class ActionCheckInActivity extends ActionBase {


    public ActionCheckInActivity(Activity context, byte actionType, String actionData) {
        super(context, actionType, actionData);
    }

    @Override
    void action() {
        CheckInActivityActionData data = GsonHelper.fromJson(actionData, CheckInActivityActionData.class);
        if (data!=null) {
            CheckInActivityService.startService(context,data.getForumId(),data.getTopicId(),data.getActivityId());
        }
    }
}
