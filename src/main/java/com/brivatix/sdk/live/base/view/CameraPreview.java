/*
 * Shows the camera preview on a SurfaceView and drives an ICameraManager from the surface
 * lifecycle. Creating the surface starts the preview, each size or format change reacquires and
 * restarts the camera, and destroying the surface releases it. The holder callback is registered
 * only inside setCameraManager, so that call must come before the surface appears or none of these
 * callbacks fire.
 */
package com.brivatix.sdk.live.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.brivatix.sdk.core.util.Logger;
import com.brivatix.sdk.live.base.camera.CameraManagerRecorder;
import com.brivatix.sdk.live.base.camera.ICameraManager;

public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

    private static final String TAG = CameraPreview.class.getSimpleName();

    private SurfaceHolder mHolder;
    private ICameraManager cameraManager;

    public CameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Passing null still registers the callback, and surfaceCreated then throws.
     */
    public void setCameraManager(ICameraManager cameraManager) {
        this.cameraManager = cameraManager;
        mHolder = getHolder();
        mHolder.addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (cameraManager == null) {
            throw new RuntimeException("Please set CameraManager first !");
        }
        cameraManager.doStartPreview(holder);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Logger.d(TAG, "CameraPreview on destroy");
        // Errors during release are swallowed so that they do not propagate out of the teardown
        // callback.
        try {
            if (cameraManager != null) {
                cameraManager.releaseCamera();
            }
        } catch (Exception ex) {
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        // mHolder is always set by this point, because the callback is added only after it is
        // assigned.
        if (this.mHolder.getSurface() == null) {
            // preview surface does not exist
            return;
        }

        Logger.d(TAG, "actual width: " + getWidth() + ", actual height: " + getHeight());
        Logger.d(TAG, "width: " + w + ", height: " + h);

        // start preview with new settings
        try {
            // The recorder variant reacquires the camera with the holder in a single call. Other
            // managers go through acquire, parameters, preview display and start, in that order.
            if (cameraManager instanceof CameraManagerRecorder) {
                ((CameraManagerRecorder) cameraManager).reAcquireCamera(mHolder);
            } else {
                cameraManager.acquireCamera(cameraManager.isUseFrontCamera());
                cameraManager.setCameraParameters();
                cameraManager.setPreviewDisplay(holder);
                cameraManager.startCamera();
            }
        } catch (Exception ex) {
            // Failures while restarting are only logged and are not rethrown to the view system.
            Logger.d(TAG, "Error starting camera preview: " + ex.getMessage());
        }

    }
}
