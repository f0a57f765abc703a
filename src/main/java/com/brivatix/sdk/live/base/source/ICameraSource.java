/*
 * Contract for a camera capture source. Preview is created on a SurfaceTexture, resized and
 * destroyed. Capture starts with a VideoEncoder, reports success as a boolean, and is stopped. The
 * camera manager, streamer callback and preview-frame listener are supplied through setters. The
 * source also takes the camera selection, audio-only mode, audio running state and picture
 * requests.
 */
package com.brivatix.sdk.live.base.source;

import android.graphics.SurfaceTexture;

import com.brivatix.sdk.live.base.OnPreviewFrameListener;
import com.brivatix.sdk.live.base.camera.ICameraManager;
import com.brivatix.sdk.live.base.encoder.VideoEncoder;
import com.brivatix.sdk.live.base.streamer.StreamerCallback;

public interface ICameraSource {
    public static final int OVERWATCH_TEXTURE_ID = 10;

    void createPreview(SurfaceTexture surfaceTexture, int width, int height);

    void updatePreview(int screenWidth, int screenHeight);

    void destroyPreview();

    void setCurrentCamera(int currentCamera);

    void setIsAudioOnlyMode(boolean isAudioOnlyMode);

    void stop();

    void setCameraManager(ICameraManager cameraManager);

    public boolean start(VideoEncoder videoEncoder);

    public float getDrawFrameRate();

    public void setStreamerCallback(StreamerCallback callback);

    public void setPreviewFrameListener(OnPreviewFrameListener previewFrameListener);

    public void initInteractiveLive();

    void doTakePicture();

    void setAudioIsRunning(boolean audioIsRunning);
}
