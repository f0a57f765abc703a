/*
 * Wraps the android.hardware.Camera API around one shared device handle, mCamera. acquireCamera
 * opens it, setCameraParameters configures it and startCamera starts the preview, and both
 * doStartPreview overloads run display, parameters and preview in that order. initImageSize picks
 * a preview size for each facing, stores it in Preferences, and opens each camera in turn through
 * getOptimalResolution and getResolutions to do so. setCameraParameters later applies the stored
 * size that matches the current facing. Focus, zoom and touch calls are handed to the
 * ManualZoomFocus built in the constructor.
 */
package com.brivatix.sdk.live.base.camera;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Build;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.brivatix.sdk.core.util.Logger;
import com.brivatix.sdk.core.util.Preferences;
import com.brivatix.sdk.live.base.view.CameraGLSurfaceView;
import com.brivatix.sdk.live.base.view.CameraPreview;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Every camera call in the class goes through the deprecated android.hardware.Camera API, so its
 * warnings are silenced for the whole type.
 */
@SuppressWarnings("deprecation")
public class CameraManager implements ICameraManager {

    private static final String TAG = CameraManager.class.getSimpleName();

    /**
     * The one open device, or null when none is open; acquireCamera and flipCamera replace it and
     * releaseCamera clears it.
     */
    protected Camera mCamera;
    protected boolean mIsUseFrontCamera;
    /**
     * Monitor held around most calls on mCamera and around opening it in acquireCamera.
     */
    protected final Object mLock = new Object();
    /**
     * Index of the first front-facing camera, as found by updateFrontCameraId; -1 means none was
     * found.
     */
    protected int mFrontCameraId = -1;
    /**
     * Only recorded here; CameraManagerRecorder reads it to choose the pixel-format code it passes
     * to setPixFmt.
     */
    protected boolean mIsPortrait = true;

    /**
     * Rotation that the base setCameraParameters applies on every call; it is also the starting
     * value of displayOrientation.
     */
    private static final int DEFAULT_DISPLAY_ROTATION = 90;

    // key: focus feature
    /**
     * 对焦状态未处理
     */
    public static final int FOCUS_STATE_IDLE = 0;
    /**
     * 正在聚焦
     */
    public static final int FOCUS_STATE_FOCUSING = 1;
    /**
     * 聚焦成功
     */
    public static final int FOCUS_STATE_SUCCESS = 2;
    /**
     * 聚焦失败
     */
    public static final int FOCUS_STATE_FAIL = 3;
    /**
     * 对焦状态未激活
     */
    public static final int FOCUS_STATE_INACTIVE = -1;

    /**
     * 旋转角度
     */
    private int displayOrientation = DEFAULT_DISPLAY_ROTATION;
    /**
     * 图片像素格式
     */
    private int pixFmt = 0;
    /**
     * 聚焦功能
     */
    private ManualZoomFocus mCameraFocus;
    /**
     * 前置摄像头可选分辨率
     */
    private List<Camera.Size> possibleFrontSize;
    /**
     * 后置摄像头可选分辨率
     */
    private List<Camera.Size> possibleRareSize;

    /**
     * Rear preview size. A value of 0 makes initImageSize measure it, and it also lifts the
     * front-width cap in getOptimalResolution.
     */
    private int rareImageWidth, rareImageHeight;

    /**
     * Front preview size; a 0 in either value makes initImageSize measure it again.
     */
    private int frontImageWidth, frontImageHeight;

    /**
     * 图片数据长度
     */
    private int rareDataLength;

    /**
     * View whose holder toggleCamera hands to flipCamera; it stays null until initWithCameraView
     * is called.
     */
    private SurfaceView mCameraPreview;

    /**
     * Whether torch mode was last switched on by toggleFlashlight.
     */
    private boolean mIsUseFlashlight;

    /**
     * Cameras are enumerated once, here, so mFrontCameraId reflects the devices present at
     * construction.
     */
    public CameraManager() {
        mCameraFocus = new ManualZoomFocus(this);
        updateFrontCameraId();

        possibleFrontSize = new ArrayList<Camera.Size>();
        possibleRareSize = new ArrayList<Camera.Size>();
    }

