/*
 * Parses post-detail data and opens the post screen for its forum and topic ids.
 */
package com.taltevo.android.dispatcher.actions;

import android.app.Activity;

import com.taltevo.android.forum.activity.PostDetailActivity;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.common.PostDetailActionData;

public class ActionPostDetail extends ActionBase {

    public ActionPostDetail(Activity context, byte actionType, String actionData) {
        super(context, actionType, actionData);
    }

    @Override
    void action() {
        PostDetailActionData data = GsonHelper.fromJson(actionData, PostDetailActionData.class);
        // A null parse result opens nothing; the ids themselves are forwarded unchecked.
        if (null != data) {
            PostDetailActivity.actionActivity(context, data.getForumId(), data.getTopicId());
        }

    }
}
