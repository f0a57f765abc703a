/*
 * Opens the category post list using the forum, tag, category and display-name values from JSON
 * action data.
 */
package com.taltevo.android.dispatcher.actions;

import android.app.Activity;

import com.taltevo.android.entity.EntityHelper;
import com.taltevo.android.forum.fragment.PostShotsInCategoryFragment;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.common.PostByCategoryActionData;
import com.taltevo.rest.visibility.VisibleRegionType;

public class ActionPostInCategory extends ActionBase {
    public ActionPostInCategory(Activity context, byte actionType, String actionData) {
        super(context, actionType, actionData);
    }

    @Override
    void action() {
        PostByCategoryActionData data = GsonHelper.fromJson(actionData, PostByCategoryActionData.class);
        if (null != data) {
            // The visible region is always the community type, paired with the current community
            // id taken from EntityHelper rather than from the data.
            PostShotsInCategoryFragment.actionActivity(context, data.getEntityTag(), data.getForumId(),
                    VisibleRegionType.COMMUNITY.getCode(), EntityHelper.getCurrentCommunityId(),
                    data.getContentCategory(), data.getActionCategory(), data.getDisplayName());
        }

    }
}
