/*
 * Describes the REST call that fetches all launchpad categories and their items for a scene. The
 * given command is sent to the fixed API path, and the reply is parsed as a
 * LaunchpadGetAllCategryItemsBySceneRestResponse.
 */
package com.taltevo.android.modual.business.rest;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.ui.launchpad.GetLaunchPadItemsBySceneCommand;
import com.taltevo.rest.ui.launchpad.LaunchpadGetAllCategryItemsBySceneRestResponse;

/**
 * 根据场景等信息获取应用列表
 */
public class GetAllCategryItemsBySceneRequest extends RestRequestBase {

    public GetAllCategryItemsBySceneRequest(Context context, GetLaunchPadItemsBySceneCommand commond) {
        super(context, commond);

        setApi("/ui/launchpad/getAllCategryItemsByScene");
        this.setResponseClazz(LaunchpadGetAllCategryItemsBySceneRestResponse.class);
    }
}
