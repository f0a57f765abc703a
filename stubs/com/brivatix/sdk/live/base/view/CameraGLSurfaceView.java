package com.brivatix.sdk.live.base.view;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import com.brivatix.sdk.live.base.camera.ICameraManager;

/**
 * Stand-in for the live SDK's OpenGL camera preview view (a renderer is not rebuilt): it keeps the
 * camera manager it is given and draws nothing.
 */
public class CameraGLSurfaceView extends GLSurfaceView {
    private ICameraManager mCameraManager;

    public CameraGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCameraManager(ICameraManager cameraManager) {
        mCameraManager = cameraManager;
    }
}
