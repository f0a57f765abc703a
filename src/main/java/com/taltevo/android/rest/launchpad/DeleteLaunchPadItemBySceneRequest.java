/*
 * Posts a DeleteLaunchPadItemBySceneCommand to the scene launch pad delete API and keeps the given
 * LaunchpadItem unchanged in a final field for whoever handles the result.
 */
package com.taltevo.android.rest.launchpad;

import android.content.Context;

import com.taltevo.android.modual.launchpad.modual.LaunchpadItem;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.ApiConstants;
import com.taltevo.rest.ui.launchpad.DeleteLaunchPadItemBySceneCommand;

/**
 * Removes a launch pad item from the current scene; carries the item so that the screen can move
 * it once the server agrees.
 */
public class DeleteLaunchPadItemBySceneRequest extends RestRequestBase {

    private final LaunchpadItem launchpadItem;

    public DeleteLaunchPadItemBySceneRequest(Context context, DeleteLaunchPadItemBySceneCommand cmd, LaunchpadItem launchpadItem) {
        super(context, cmd);
        this.launchpadItem = launchpadItem;
        setApi(ApiConstants.UI_LAUNCHPAD_DELETELAUNCHPADITEMBYSCENE_URL);
    }

    /**
     * Returns the same item the constructor was given, possibly null; the request never reads or
     * changes it.
     */
    public LaunchpadItem getLaunchpadItem() {
        return launchpadItem;
    }
}
