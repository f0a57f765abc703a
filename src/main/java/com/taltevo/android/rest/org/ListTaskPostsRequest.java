/*
 * Sends a ListTaskPostsCommand to whatever API path the caller passes and parses every answer as a
 * QueryOrgTopicsByCategoryRestResponse, so each of those paths must answer in that shape.
 */
package com.taltevo.android.rest.org;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.organization.QueryOrgTopicsByCategoryRestResponse;
import com.taltevo.rest.ui.organization.ListTaskPostsCommand;

/**
 * Pages task posts from one of the task list APIs (all tasks, my tasks, or the grab pool); each
 * answers a page of posts with the next page anchor.
 */
public class ListTaskPostsRequest extends RestRequestBase {

    public ListTaskPostsRequest(Context context, ListTaskPostsCommand cmd, String api) {
        super(context, cmd);
        setApi(api);
        setResponseClazz(QueryOrgTopicsByCategoryRestResponse.class);
    }
}
