/*
 * Sends a command listing launch pads for a community and exposes a version constant; no response
 * class is set, so parsing is left to the base class.
 */
package com.taltevo.android.rest.launchpad;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.launchpad.ListLaunchPadByCommunityIdCommand;

public class ListLaunchPadByCommunityIdRequest extends RestRequestBase {

    public static final int COMPATIBLE_VERSION = 2014121801;

    public ListLaunchPadByCommunityIdRequest(Context context, ListLaunchPadByCommunityIdCommand request) {
        super(context, request);
        setApi("/launchpad/listLaunchPadByCommunityId");
    }
}
