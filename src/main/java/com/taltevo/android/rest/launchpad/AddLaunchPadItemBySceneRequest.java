/*
 * Posts an AddLaunchPadItemBySceneCommand to the scene launch pad add API and keeps the given
 * LaunchpadItem unchanged in a final field for whoever handles the result.
 */
package com.taltevo.android.rest.launchpad;

import android.content.Context;

import com.taltevo.android.modual.launchpad.modual.LaunchpadItem;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.ApiConstants;
import com.taltevo.rest.ui.launchpad.AddLaunchPadItemBySceneCommand;

/**
 * Adds a launch pad item for the current scene; carries the item so that the screen can move
 * it once the server agrees.
 */
public class AddLaunchPadItemBySceneRequest extends RestRequestBase {

    private final LaunchpadItem launchpadItem;

    public AddLaunchPadItemBySceneRequest(Context context, AddLaunchPadItemBySceneCommand cmd, LaunchpadItem launchpadItem) {
        super(context, cmd);
        this.launchpadItem = launchpadItem;
        setApi(ApiConstants.UI_LAUNCHPAD_ADDLAUNCHPADITEMBYSCENE_URL);
    }

    /**
     * Returns the same item the constructor was given, possibly null; the request never reads or
     * changes it.
     */
    public LaunchpadItem getLaunchpadItem() {
        return launchpadItem;
    }
}
