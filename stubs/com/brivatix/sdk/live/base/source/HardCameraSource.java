/*
 * Keeps the manager, filter, callback and listener it is given but uses none of them; start()
 * answers a fixed false for any encoder, and the other calls do nothing.
 */
package com.brivatix.sdk.live.base.source;

import android.content.Context;
import android.graphics.SurfaceTexture;

import com.brivatix.sdk.live.base.OnPreviewFrameListener;
import com.brivatix.sdk.live.base.camera.ICameraManager;
import com.brivatix.sdk.live.base.encoder.VideoEncoder;
import com.brivatix.sdk.live.base.filter.hardvideofilter.BaseHardVideoFilter;
import com.brivatix.sdk.live.base.streamer.StreamerCallback;

/**
 * Stand-in for the live SDK's OpenGL camera source (a renderer is not rebuilt): it keeps what it
 * is given, but has no OpenGL pipeline to draw or encode camera frames through, so start() fails
 * and the streamer reports a camera error.
 */
public class HardCameraSource implements ICameraSource {
    private ICameraManager mCameraManager;
    private BaseHardVideoFilter mVideoFilter;
    private StreamerCallback mCallback;
    private OnPreviewFrameListener mPreviewFrameListener;

    public HardCameraSource(Context context) {
    }

    public void setVideoFilter(BaseHardVideoFilter filter) {
        mVideoFilter = filter;
    }

    @Override
    public void createPreview(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public void updatePreview(int screenWidth, int screenHeight) {
    }

    @Override
    public void destroyPreview() {
    }

    @Override
    public void setCurrentCamera(int currentCamera) {
    }

    @Override
    public void setIsAudioOnlyMode(boolean isAudioOnlyMode) {
    }

    @Override
    public void stop() {
    }

    @Override
    public void setCameraManager(ICameraManager cameraManager) {
        mCameraManager = cameraManager;
    }

    @Override
    public boolean start(VideoEncoder videoEncoder) {
        return false;
    }

    @Override
    public float getDrawFrameRate() {
        return 0;
    }

    @Override
    public void setStreamerCallback(StreamerCallback callback) {
        mCallback = callback;
    }

    @Override
    public void setPreviewFrameListener(OnPreviewFrameListener previewFrameListener) {
        mPreviewFrameListener = previewFrameListener;
    }

    @Override
    public void initInteractiveLive() {
    }

    @Override
    public void doTakePicture() {
    }

    @Override
    public void setAudioIsRunning(boolean audioIsRunning) {
    }
}
