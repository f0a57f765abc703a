/*
 * Contract for a camera renderer: create binds the camera SurfaceTexture and OES texture, update
 * resizes, rendering draws each frame, destroy releases it.
 */
package com.brivatix.sdk.live.base.render;

import android.graphics.SurfaceTexture;

public interface IRender {

    void create(SurfaceTexture camera_st, int oesTextureId, int screenWidth, int screenHeight,
                int previewWidth, int previewHeight);

    void update(int screenWidth, int screenHeight);

    void rendering(byte[] frame, boolean isFacingFront);

    void destroy();
}