    /**
     * Registers this manager with the view and keeps the view for later camera flips; any other
     * SurfaceView subclass is rejected with a RuntimeException.
     */
    public void initWithCameraView(SurfaceView cameraSurfaceView) {
        if (cameraSurfaceView instanceof CameraGLSurfaceView) {
            ((CameraGLSurfaceView) cameraSurfaceView).setCameraManager(this);
            mCameraPreview = cameraSurfaceView;
        } else if (cameraSurfaceView instanceof CameraPreview) {
            ((CameraPreview) cameraSurfaceView).setCameraManager(this);
            mCameraPreview = cameraSurfaceView;
        } else {
            throw new RuntimeException("Not CameraGLSurfaceView or CameraPreview !");
        }
    }

    /**
     * 开始视频预览
     *
     * @param surfaceTexture
     */
    @Override
    public void doStartPreview(SurfaceTexture surfaceTexture) {
        // Each of the three steps does nothing while mCamera is null, so a camera must already be
        // open through acquireCamera.
        setPreviewDisplay(surfaceTexture);
        setCameraParameters();
        startCamera();
    }

    @Override
    public void doStartPreview(SurfaceHolder surfaceHolder) {
        setPreviewDisplay(surfaceHolder);
        setCameraParameters();
        startCamera();
    }

    /**
     * 打开/关闭摄像头的闪光灯
     */
    @Override
    public void toggleFlashlight() {
        // 如果正在打开摄像头
        if (mCamera != null) {
            // The flag is flipped only after setParameters returns, so a rejected flash mode
            // leaves the flag matching the device.
            try {
                Camera.Parameters parameters = mCamera.getParameters();
                // 如果没有处于闪光灯模式
                if (!mIsUseFlashlight) {
                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                } else {
                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                }
                mCamera.setParameters(parameters);
                mIsUseFlashlight = !mIsUseFlashlight;
            } catch (Exception e) {
                Logger.e(TAG, "Failed to switch flashlight of mCamera");
            }
        }
    }

    @Override
    public void toggleCamera() {
        // The flag is inverted before flipCamera runs, because flipCamera decides which facing to
        // open by reading it. If mCameraPreview is still null, the resulting exception is caught
        // and logged here.
        try {
            mIsUseFrontCamera = !mIsUseFrontCamera;
            flipCamera(mCameraPreview.getHolder());
        } catch (Exception e) {
            Logger.e(TAG, "failed to open mCamera");
        }
    }

    @Override
    public boolean isUseFrontCamera() {
        return mIsUseFrontCamera;
    }

    @Override
    public boolean isHaveFrontCamera() {
        // mFrontCameraId stays -1 when no front camera was found
        return mFrontCameraId >= 0;
    }

    @Override
    public void setBeautyOn(boolean isBeautyOn) {
        // Do nothing
    }

    /**
     * 设置系统横竖屏
     *
     * @param isPortrait
     */
    @Override
    public void setPortrait(boolean isPortrait) {
        mIsPortrait = isPortrait;
    }

    @Override
    public void setUpdateFocusCallback(UpdateFocusCallback callback) {
        mCameraFocus.setUpdateFocusCallback(callback);
    }

    /**
     * 获取对焦状态
     *
     * @return int
     */
    @Override
    public int getFocusState() {
        return mCameraFocus.getFocusState();
    }

    /**
     * 获取对焦区域
     *
     * @return list
     */
    @Override
    public List<Camera.Area> getFocusAreas() {
        return mCameraFocus.getFocusAreas();
    }

    /**
     * 触摸事件
     *
     * @param width
     * @param height
     * @param event
     */
    @Override
    public void onTouch(int width, int height, MotionEvent event) {
        mCameraFocus.onTouch(width, height, event);
    }

    /**
     * 取消自动对焦
     */
    @Override
    public void cancelAutoFocus() {
        mCameraFocus.cancelAutoFocus();
    }

    /**
     * 视频缩放事件
     *
     * @param zoomValue
     */
    @Override
    public void zoomEvent(int zoomValue) {
        mCameraFocus.zoomEvent(zoomValue);
    }

    /**
     * 获取当前缩放值
     *
     * @return current value
     */
    @Override
    public int getCurrentZoom() {
        return mCameraFocus.getCurrentZoom();
    }

