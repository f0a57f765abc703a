/*
 * Extends CameraManager for recording: it keeps a preview callback and re-registers it with a pool
 * of five frame buffers each time the camera is reopened, in reAcquireCamera or flipCamera. Its
 * setCameraParameters uses displayOrientation for rotation and, from the current preview format
 * and mIsPortrait, sets a code through setPixFmt.
 */
package com.brivatix.sdk.live.base.camera;

import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.brivatix.sdk.core.util.Logger;

import java.io.IOException;
import java.util.List;

@SuppressWarnings("deprecation")
public class CameraManagerRecorder extends CameraManager {

    private static final String TAG = CameraManagerRecorder.class.getSimpleName();

    /**
     * Stored only; the camera receives it when reAcquireCamera, flipCamera or
     * setPreviewCallbackWithBuffer runs.
     */
    private Camera.PreviewCallback previewCallback;

    public CameraManagerRecorder() {
    }

    @Override
    public void doStartPreview(SurfaceHolder surfaceHolder) {
        setPreviewDisplay(surfaceHolder);
        setCameraParameters();
        startCamera();
    }

    public void setPreviewCallback(Camera.PreviewCallback callback) {
        previewCallback = callback;
    }

    /**
     * Reopens the current facing. An open failure is logged and returns with mCamera null.
     */
    public void reAcquireCamera(SurfaceHolder surfaceHolder) throws IOException {
        releaseCamera();
        synchronized (mLock) {
            try {
                if (!mIsUseFrontCamera) {
                    mCamera = Camera.open();
                } else {
                    mCamera = Camera.open(mFrontCameraId);
                }
            } catch (Exception e) {
                Logger.e(TAG, "failed to open mCamera");
                return;
            }
        }
        // Without a callback, the base parameters are applied explicitly, with rotation 90 and
        // NV21, bypassing this class's override.
        if (previewCallback != null) {
            setCameraParameters();
            setPreviewCallbackWithBuffer(previewCallback);
        } else {
            super.setCameraParameters();
        }
        // Unlike the base setPreviewDisplay, an IOException here reaches the caller.
        synchronized (mLock) {
            mCamera.setPreviewDisplay(surfaceHolder);
            mCamera.startPreview();
        }
    }

    @Override
    public List<Camera.Size> getResolutions(boolean useFrontCamera) {
        return super.getResolutions(useFrontCamera);
    }

    @Override
    public void setCameraParameters() {
        if (mCamera != null) {
            Camera.Parameters parameters = mCamera.getParameters();
            if (parameters.getPreviewSize() != null) {
                try {
                    mCamera.setDisplayOrientation(getDisplayOrientation());
                    parameters.setPreviewSize(isUseFrontCamera() ? getFrontImageWidth() : getRareImageWidth(),
                            isUseFrontCamera() ? getFrontImageHeight() : getRareImageHeight());

                    parameters.setRecordingHint(true);
                    setFocusMode(parameters);

                    // The format is read from the parameters already on the device, before the new
                    // ones are applied: YV12 maps to 1, anything else to 0 in portrait or 2 in
                    // landscape.
                    switch (mCamera.getParameters().getPreviewFormat()) {
                        case ImageFormat.YV12:
                            setPixFmt(1);
                            break;
                        default:
                            setPixFmt(mIsPortrait ? 0 : 2);
                    }

                    mCamera.setParameters(parameters);

                    Logger.d(TAG, String.format("Preview format id: %d", parameters.getPreviewFormat()));
                    Logger.d(TAG, String.format("Camera parameters: %dx%d", isUseFrontCamera() ? getFrontImageWidth() : getRareImageWidth()
                            , isUseFrontCamera() ? getFrontImageHeight() : getRareImageHeight()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void flipCamera(SurfaceHolder surfaceHolder) throws IOException {
        if (isHaveFrontCamera()) {
            releaseCamera();
            if (mIsUseFrontCamera) {
                mCamera = Camera.open(mFrontCameraId);
            } else {
                mCamera = Camera.open();
            }
            // Parameters come before the buffers, because the buffer size is computed from the
            // preview size now on the device.
            setCameraParameters();
            // 切换摄像头后，需重新设置 PreviewCallbackWithBuffer
            if (previewCallback != null) {
                setPreviewCallbackWithBuffer(previewCallback);
            }
            mCamera.setPreviewDisplay(surfaceHolder);
            mCamera.startPreview();
        }
    }

    public void setPreviewCallbackWithBuffer(Camera.PreviewCallback callback) {
        if (mCamera != null) {
            synchronized (mLock) {
                if (callback != null) {
                    Camera.Parameters parameters = mCamera.getParameters();
                    // For example, 1280x720 with a 12-bit format gives 1280*720*12/8 = 1382400
                    // bytes for each buffer.
                    int bufSize = parameters.getPreviewSize().width * parameters.getPreviewSize().height
                            * ImageFormat.getBitsPerPixel(parameters.getPreviewFormat()) / 8;
                    byte[] buf1 = new byte[bufSize];
                    byte[] buf2 = new byte[bufSize];
                    byte[] buf3 = new byte[bufSize];
                    byte[] buf4 = new byte[bufSize];
                    byte[] buf5 = new byte[bufSize];
                    // Five buffers let frames keep arriving while the callback holds some of them.
                    // When the queue runs empty, the camera drops frames until addCallbackBuffer
                    // returns one.
                    mCamera.addCallbackBuffer(buf1);
                    mCamera.addCallbackBuffer(buf2);
                    mCamera.addCallbackBuffer(buf3);
                    mCamera.addCallbackBuffer(buf4);
                    mCamera.addCallbackBuffer(buf5);
                    mCamera.setPreviewCallbackWithBuffer(callback);
                } else {
                    mCamera.setPreviewCallbackWithBuffer(null);
                }
            }
        }
    }

    /**
     * Returns a buffer the callback has finished with to the camera's queue; it does nothing while
     * no camera is open.
     */
    public void addCallbackBuffer(byte[] callbackBuffer) {
        if (mCamera != null) {
            synchronized (mLock) {
                mCamera.addCallbackBuffer(callbackBuffer);
            }
        }
    }
}
