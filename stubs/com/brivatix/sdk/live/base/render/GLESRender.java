package com.brivatix.sdk.live.base.render;

import android.graphics.SurfaceTexture;

/**
 * Stand-in for the live SDK's OpenGL ES preview renderer (a renderer is not rebuilt): it keeps the
 * surface and sizes it is given and counts the frames handed to it, drawing none.
 */
public class GLESRender implements IRender {
    private SurfaceTexture mSurface;
    private int mScreenWidth;
    private int mScreenHeight;
    private long mFrames;

    @Override
    public void create(SurfaceTexture camera_st, int oesTextureId, int screenWidth, int screenHeight,
                       int previewWidth, int previewHeight) {
        mSurface = camera_st;
        update(screenWidth, screenHeight);
    }

    @Override
    public void update(int screenWidth, int screenHeight) {
        mScreenWidth = screenWidth;
        mScreenHeight = screenHeight;
    }

    @Override
    public void rendering(byte[] frame, boolean isFacingFront) {
        if (mSurface != null) {
            mFrames++;
        }
    }

    @Override
    public void destroy() {
        mSurface = null;
    }
}