    /**
     * 获取最大缩放值
     *
     * @return max value
     */
    @Override
    public int getMaxZoom() {
        return mCameraFocus.getMaxZoom();
    }

    /**
     * 获取 Camera 旋转角度
     *
     * @return
     */
    public int getDisplayOrientation() {
        return displayOrientation;
    }

    /**
     * 设置旋转角度
     *
     * @param displayOrientation
     */
    public void setDisplayOrientation(int displayOrientation) {
        this.displayOrientation = displayOrientation;
    }

    /**
     * 获取视频格式
     *
     * @return
     */
    public int getPixFmt() {
        return pixFmt;
    }

    /**
     * 设置视频格式
     *
     * @param pixFmt
     */
    public void setPixFmt(int pixFmt) {
        this.pixFmt = pixFmt;
    }

    /**
     * 获取前置Camera支持的分辨率
     *
     * @return list
     */
    @Override
    public List<Camera.Size> getPossibleFrontSize() {
        return possibleFrontSize;
    }

    /**
     * 设置前置可选分辨率
     *
     * @param possibleFrontSize
     */
    public void setPossibleFrontSize(List<Camera.Size> possibleFrontSize) {
        this.possibleFrontSize = possibleFrontSize;
    }

    /**
     * 获取后置可选分辨率
     *
     * @return list
     */
    @Override
    public List<Camera.Size> getPossibleRareSize() {
        return possibleRareSize;
    }

    /**
     * 设置后置可选分辨率
     *
     * @param possibleRareSize
     */
    public void setPossibleRareSize(List<Camera.Size> possibleRareSize) {
        this.possibleRareSize = possibleRareSize;
    }

    /**
     * 获取视频的宽
     *
     * @return 视频的宽
     */
    @Override
    public int getRareImageWidth() {
        return rareImageWidth;
    }

    /**
     * 设置视频的宽
     *
     * @param width 视频的宽
     */
    @Override
    public void setRareImageWidth(int width) {
        this.rareImageWidth = width;
    }

    /**
     * 获取视频的高
     *
     * @return 视频的高
     */
    @Override
    public int getRareImageHeight() {
        return rareImageHeight;
    }

    /**
     * 设置视频的高
     *
     * @param height 视频的高
     */
    @Override
    public void setRareImageHeight(int height) {
        this.rareImageHeight = height;
    }

    @Override
    public int getFrontImageWidth() {
        return frontImageWidth;
    }

    @Override
    public void setFrontImageWidth(int width) {
        this.frontImageWidth = width;
    }

    @Override
    public int getFrontImageHeight() {
        return frontImageHeight;
    }

    @Override
    public void setFrontImageHeight(int height) {
        this.frontImageHeight = height;
    }


    /**
     * 获取图片数据长度
     *
     * @return 图片数据长度
     */
    public int getRareDataLength() {
        return rareDataLength;
    }

    /**
     * 设置图片数据长度
     *
     * @param rareDataLength 图片数据长度
     */
    public void setRareDataLength(int rareDataLength) {
        this.rareDataLength = rareDataLength;
    }

