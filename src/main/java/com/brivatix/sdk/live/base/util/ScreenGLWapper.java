package com.brivatix.sdk.live.base.util;

import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;

/**
 * Holds the EGL objects and draw program locations used for on-screen rendering.
 */
public class ScreenGLWapper {
    /**
     * Public fields with no synchronization; the owner must fill them on the GL thread that uses
     * them.
     */
    public int drawTextureCoordLoc;
    public int drawTextureLoc;
    public int drawPostionLoc;
    public int drawProgram;
    public EGLContext eglContext;
    public EGLConfig eglConfig;
    public EGLDisplay eglDisplay;
    public EGLSurface eglSurface;
}
