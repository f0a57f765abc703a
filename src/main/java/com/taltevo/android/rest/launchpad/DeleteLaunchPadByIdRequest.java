/*
 * Sends a delete-by-id command and keeps the item being deleted, so code handling the response can
 * read which item it was through getDeletingDTO.
 */
package com.taltevo.android.rest.launchpad;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.launchpad.DeleteLaunchPadByIdCommand;
import com.taltevo.rest.launchpad.LaunchPadItemDTO;

public class DeleteLaunchPadByIdRequest extends RestRequestBase {

    private LaunchPadItemDTO deletingDTO;

    /**
     * No response class is set here, so the base class decides how the reply is parsed.
     */
    public DeleteLaunchPadByIdRequest(Context context, DeleteLaunchPadByIdCommand request, LaunchPadItemDTO dto) {
        super(context, request);
        this.deletingDTO = dto;
        setApi("/launchpad/deleteLaunchPadById");
    }

    public LaunchPadItemDTO getDeletingDTO() {
        return this.deletingDTO;
    }
}