    /**
     * 初始化视频的最优分辨率
     *
     * @return 初始化是否成功
     */
    @Override
    public boolean initImageSize(Context mContext) {
        // Saved sizes default to 0, which forces measurement. stringToSizeList can rebuild the
        // saved lists only while a camera is open; otherwise it returns empty lists and they are
        // queried again below.
        Preferences pref = Preferences.getInstance(mContext);
        frontImageWidth = pref.getInt("camera_front_width", 0);
        frontImageHeight = pref.getInt("camera_front_height", 0);
        rareImageWidth = pref.getInt("camera_rare_width", 0);
        rareImageHeight = pref.getInt("camera_rare_height", 0);
        possibleFrontSize = stringToSizeList(pref.getString("camera_front_resolutions"));
        possibleRareSize = stringToSizeList(pref.getString("camera_rare_resolutions"));
        // Measuring opens each facing in turn; the facing open before is opened again at the end.
        boolean useFront = mIsUseFrontCamera;

        // Front is measured first. If the rear width came from preferences, getOptimalResolution
        // caps the front width at it; on a first run the rear width is still 0 and there is no
        // cap.
        if (frontImageWidth == 0 || frontImageHeight == 0) {
            Camera.Size size = getOptimalResolution(true);
            if (size == null) {
                // An early false leaves the rear size unmeasured, and mCamera may now hold the
                // front camera.
                return false;
            }

            frontImageHeight = size.height;
            frontImageWidth = size.width;

            if (pref != null) {
                pref.putInt("camera_front_width", size.width);
                pref.putInt("camera_front_height", size.height);
            }
        }

        if (rareImageWidth == 0 || rareImageHeight == 0) {
            Camera.Size size = getOptimalResolution(false);
            if (size == null) {
                return false;
            }

            rareImageHeight = size.height;
            rareImageWidth = size.width;

            if (pref != null) {
                pref.putInt("camera_rare_width", size.width);
                pref.putInt("camera_rare_height", size.height);
            }
        }

        // Each getResolutions call opens that facing, so mCamera ends up holding whichever camera
        // was queried last.
        if (possibleFrontSize.isEmpty()) {
            possibleFrontSize = getResolutions(true);
        }
        if (possibleRareSize.isEmpty()) {
            possibleRareSize = getResolutions(false);
        }
        if (!possibleFrontSize.isEmpty()) {
            pref.putString("camera_front_resolutions", sizeListToString(possibleFrontSize));
        }
        if (!possibleRareSize.isEmpty()) {
            pref.putString("camera_rare_resolutions", sizeListToString(possibleRareSize));
        }

        // Restores the facing that was selected on entry. If no camera was open before, the one
        // opened for measuring is swapped for that facing and stays open.
        if (mCamera != null) {
            acquireCamera(useFront);
        }

        // A 4:2:0 frame uses 12 bits per pixel, which is width*height*3/2; for example, 1280x720
        // gives 921600*3>>1 = 1382400 bytes.
        rareDataLength = (rareImageWidth * rareImageHeight * 3) >> 1;
        return true;
    }

    /**
     * Builds "WxH" entries joined by commas, for example "640x480,1280x720"; an empty list gives
     * "".
     */
    private String sizeListToString(List<Camera.Size> resolutions) {
        String retStr = "";
        int count = 0;
        for (Camera.Size size : resolutions) {
            if (count == 0) {
                retStr = size.width + "x" + size.height;
            } else {
                retStr = retStr + "," + size.width + "x" +size.height;
            }
            ++count;
        }

        return retStr;
    }

    /**
     * Reverses sizeListToString. Camera.Size is an inner class of Camera, so sizes can be built
     * only through an open mCamera. An entry that is not of the form "WxH" makes parseInt or the
     * array index throw.
     */
    private List<Camera.Size> stringToSizeList(String str) {
        List<Camera.Size> resolutions = new ArrayList<Camera.Size>();
        if (!str.isEmpty() && str.contains("x")) {
            String[] strArray = str.split(",");
            if (mCamera != null) {
                for (String s : strArray) {
                    String[] strWH = s.split("x");
                    resolutions.add(mCamera.new Size(Integer.parseInt(strWH[0]), Integer.parseInt(strWH[1])));
                }
            }
        }

        return resolutions;
    }

