/*
 * Runs one android.hardware.Camera for live capture. Preview goes into a SurfaceTexture that the
 * class creates itself, and frames can also be delivered into five reused byte buffers.
 * initImageSize picks a preview size for each facing, opening cameras through acquireCamera to
 * probe them, and caches the sizes in Preferences. startPreview needs a camera already acquired:
 * it applies parameters through setCameraParameters (size for the current facing, an fps range
 * near 30 fps, a focus mode), attaches buffers, creates the texture and starts preview.
 * restartCamera and toggleCamera reopen the camera and report the old and new textures through the
 * update callback, while zoom and focus calls go to a ManualZoomFocus helper.
 */
package com.brivatix.sdk.live.base.camera;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Build;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.brivatix.sdk.core.util.Logger;
import com.brivatix.sdk.core.util.Preferences;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Implements ICameraManager; setBeautyOn, the SurfaceHolder overload of setPreviewDisplay and both
 * doStartPreview overloads have empty bodies.
 */
public class TextureCameraManager implements ICameraManager {

    /** 调试TAG */
    private static final String TAG = TextureCameraManager.class.getSimpleName();

    /** 默认播放方向，90度是竖屏模式 */
    private static final int DEFAULT_DISPLAY_ROTATION = 90;

    /**
     * Target for fps range selection, in the Camera API's frames-per-second-times-1000 units, so
     * 30000 means 30 fps.
     */
    private static final int TARGET_FPS = 30000;

    /**
     * Held around camera open, release, preview start and stop, and parameter reads in the methods
     * that synchronize on it.
     */
    protected final Object mLock = new Object();

    protected Camera mCamera;
    /**
     * Id of the first front-facing camera found at construction, or -1 when the device has none.
     */
    protected int mFrontCameraId = -1;
    /**
     * The facing wanted: acquireCamera sets it and toggleCamera flips it. setCameraParameters
     * reads it to pick the preview size, and restartCamera reads it to choose which camera to
     * open.
     */
    protected boolean mIsUseFrontCamera;
    /**
     * Torch state as last set successfully, so toggleFlashlight knows which mode to apply next.
     */
    private boolean mIsUseFlashlight = false;

    /**
     * Passed to Camera.setDisplayOrientation each time setCameraParameters runs.
     */
    private int displayOrientation = DEFAULT_DISPLAY_ROTATION;
    /**
     * 1 when the camera's preview format is YV12, otherwise 0; written in setCameraParameters.
     */
    private int pixFmt = 0;
    /**
     * Preview fps range chosen by selectCameraFpsRange, in thousandths of a frame per second.
     */
    private int minFps = 0;
    private int maxFps = 0;
    private boolean isPortrait = true;
    /**
     * Zoom, focus and touch calls are forwarded to this helper, which receives this manager.
     */
    private ManualZoomFocus mCameraFocus = new ManualZoomFocus(this);

    /**
     * Stored by setPreviewCallback and attached with fresh buffers on every startPreview.
     */
    private Camera.PreviewCallback mPreviewCallback;

    private int frontImageWidth;
    private int frontImageHeight;
    /**
     * Bytes in one back-camera frame at 12 bits per pixel, set at the end of initImageSize.
     */
    private int rareDataLength;
    private int rareImageWidth;
    private int rareImageHeight;
    /**
     * Supported preview sizes of at least 320x240 for each facing, loaded from or saved to
     * Preferences by initImageSize.
     */
    private List<Camera.Size> possibleFrontSize;
    private List<Camera.Size> possibleRareSize;

    /**
     * Looks up the front camera id at once without opening any camera.
     */
    public TextureCameraManager() {
        updateFrontCameraId();
        possibleFrontSize = new ArrayList<>();
        possibleRareSize = new ArrayList<>();
    }

    @Override
    public void setBeautyOn(boolean isBeautyOn) {

    }

    @Override
    public void setPortrait(boolean portrait) {
        isPortrait = portrait;
    }

