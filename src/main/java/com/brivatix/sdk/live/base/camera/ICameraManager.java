package com.brivatix.sdk.live.base.camera;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import java.util.List;

/**
 * Camera control shared by the plain and recorder managers: preview target, parameters, focus and
 * zoom, and the front and back preview sizes.
 */
public interface ICameraManager {
    /**
     * 聚焦状态回调
     *
     * @param callback
     */
    void setUpdateFocusCallback(UpdateFocusCallback callback);

    /**
     * 开始视频预览
     *
     * @param surfaceTexture
     */
    void doStartPreview(SurfaceTexture surfaceTexture);

    /**
     * 使用 SurfaceHolder 作为预览目标，调用顺序同 SurfaceTexture 版本。
     */
    void doStartPreview(SurfaceHolder surfaceHolder);

    /**
     * 打开/关闭摄像头的闪光灯
     */
    void toggleFlashlight();

    /**
     * 切换摄像头
     */
    void toggleCamera();

    /**
     * Reports the camera that was requested, which may differ from the one open if opening failed.
     */
    boolean isUseFrontCamera();

    /**
     * True only if a front-facing camera was found.
     */
    boolean isHaveFrontCamera();

    /**
     * 设置系统横竖屏
     *
     * @param isPortrait
     */
    void setPortrait(boolean isPortrait);

    /**
     * May do nothing; CameraManager ignores it.
     */
    void setBeautyOn(boolean enable);

    // ----------------------------------------------

    /**
     * 获取对焦状态
     *
     * @return
     */
    int getFocusState();

    /**
     * 获取对焦区域
     *
     * @return
     */
    List<Camera.Area> getFocusAreas();

    /**
     * 触摸事件
     *
     * @param width
     * @param height
     * @param event
     */
    void onTouch(int width, int height, MotionEvent event);

    /**
     * 取消自动对焦
     */
    void cancelAutoFocus();

    /**
     * 视频缩放事件
     *
     * @param zoomValue
     */
    void zoomEvent(int zoomValue);

    /**
     * 获取当前缩放值
     *
     * @return
     */
    int getCurrentZoom();

    /**
     * 获取最大缩放值
     *
     * @return
     */
    int getMaxZoom();

    // ----------------------------------------------

    /**
     * 获取前置Camera支持的分辨率
     *
     * @return
     */
    List<Camera.Size> getPossibleFrontSize();

    /**
     * 获取后置Camera支持的分辨率
     *
     * @return
     */
    List<Camera.Size> getPossibleRareSize();

    /**
     * 获取视频的宽
     *
     * @return
     */
    int getRareImageWidth();

    /**
     * 设置视频的宽
     *
     * @param width
     */
    void setRareImageWidth(int width);

    /**
     * 获取视频的高
     *
     * @return
     */
    int getRareImageHeight();

    /**
     * 设置视频的高
     *
     * @param height
     */
    void setRareImageHeight(int height);


    /**
     * Front-camera preview width; 0 until initImageSize or the setter assigns it.
     */
    int getFrontImageWidth();

    void setFrontImageWidth(int width);

    /**
     * Front-camera preview height; 0 until initImageSize or the setter assigns it.
     */
    int getFrontImageHeight();

    void setFrontImageHeight(int height);

    /**
     * 初始化视频的最优分辨率
     *
     * @return
     */
    boolean initImageSize(Context mContext);

    // ----------------------------------------------
    Camera acquireCamera(boolean useFrontCamera);

    /**
     * 释放 Camera
     */
    void releaseCamera();

    /**
     * 设置 Surface 用于预览
     *
     * @param holder
     */
    void setPreviewDisplay(SurfaceHolder holder);

    /**
     * 设置 SurfaceTexture 用于预览
     *
     * @param surfaceTexture
     */
    void setPreviewDisplay(SurfaceTexture surfaceTexture);

    /**
     * 开启 Camera 开始预览
     */
    void startCamera();

    /**
     * 停止 Camera
     */
    void stopCamera();

    /**
     * May be null before a camera is acquired or after release.
     */
    Camera getCamera();

    /**
     * Null when no camera is open.
     */
    Camera.Size getResolution();

    /**
     * Applies the stored size for the current camera, focus mode and orientation; it must run
     * before startCamera.
     */
    void setCameraParameters();
}