    /**
     * 获取可用分辨率中的最优分辨率
     *
     * @param useFrontCamera
     * @return size
     */
    public Camera.Size getOptimalResolution(boolean useFrontCamera) {
        // Opens the requested camera as a side effect through getResolutions; if the other camera
        // is already open, it is released first.
        List<Camera.Size> possibleResolutions = getResolutions(useFrontCamera);
        // An empty list means the requested camera could not be opened or offers nothing at or
        // above 320x240.
        if (possibleResolutions.isEmpty()) return null;

        // Widths are kept to 320..1280 and the preferred shape is 16:9 (16/9 ≈ 1.7778).
        int minimumWidth = 320;
        int maximumWidth = 1280;
        float targetAspectRatio = 1.7778f;
        Camera.Size optimalSize = null;
        for (Camera.Size possibleResolution : possibleResolutions) {
            float ar = (float) possibleResolution.width / possibleResolution.height;
            // 1280x720 gives 1.7778 and passes; 800x480 gives 1.6667 and is skipped.
            if (Math.abs(ar - targetAspectRatio) <= 0.01f) {
                // A front candidate must also be no wider than the known rear width. For example,
                // from 640x360, 1280x720 and 1920x1080 the rear gets 1280x720, because 1920
                // exceeds the maximum; a front camera with a rear width of 960 gets 640x360.
                if (possibleResolution.width >= minimumWidth && possibleResolution.width <= maximumWidth
                        && ( !useFrontCamera || rareImageWidth == 0 || possibleResolution.width <= rareImageWidth)) {
                    // The first match seeds the choice and only a strictly wider size replaces it,
                    // so among equal widths the earlier size wins.
                    if (optimalSize == null) optimalSize = possibleResolution;
                    if (possibleResolution.width > optimalSize.width) optimalSize = possibleResolution;
                }
            }
        }

        // Falls back to any aspect ratio under the same width rules; the result is still null if
        // no width fits.
        if (optimalSize == null) {
            for (Camera.Size possibleResolution : possibleResolutions) {
                if (possibleResolution.width >= minimumWidth && possibleResolution.width <= maximumWidth
                        && (!useFrontCamera || rareImageWidth == 0 || possibleResolution.width <= rareImageWidth)) {
                    if (optimalSize == null) optimalSize = possibleResolution;
                    if (possibleResolution.width > optimalSize.width) optimalSize = possibleResolution;
                }
            }
        }

        return optimalSize;
    }

    /**
     * Returns the open camera unchanged when it already has the requested facing; otherwise it
     * releases the camera and opens the other facing.
     */
    @Override
    public Camera acquireCamera(boolean useFrontCamera) {
        Camera camera = null;

        if (mCamera != null && mIsUseFrontCamera == useFrontCamera) {
            return mCamera;
        } else {
            releaseCamera();
            synchronized (mLock) {
                // The flag is set before opening. If the open fails, or the front facing is
                // requested but absent, the flag names a facing whose camera is not open, and null
                // is returned.
                mIsUseFrontCamera = useFrontCamera;
                try {
                    if (!useFrontCamera) {
                        // The no-argument open selects the first back-facing camera and returns
                        // null when the device has none.
                        mCamera = Camera.open();
                    } else if (isHaveFrontCamera()) {
                        mCamera = Camera.open(mFrontCameraId);
                    } else {
                        Logger.e(TAG, "Device doesn't have a front mCamera");
                    }
                } catch (Exception e) {
                    Logger.e(TAG, useFrontCamera ? "catch exception: failed to open Front mCamera" : "catch exception: failed to open Back mCamera");
                    return camera;
                }
            }

            camera = mCamera;
        }

        return camera;
    }

    /**
     * 释放 Camera
     */
    @Override
    public void releaseCamera() {
        // Preview is stopped and the buffered callback detached before release. mCamera is cleared
        // only after release returns, so a failure keeps the reference.
        if (mCamera != null) {
            synchronized (mLock) {
                try {
                    Logger.d(TAG, "releasing mCamera");
                    mCamera.stopPreview();
                    mCamera.setPreviewCallbackWithBuffer(null);
                    mCamera.release();
                    mCamera = null;
                    Logger.d(TAG, "done releasing mCamera");
                } catch (Exception e) {
                    Logger.e(TAG, "Failed to release mCamera, error msg: " + e.getMessage());
                }
            }
        }
    }

