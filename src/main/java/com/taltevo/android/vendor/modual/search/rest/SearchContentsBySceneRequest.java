/*
 * Built from a context and a SearchContentsBySceneCommand. The caller attaches a RestCallback and
 * passes call() to executeRequest, and the callback casts the response to the class set below.
 */
package com.taltevo.android.vendor.modual.search.rest;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.ui.user.SearchContentsBySceneCommand;
import com.taltevo.rest.ui.user.UserSearchContentsBySceneRestResponse;

/**
 * Request to /ui/user/searchContentsByScene; the body is the given command and the reply is parsed as UserSearchContentsBySceneRestResponse.
 */
public class SearchContentsBySceneRequest extends RestRequestBase {
    public SearchContentsBySceneRequest(Context context, SearchContentsBySceneCommand cmd) {
        super(context, cmd);
        setApi("/ui/user/searchContentsByScene");
        setResponseClazz(UserSearchContentsBySceneRestResponse.class);
    }
}