    /**
     * With no camera open, every step except texture creation does nothing. Parameters are set
     * first because the callback buffer size depends on the preview size they choose. The texture
     * is attached before startCamera so preview frames have a target.
     */
    public void startPreview() {
        setCameraParameters();
        if(mPreviewCallback!=null) {
            setPreviewCallbackWithBuffer(mPreviewCallback);
        }
        // A new texture is made on every call, so holders of the old one must read getCamTexture
        // or use the update callback to see this one.
        mCamTexture = new SurfaceTexture(OVERWATCH_TEXTURE_ID);
        mCamTexture.setOnFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener() {
            @Override
            public void onFrameAvailable(SurfaceTexture surfaceTexture) {
                // Each new frame on the texture is signalled to the listener, if set, without any
                // frame data.
                Logger.e(TAG, "HardCameraSource on frame available");
                if(mFrameAvailableListener!=null){
                    mFrameAvailableListener.onFrameAvailable();
                }

            }
        });
        setPreviewDisplay(mCamTexture);
        startCamera();
    }

    @Override
    public void setPreviewDisplay(SurfaceHolder surfaceHolder) {

    }


    /**
     * An IOException while attaching the texture is only printed, so preview can still be started
     * afterwards.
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
     * Texture name given to every SurfaceTexture created in startPreview.
     */
    private static final int OVERWATCH_TEXTURE_ID = 10;
    private SurfaceTexture mCamTexture;
    private OnFrameAvailableListener mFrameAvailableListener;
    private OnUpdateCamTextureCallback mUpdateCamTextureCallback;

    public SurfaceTexture getCamTexture() {
        return mCamTexture;
    }

    public static interface OnFrameAvailableListener {
        void onFrameAvailable();
    }

    public void setOnFrameAvailableListener(OnFrameAvailableListener listener) {
        mFrameAvailableListener = listener;
    }

    public static interface OnUpdateCamTextureCallback {
        void onUpdate(SurfaceTexture supdateCamTextureCallback);
    }

    public void setOnUpdateCamTextureCallback(OnUpdateCamTextureCallback listener) {
        mUpdateCamTextureCallback = listener;
    }

    /**
     * Example: a 1280x720 NV21 preview (12 bits per pixel) gives 1280*720*12/8 = 1382400 bytes per
     * buffer. Five buffers are queued. The camera fills a buffer only while one is queued, so
     * buffers must be given back with addCallbackBuffer to keep frames coming.
     */
    public void setPreviewCallbackWithBuffer(Camera.PreviewCallback callback) {
        if (mCamera != null) {
            synchronized (mLock) {
                if (callback != null) {
                    Camera.Parameters parameters = mCamera.getParameters();
                    int byteSize =
                            (parameters.getPreviewSize().width * parameters.getPreviewSize().height
                                    * ImageFormat.getBitsPerPixel(parameters.getPreviewFormat()))
                                    / 8;
                    for (int i = 0; i < 5; i++) {
                        mCamera.addCallbackBuffer(new byte[byteSize]);
                    }
                    mCamera.setPreviewCallbackWithBuffer(callback);
                } else {
                    mCamera.setPreviewCallbackWithBuffer(null);
                }
            }
        }
    }

    /**
     * Only stores the callback; it reaches the camera on the next startPreview.
     */
    public void setPreviewCallback(Camera.PreviewCallback callback) {
        mPreviewCallback = callback;
    }

    public int getPixFmt() {
        return pixFmt;
    }

    public void setPixFmt(int pixFmt) {
        this.pixFmt = pixFmt;
    }

    public int getDisplayOrientation() {
        return displayOrientation;
    }

    public void setDisplayOrientation(int displayOrientation) {
        this.displayOrientation = displayOrientation;
    }

    @Override
    public boolean isUseFrontCamera() {
        return mIsUseFrontCamera;
    }

    @Override
    public boolean isHaveFrontCamera() {
        // True only when updateFrontCameraId found a front-facing id.
        return (mFrontCameraId >= 0);
    }

    @Override
    public Camera getCamera() {
        return mCamera;
    }

    /**
     * Null when no camera is open; otherwise the preview size currently set on the camera.
     */
    @Override
    public Camera.Size getResolution() {
        Camera.Size size = null;
        if (mCamera != null) {
            synchronized (mLock) {
                Camera.Parameters parameters = mCamera.getParameters();
                size = parameters.getPreviewSize();
            }
        }

        return size;
    }

    /**
     * The flag flips only after setParameters succeeds, so a failed switch leaves the recorded
     * torch state unchanged.
     */
    @Override
    public void toggleFlashlight() {
        if (mCamera != null) {
            try {
                Camera.Parameters parameters = mCamera.getParameters();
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
    public void toggleCamera(){
        try {
            // The facing flag flips before flipCamera, which restarts only when a front camera
            // exists; exceptions from reopening are logged and swallowed.
            mIsUseFrontCamera = !mIsUseFrontCamera;
            flipCamera();
        } catch (Exception e) {
            Logger.e(TAG, "failed to open mCamera");
        }
    }

    /**
     * 更新mFrontCameraId
     */
    private void updateFrontCameraId() {
        // Stops at the first front-facing id, so the lowest such id is used.
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); ++i) {
            Camera.getCameraInfo(i, cameraInfo);

            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                mFrontCameraId = i;
                break;
            }
        }
    }

    /**
     * 翻转摄像头
     */
    private void flipCamera() {
        if (isHaveFrontCamera()) {
            restartCamera();
        }
    }

    /**
     * Expects startPreview to have run before, since the existing texture is released
     * unconditionally. The update callback gets null after the old texture is released and the new
     * texture after startPreview creates it. Camera.open() with no id opens the first back-facing
     * camera.
     */
    public void restartCamera() {
        releaseCamera();
        if (mIsUseFrontCamera) {
            mCamera = Camera.open(mFrontCameraId);
        } else {
            mCamera = Camera.open();
        }
        mCamTexture.release();
        if (mUpdateCamTextureCallback != null) {
            mUpdateCamTextureCallback.onUpdate(null);
        }
        startPreview();
        if (mUpdateCamTextureCallback != null) {
            mUpdateCamTextureCallback.onUpdate(mCamTexture);
        }
    }

    @Override
    public Camera acquireCamera(boolean isFront) {
        Camera camera = null;
        // An already open camera is returned as is when it faces the way isFront asks; otherwise
        // it is released and the requested one is opened.
        if (mCamera != null && mIsUseFrontCamera == isFront) {
            camera = mCamera;
        } else {
            releaseCamera();
            synchronized (mLock) {
                mIsUseFrontCamera = isFront;
                if (!isFront) {
                    try {
                        mCamera = Camera.open();
                    } catch (Exception e) {
                        Logger.e(TAG, "catch exception: failed to open Back mCamera");
                        return camera;
                    }
                } else {
                    if (isHaveFrontCamera()) {
                        try {
                            mCamera = Camera.open(mFrontCameraId);
                        } catch (Exception e) {
                            Logger.e(TAG, "catch exception: failed to open Front mCamera");
                            return camera;
                        }
                    } else {
                        Logger.e(TAG, "Device doesn't have a " + "front mCamera");
                    }
                }
                camera = mCamera;
            }
        }

        return camera;
    }

    @Override
    public void setCameraParameters() {
        // Leaves everything unchanged when no camera is open or it reports no preview size.
        if (mCamera == null) {
            return;
        }
        Camera.Parameters parameters = mCamera.getParameters();
        Camera.Size currentPreviewSize = parameters.getPreviewSize();
        if (currentPreviewSize == null) {
            return;
        }

        int width, height;
        try {
            mCamera.setDisplayOrientation(getDisplayOrientation());
            // Size is the stored value for the current facing, filled by initImageSize or the
            // setters.
            width = isUseFrontCamera() ? getFrontImageWidth() : getRareImageWidth();
            height = isUseFrontCamera() ? getFrontImageHeight() : getRareImageHeight();

            parameters.setPreviewSize(width, height);
            parameters.setWhiteBalance(Camera.Parameters.WHITE_BALANCE_AUTO);
            selectCameraFpsRange(parameters);
            parameters.setPreviewFpsRange(minFps, maxFps);
            parameters.setRecordingHint(true);

            setFocusMode(parameters);
            // Read from a fresh parameters copy, so this is the camera's current format, not edits
            // made above; YV12 maps to 1, anything else such as NV21 to 0.
            int previewFormat = mCamera.getParameters().getPreviewFormat();
            switch (previewFormat) {
                case ImageFormat.YV12:
                    setPixFmt(1);
                    break;
                default:
                    setPixFmt(0);
            }
            mCamera.setParameters(parameters);
            Logger.d(TAG, String.format("Preview format id: %d", parameters.getPreviewFormat()));
            Logger.d(TAG, String.format("Camera parameters: %dx%d", width, height));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sorts supported ranges by the summed distance of both ends from 30000 and keeps the first.
     * Example: [15000,30000] scores 15000 and [30000,30000] scores 0, so 30000-30000 is chosen.
     * Expects at least one supported range.
     */
    public void selectCameraFpsRange(Camera.Parameters parameters) {
        List<int[]> fpsRanges = parameters.getSupportedPreviewFpsRange();
        Collections.sort(fpsRanges, new Comparator<int[]>() {
            @Override
            public int compare(int[] lhs, int[] rhs) {
                int l = Math.abs(lhs[0] - TARGET_FPS) + Math.abs(lhs[1] - TARGET_FPS);
                int r = Math.abs(rhs[0] - TARGET_FPS) + Math.abs(rhs[1] - TARGET_FPS);
                return l > r ? 1 : (l < r ? -1 : 0);
            }
        });
        minFps = fpsRanges.get(0)[0];
        maxFps = fpsRanges.get(0)[1];
    }

    /**
     * The listed models get continuous-picture focus when it is supported. Other devices take the
     * first supported of continuous-video, auto and fixed, and otherwise keep the current mode.
     */
    private void setFocusMode(Camera.Parameters parameters) {
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.FROYO) {
            List<String> focusModes = parameters.getSupportedFocusModes();
            if (focusModes != null) {
                Logger.i(TAG, android.os.Build.MODEL);
                if ((android.os.Build.MODEL.startsWith("GT-I950") || android.os.Build.MODEL.endsWith("SCH-I959")
                        || android.os.Build.MODEL.endsWith("MEIZU MX3")
                )
                        && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                    // force CONTINUOUS_PICTURE on these models
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                } else {
                    if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                        parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                    } else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                        parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                    } else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_FIXED)) {
                        parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_FIXED);
                    }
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

    @Override
    public void doStartPreview(SurfaceHolder surfaceHolder) {
    }

    @Override
    public void doStartPreview(SurfaceTexture surfaceTexture) {
    }

    /**
     * Stops preview and detaches the buffer callback before release; if any step throws, the error
     * is logged and mCamera keeps its reference.
     */
    @Override
    public void releaseCamera() {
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
     * A zero stored width or height makes that facing be probed and saved. Returns false when
     * probing finds no usable size; sizes saved earlier in this call stay stored.
     */
    @Override
    public boolean initImageSize(Context context){
        Preferences pref = Preferences.getInstance(context);

        frontImageWidth = pref.getInt("camera_front_width", 0);
        frontImageHeight = pref.getInt("camera_front_height", 0);
        rareImageWidth = pref.getInt("camera_rare_width", 0);
        rareImageHeight = pref.getInt("camera_rare_height", 0);

        // Stored lists are parsed only while a camera is open, since the Size objects are built
        // from mCamera; otherwise they come back empty and are probed below.
        possibleFrontSize = stringToSizeList(pref.getString("camera_front_resolutions"));
        possibleRareSize = stringToSizeList(pref.getString("camera_rare_resolutions"));
        boolean useFront = mIsUseFrontCamera;
        if (frontImageWidth == 0 || frontImageHeight == 0) {
            // Detection goes through acquireCamera, so it may leave a camera open; a camera facing
            // the other way is released before the requested facing is measured, and the facing
            // open before detection is opened again at the end.
            Camera.Size cameraSize = getOptimalResolution(true);
            if (cameraSize == null) {
                return false;
            }
            frontImageHeight = cameraSize.height;
            frontImageWidth = cameraSize.width;
            if (pref != null) {
                pref.putInt("camera_front_width", cameraSize.width);
                pref.putInt("camera_front_height", cameraSize.height);
            }
        }

        if (rareImageWidth == 0 || rareImageHeight == 0) {
            Camera.Size cameraSize = getOptimalResolution(false);
            if (cameraSize == null) {
                return false;
            }
            rareImageHeight = cameraSize.height;
            rareImageWidth = cameraSize.width;
            if (pref != null) {
                pref.putInt("camera_rare_width", cameraSize.width);
                pref.putInt("camera_rare_height", cameraSize.height);
            }
        }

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

        if (mCamera != null) {
            acquireCamera(useFront);
        }
        // Example: 1280x720 gives 1280*720*3 >> 1 = 1382400 bytes, one 12-bit-per-pixel frame.
        rareDataLength = (rareImageWidth * rareImageHeight * 3) >> 1;
        return true;
    }

    /**
     * 获得适合16:9的最大分辨率
     *
     * @param isFront
     *            true:Front, false:Rare
     * @return Size 如果没有适合的，返回空
     */
    public Camera.Size getOptimalResolution(boolean isFront) {
        // Example: from 1920x1080, 1280x720, 960x540 and 1280x960, 1920x1080 is too wide and
        // 1280x960 is not 16:9, so 1280x720 wins. The 0.01 tolerance admits sizes like 854x480,
        // whose ratio is about 1.779.
        Camera.Size optimalSize = null;
        List<Camera.Size> allResolutions = getResolutions(isFront);
        if (allResolutions.isEmpty()) {
            return optimalSize;
        }

        // find the widest camera size with 16:9 of aspect ratio,
        // width range from 320 ~ 1280
        float targetRatio = 1.7778f;
        int minWidth = 320;
        int MaxWidth = 1280;
        for (Camera.Size size : allResolutions) {
            float aspectRatio = (float) size.width / size.height;
            if (Math.abs(aspectRatio - targetRatio) <= 0.01f && size.width >= minWidth && size.width <= MaxWidth) {
                if (optimalSize == null) {
                    optimalSize = size;
                }

                // Replaces only on a strictly wider size, so among equal widths the first listed
                // is kept.
                if (size.width > optimalSize.width) {
                    optimalSize = size;
                }
            }
        }

        // if no 16:9 camera size fits, take the widest one in the width range
        if (optimalSize == null) {
            for (Camera.Size size : allResolutions) {
                if (size.width >= minWidth && size.width <= MaxWidth) {
                    if (optimalSize == null) {
                        optimalSize = size;
                    }

                    if (size.width > optimalSize.width) {
                        optimalSize = size;
                    }
                }
            }
        }

        return optimalSize;
    }

    /**
     * Opens the requested facing through acquireCamera and leaves it open; sizes under 320 wide or
     * 240 high are dropped, and the list is empty when that camera cannot be opened.
     */
    protected List<Camera.Size> getResolutions(boolean isFront) {
        List<Camera.Size> allResolutions = new ArrayList<Camera.Size>();
        Camera camera = acquireCamera(isFront);
        if (camera != null && mCamera != null) {
            // check camera parameters
            synchronized (mLock) {
                Camera.Parameters parameters = mCamera.getParameters();
                for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
                    if (size.width >= 320 && size.height >= 240) {
                        allResolutions.add(size);
                    }
                }
            }
        }
        return allResolutions;
    }

    /**
     * Output looks like 1280x720,640x480, the format stringToSizeList parses back.
     */
    private String sizeListToString(List<Camera.Size> sizes) {
        String retStr = "";
        int size = 0;
        for (Camera.Size s : sizes) {
            if (size == 0) {
                retStr = s.width + "x" + s.height;
            } else {
                retStr += "," + s.width + "x" + s.height;
            }
            size++;
        }

        return retStr;
    }

    /**
     * Each comma-separated item must be digits, x, digits, or parseInt throws; returns empty when
     * the text has no x or no camera is open.
     */
    private List<Camera.Size> stringToSizeList(String str) {
        String[] strArray = null;
        List<android.hardware.Camera.Size> retSizes = new ArrayList<android.hardware.Camera.Size>();

        if (!str.isEmpty() && str.contains("x")) {
            strArray = str.split(",");

            if (mCamera != null) {
                for (String s : strArray) {
                    String[] strWH = s.split("x");
                    retSizes.add(mCamera.new Size(Integer.parseInt(strWH[0]), Integer.parseInt(strWH[1])));
                }
            }
        }

        return retSizes;
    }

    /**
     * Starts preview with whatever texture and callback are already attached.
     */
    @Override
    public void startCamera() {
        if(mCamera!=null){
            synchronized (mLock){
                mCamera.startPreview();
            }
        }
    }

    /**
     * The camera stays open but the texture is released, so the next startPreview builds a new
     * one; assumes startPreview has already created mCamTexture.
     */
    @Override
    public void stopCamera() {
        if(mCamera!=null){
            synchronized (mLock){
                mCamera.stopPreview();
                mCamTexture.release();
            }
        }
    }

    /**
     * This and the following zoom, focus and touch methods pass their arguments unchanged to
     * mCameraFocus.
     */
    @Override
    public void zoomEvent(int diff) {
        mCameraFocus.zoomEvent(diff);
    }

    @Override
    public int getCurrentZoom() {
        return mCameraFocus.getCurrentZoom();
    }

    @Override
    public int getMaxZoom() {
        return mCameraFocus.getMaxZoom();
    }

    @Override
    public void onTouch(int viewWidth, int viewHeight, MotionEvent event) {
        mCameraFocus.onTouch(viewWidth, viewHeight, event);
    }

    @Override
    public int getFocusState() {
        return mCameraFocus.getFocusState();
    }

    @Override
    public List<Camera.Area> getFocusAreas() {
        return mCameraFocus.getFocusAreas();
    }

    @Override
    public void cancelAutoFocus() {
        mCameraFocus.cancelAutoFocus();
    }

    @Override
    public void setUpdateFocusCallback(UpdateFocusCallback callback) {
        mCameraFocus.setUpdateFocusCallback(callback);
    }

    /**
     * These setters change only the stored sizes. They take effect at the next setCameraParameters
     * and leave rareDataLength unchanged.
     */
    @Override
    public void setRareImageWidth(int rareImageWidth) {
        this.rareImageWidth = rareImageWidth;
    }

    @Override
    public void setRareImageHeight(int rareImageHeight) {
        this.rareImageHeight = rareImageHeight;
    }

    @Override
    public void setFrontImageWidth(int frontImageWidth) {
        this.frontImageWidth = frontImageWidth;
    }

    @Override
    public void setFrontImageHeight(int frontImageHeight) {
        this.frontImageHeight = frontImageHeight;
    }

    @Override
    public int getRareImageHeight() {
        return rareImageHeight;
    }

    @Override
    public List<Camera.Size> getPossibleFrontSize() {
        return possibleFrontSize;
    }

    @Override
    public List<Camera.Size> getPossibleRareSize() {
        return possibleRareSize;
    }

    @Override
    public int getRareImageWidth() {
        return rareImageWidth;
    }

    @Override
    public int getFrontImageHeight() {
        return frontImageHeight;
    }

    @Override
    public int getFrontImageWidth() {
        return frontImageWidth;
    }
}