    /**
     * 设置 Surface 用于预览
     *
     * @param holder
     */
    @Override
    public void setPreviewDisplay(SurfaceHolder holder) {
        if (mCamera != null) {
            synchronized (mLock) {
                try {

                    // An IOException is printed and not rethrown, so doStartPreview still goes on
                    // to set parameters and start the preview.
                    mCamera.setPreviewDisplay(holder);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 设置 SurfaceTexture 用于预览
     *
     * @param surfaceTexture
     */
    @Override
    public void setPreviewDisplay(SurfaceTexture surfaceTexture) {
        if (mCamera != null) {
            synchronized (mLock) {
                try {
                    mCamera.setPreviewTexture(surfaceTexture);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 开启 Camera 开始预览
     */
    @Override
    public void startCamera() {
        if (mCamera != null) {
            synchronized (mLock) {
                mCamera.startPreview();
            }
        }
    }

    /**
     * 停止 Camera
     */
    @Override
    public void stopCamera() {
        if (mCamera != null) {
            synchronized (mLock) {
                mCamera.stopPreview();
            }
        }
    }

    @Override
    public synchronized Camera getCamera() {
        return mCamera;
    }

    /**
     * Reads the size the device actually applied, which can differ from the stored front or rear
     * size; returns null with no camera.
     */
    @Override
    public Camera.Size getResolution() {
        Camera.Size previewSize = null;
        if (mCamera != null) {
            synchronized (mLock) {
                Camera.Parameters parameters = mCamera.getParameters();
                previewSize = parameters.getPreviewSize();
            }
        }
        return previewSize;
    }

    /**
     * Opens the requested facing as a side effect, then keeps supported sizes of at least 320x240;
     * 176x144 is dropped and 320x240 kept.
     */
    protected List<Camera.Size> getResolutions(boolean useFrontCamera) {
        List<Camera.Size> resolutions = new ArrayList<Camera.Size>();
        if (acquireCamera(useFrontCamera) == null || mCamera == null) {
            return resolutions;
        }
        synchronized (mLock) {
            Camera.Parameters parameters = mCamera.getParameters();
            List<Camera.Size> resolutionsSupported = parameters.getSupportedPreviewSizes();
            for (Camera.Size size : resolutionsSupported) {
                if (size.width < 320 || size.height < 240) {
                    continue;
                }
                resolutions.add(size);
            }
        }
        return resolutions;
    }

    /**
     * Nothing is set unless the device reports a preview size. The rotation is always 90, not
     * displayOrientation. Any exception is printed and swallowed, so setParameters may never run
     * even though the rotation was already changed.
     */
    @Override
    public void setCameraParameters() {
        if (mCamera != null) {
            Camera.Parameters parameters = mCamera.getParameters();
            if (parameters.getPreviewSize() != null) {
                try {
                    mCamera.setDisplayOrientation(DEFAULT_DISPLAY_ROTATION);
                    int imageWidth = mIsUseFrontCamera ? frontImageWidth : rareImageWidth;
                    int imageHeight = mIsUseFrontCamera ? frontImageHeight : rareImageHeight;
                    // The size comes from the current facing's stored values, so initImageSize or
                    // the setters must have filled them; a size the device does not support makes
                    // setParameters throw.
                    parameters.setPreviewSize(imageWidth, imageHeight);
                    parameters.setRecordingHint(true);
                    setFocusMode(parameters);
                    parameters.setPreviewFormat(ImageFormat.NV21);
                    mCamera.setParameters(parameters);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Picks the first supported mode in the order continuous video, auto, fixed; if none is
     * listed, the focus mode is left as it was.
     */
    void setFocusMode(Camera.Parameters parameters) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
            List<String> focusModes = parameters.getSupportedFocusModes();
            if (focusModes != null) {
                Logger.i(TAG, android.os.Build.MODEL);
                // These listed models take continuous-picture focus first, when they support it.
                if ((Build.MODEL.startsWith("GT-I950") ||
                        Build.MODEL.endsWith("SCH-I959") ||
                        Build.MODEL.endsWith("MEIZU MX3")) &&
                        focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                } else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                } else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                } else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_FIXED)) {
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_FIXED);
                }
            }
        } else {
            List<String> focusModes = parameters.getSupportedFlashModes();
            if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            } else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            } else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_FIXED)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_FIXED);
            }
        }
    }

    /**
     * Stops at the first front-facing index, so on devices with several front cameras the lowest
     * index is used.
     */
    private void updateFrontCameraId() {
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                mFrontCameraId = i;
                break;
            }
        }
    }

    /**
     * Opens the facing named by mIsUseFrontCamera, which the caller sets first. Unlike
     * acquireCamera, it does not hold mLock and lets open or setPreviewDisplay failures propagate.
     * It does nothing when there is no front camera.
     */
    protected void flipCamera(SurfaceHolder surfaceHolder) throws IOException {
        if (isHaveFrontCamera()) {
            releaseCamera();
            if (mIsUseFrontCamera) {
                mCamera = Camera.open(mFrontCameraId);
            } else {
                mCamera = Camera.open();
            }
            setCameraParameters();
            mCamera.setPreviewDisplay(surfaceHolder);
            mCamera.startPreview();
        }
    }
}
