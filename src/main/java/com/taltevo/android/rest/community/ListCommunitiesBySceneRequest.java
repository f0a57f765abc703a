/*
 * Posts a ListCommunitiesBySceneCommand to the scene community list API and has RestRequestBase
 * parse the reply as a CommunityListCommunitiesBySceneRestResponse; the constructor is the whole
 * class.
 */
package com.taltevo.android.rest.community;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.ApiConstants;
import com.taltevo.rest.ui.community.CommunityListCommunitiesBySceneRestResponse;
import com.taltevo.rest.ui.organization.ListCommunitiesBySceneCommand;

public class ListCommunitiesBySceneRequest extends RestRequestBase {

    public ListCommunitiesBySceneRequest(Context context, ListCommunitiesBySceneCommand cmd) {
        super(context, cmd);
        setApi(ApiConstants.UI_COMMUNITY_LISTCOMMUNITIESBYSCENE_URL);
        setResponseClazz(CommunityListCommunitiesBySceneRestResponse.class);
    }
}
