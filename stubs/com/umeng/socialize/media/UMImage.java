package com.umeng.socialize.media;

import android.content.Context;

/**
 * Stand-in for the Umeng social share SDK (outside code that no registry serves; a share and
 * sign-in service is not rebuilt). 
 * An image to share, by address or by drawable resource.
 */
public class UMImage implements UMediaObject {

    private final String url;
    private final int resourceId;

    public UMImage(Context context, String url) {
        this.url = url;
        this.resourceId = 0;
    }

    public UMImage(Context context, int resourceId) {
        this.url = null;
        this.resourceId = resourceId;
    }

    public void setImageSizeLimit(float limit) {
    }
}
