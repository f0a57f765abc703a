/*
 * Builds a request for an activity's achievement data. It passes the context and command to the
 * base class, then sets the API path and the response class used for the reply.
 */
package com.taltevo.android.rest.activity;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.activity.GetActivityAchievementCommand;
import com.taltevo.rest.activity.GetActivityAchievementRestResponse;

public class GetActivityAchievementRequest extends RestRequestBase {

    public GetActivityAchievementRequest(Context context, GetActivityAchievementCommand command) {
        super(context, command);

        setApi("/activity/getActivityAchievement");
        // Callers read the result as GetActivityAchievementRestResponse.
        setResponseClazz(GetActivityAchievementRestResponse.class);
    }
}
