/*
 * Wraps an attachment-download command in a request aimed at a fixed API path.
 */
package com.taltevo.android.rest.activity;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.activity.DownloadActivityAttachmentCommand;

public class DownloadActivityAttachmentRequest extends RestRequestBase {

    public DownloadActivityAttachmentRequest(Context context, DownloadActivityAttachmentCommand command) {
        super(context, command);

        // Only the API path is set here, and no response class is named.
        setApi("/activity/downloadActivityAttachment");
    }
}
