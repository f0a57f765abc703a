/*
 * Sends an IgnoreRecommendCommand to the endpoint that ignores recommendations. Its result
 * override only delegates to the base class.
 */
package com.taltevo.android.rest.recommend;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.recommend.IgnoreRecommendCommand;

public class IgnoreRecommendUsersRequest extends RestRequestBase {

    public IgnoreRecommendUsersRequest(Context context, IgnoreRecommendCommand command) {
        super(context, command);
        setApi("/recommend/ignoreRecommend");
    }

    @Override
    protected void onBackgroundResult() {
        // Adds nothing beyond the base handling.
        super.onBackgroundResult();
    }
}
