/*
 * Built from a context and a ListSearchTypesBySceneCommand. The caller attaches a RestCallback and
 * passes call() to executeRequest, and the callback casts the response to the class set below.
 */
package com.taltevo.android.vendor.modual.search.rest;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.ui.user.ListSearchTypesBySceneCommand;
import com.taltevo.rest.ui.user.UserListSearchTypesBySceneRestResponse;

/**
 * Request to /ui/user/listSearchTypesByScene; the body is the given command and the reply is parsed as UserListSearchTypesBySceneRestResponse.
 */
public class ListSearchTypesBySceneRequest extends RestRequestBase {
    public ListSearchTypesBySceneRequest(Context context, ListSearchTypesBySceneCommand cmd) {
        super(context, cmd);
        setApi("/ui/user/listSearchTypesByScene");
        setResponseClazz(UserListSearchTypesBySceneRestResponse.class);
    }
}
