/*
 * Sends a one-entry map holding the scene token to the topic filter API. After the base handling
 * in onBackgroundResult, it writes the parsed filters to the cache directly rather than through an
 * async task.
 */
package com.taltevo.android.rest.forum;

import android.content.Context;

import com.taltevo.android.cache.TopicQueryFilterCache;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.ui.forum.GetTopicQueryFiltersRestResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads the info flow's topic filters of a scene and keeps them in TopicQueryFilterCache under the
 * scene's token.
 */
public class GetTopicQueryFiltersRequest extends RestRequestBase {

    private final String sceneToken;

    public GetTopicQueryFiltersRequest(Context context, String sceneToken) {
        super(context, command(sceneToken));
        this.sceneToken = sceneToken;
        setApi("/ui/forum/getTopicQueryFilters");
        setResponseClazz(GetTopicQueryFiltersRestResponse.class);
    }

    private static Map<String, Object> command(String sceneToken) {
        Map<String, Object> command = new HashMap<>();
        command.put("sceneToken", sceneToken);
        return command;
    }

    @Override
    protected void onBackgroundResult() {
        super.onBackgroundResult();
        // Whatever getResponse returns, null included, is passed to the cache unchecked, on the
        // thread that calls onBackgroundResult.
        TopicQueryFilterCache.update(getContext(), sceneToken,
                ((GetTopicQueryFiltersRestResponse) getRestResponse()).getResponse());
    }
}
