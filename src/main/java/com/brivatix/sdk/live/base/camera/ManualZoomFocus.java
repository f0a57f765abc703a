/*
 * Turns touch gestures on a camera preview into tap-to-focus and metering requests, and applies
 * clamped zoom levels, through the android.hardware.Camera reached via an ICameraManager. onTouch
 * filters gestures, debouncing rapid lifts, cancelling on multi-touch or drags over 50 px, and
 * starting focus either on lift or after a 1.5 s hold queued on MainHandler. focusEvent then
 * writes focus and metering areas and starts autofocus, and autoFocusCallback records the result
 * and queues a reset 2 s later. Parameter reads and writes for focus go through mLock, while the
 * focus state flags are shared between the touch path, the autofocus callback and the handler.
 */
package com.brivatix.sdk.live.base.camera;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;

import com.brivatix.sdk.core.util.Logger;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

class ManualZoomFocus {
    public final static String TAG = ManualZoomFocus.class.getSimpleName();

    private final static int RESET_TOUCH_FOCUS = 0;
    private final static int START_TOUCH_FOCUS = 1;

    /**
     * Delays in milliseconds for the post-focus reset and for the hold that starts focus without
     * waiting for a lift.
     */
    private final static int RESET_TOUCH_FOCUS_DELAY = 2000;
    private final static int START_TOUCH_FOCUS_DELAY = 1500;

    /**
     * Side of the square focus area, in the same pixel space as the touch coordinates, before
     * mapping and clamping.
     */
    private final static int FOCUS_AREA_SIZE = 300;


    private static final int FOCUS_STATE_INACTIVE = -1;
    private static final int FOCUS_STATE_IDLE = 0;
    private static final int FOCUS_STATE_FOCUSING = 1;
    private static final int FOCUS_STATE_SUCCESS = 2;
    private static final int FOCUS_STATE_FAIL = 3;

    /**
     * Static, so the touch-down point and the cancel flag below are shared by every instance
     * rather than kept per instance.
     */
    private static float X;
    private static float Y;

    private static boolean focusCanceled = false;
    private final Object mLock = new Object();
    private int focusState = FOCUS_STATE_IDLE;
    private boolean delayedFocus = false;
    private ICameraManager cameraManager;
    private Matrix mMatrix;
    private MotionEvent lastEvent = null;
    private int focusAreaWidth = 0;
    private int focusAreaHeight = 0;
    private List<Camera.Area> focusAreas;
    private List<Camera.Area> meteringAreas;
    private long lastTouchTime = 0;

    private UpdateFocusCallback updateFocusCallback;


    /**
     * Acts only while a focus request is outstanding, so a late callback after the state has moved
     * on is ignored; it stores success or failure, refreshes the UI and queues RESET_TOUCH_FOCUS
     * after 2000 ms.
     */
    private Camera.AutoFocusCallback autoFocusCallback =
        new Camera.AutoFocusCallback() {
            @Override
            public void onAutoFocus(boolean success, Camera camera) {
                if(focusState == FOCUS_STATE_FOCUSING) {
                    if(success) {
                        focusState = FOCUS_STATE_SUCCESS;
                    } else {
                        focusState = FOCUS_STATE_FAIL;
                    }
                    if (updateFocusCallback != null) {
                        Logger.d("FocusDebug", "update focus ui in onAutoFocus, state: "+focusState);
                        updateFocusCallback.updateFocusUI();
                    }

                    mHandler.sendEmptyMessageDelayed(RESET_TOUCH_FOCUS,
                            RESET_TOUCH_FOCUS_DELAY);
                }
            }
        };

    /**
     * The no-argument Handler binds to the constructing thread's Looper, so an instance must be
     * built on a thread that has one, and the delayed start and reset run on that thread.
     */
    private MainHandler mHandler = new MainHandler(this);

    public ManualZoomFocus(ICameraManager cameraManagerBase) {
        this.cameraManager = cameraManagerBase;
        this.mMatrix = new Matrix();
    }


    public void setUpdateFocusCallback(UpdateFocusCallback updateFocusCallback) {
        this.updateFocusCallback = updateFocusCallback;
    }

    public int getFocusState( ) {
        return this.focusState;
    }

    public List<Camera.Area> getFocusAreas() {
        return focusAreas;
    }

    /**
     * The preview size is stored first so that a delayed start, which has no event sizes of its
     * own, reuses the size from the last touch.
     */
    public void onTouch(final int previewWidth, final int previewHeight, final MotionEvent event) {
        focusAreaWidth = previewWidth;
        focusAreaHeight = previewHeight;

    	// A second finger (such as a pinch) drops any pending hold-to-focus and ends handling.
    	if(event.getPointerCount() > 1) {
    		mHandler.removeMessages(START_TOUCH_FOCUS);
            return;
		}

	    // Lifts closer than 1000 ms apart are dropped, and the time is updated even for a dropped
	    // lift; lifts at 0, 600 and 1300 ms leave only the first, since 1300 - 600 = 700.
	    if(event.getAction() == MotionEvent.ACTION_UP) {
	    	final long lastTime = lastTouchTime;
	    	lastTouchTime = System.currentTimeMillis();
	    	
	    	if(lastTouchTime -lastTime < 1000) {
	    		return;
	    	}
	    }
    	
        if(focusState != FOCUS_STATE_INACTIVE && isFocusModeSupported()) {

           	// While a tap-started focus is running, any event cancels it; a hold-started focus
           	// (delayedFocus true) is left running and the event goes to the switch instead.
           	if(focusState == FOCUS_STATE_FOCUSING && delayedFocus == false) {
            	
                focusCanceled = true;
                cancelAutoFocus();

            } else {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    	
                        focusCanceled = false;
                        delayedFocus = false;
                        X = event.getX();
                        Y = event.getY();
                        // A copy is kept because the handler later rewrites its action and reuses
                        // it after the framework may have recycled the original event.
                        lastEvent = MotionEvent.obtain(event);
                        mHandler.sendEmptyMessageDelayed(START_TOUCH_FOCUS, START_TOUCH_FOCUS_DELAY);
                        return;
                    case MotionEvent.ACTION_UP:
                        // A lift before 1500 ms removes the pending hold so the tap focuses now;
                        // if the hold already fired or the gesture was cancelled, the lift does
                        // nothing.
                        mHandler.removeMessages(START_TOUCH_FOCUS);
                        if(focusCanceled || delayedFocus) {
                            return;
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:

                        float difX = event.getX();
                        float difY = event.getY();

                        // Moving more than 50 px on either axis from the touch-down point counts
                        // as a drag and cancels once per gesture.
                        if(Math.abs(difX - X) > 50 || Math.abs(difY - Y) > 50) {
                            if(!focusCanceled) {
                                focusCanceled = true;
                                cancelAutoFocus();
                                mHandler.removeMessages(START_TOUCH_FOCUS);
                            }
                        }
                        return;
                }

                // Reached by an accepted lift and by any action not listed in the switch, such as
                // ACTION_CANCEL.
                focusEvent(previewWidth, previewHeight, event);
            }
        }

    }


    public void  cancelAutoFocus() {
    }

    private void  focusEvent(final int previewWidth, final int previewHeight, final MotionEvent event) {
        // Front-camera focus is skipped entirely, as is the case of no open camera.
        if(cameraManager.isUseFrontCamera() || cameraManager.getCamera() == null) {
            return;
        }
        synchronized (mLock) {

            // Any running autofocus is stopped before the mode is forced to AUTO so the new areas
            // take effect on the next autoFocus call.
            cameraManager.getCamera().cancelAutoFocus();
            final Camera.Parameters parameters = cameraManager.getCamera().getParameters();
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            final int x = Math.round(event.getX());
            final int y = Math.round(event.getY());

            if (parameters.getMaxNumFocusAreas() > 0) {
                // The one-element list is created once and its Rect is rewritten in place on each
                // tap, so callers of getFocusAreas see the latest area.
                if(null == focusAreas) {
                    focusAreas = new ArrayList<Camera.Area>();
                    focusAreas.add(new Camera.Area(new Rect(), 1000));
                }
                calculateTapArea( FOCUS_AREA_SIZE, FOCUS_AREA_SIZE, 1f, x, y,  cameraManager.getResolution().width, cameraManager.getResolution().height,  focusAreas.get(0).rect);
                parameters.setFocusAreas(focusAreas);
            }

            if (parameters.getMaxNumMeteringAreas() > 0) {
                if(null == meteringAreas) {
                    meteringAreas = new ArrayList<Camera.Area>();
                    meteringAreas.add(new Camera.Area(new Rect(), 1000));
                }
                // The metering area is computed from a size 20 px larger than the preview,
                // around the same tap point.
                calculateTapArea(previewWidth + 20 , previewHeight + 20, 1f, x, y, cameraManager.getResolution().width, cameraManager.getResolution().height, meteringAreas.get(0).rect);
                parameters.setMeteringAreas(meteringAreas);
            }


                /* set camera parameters */
            try {
                Logger.d("FocusDebug", "on touch, set focus") ;
                // If setParameters throws, the state is not set to FOCUSING and autofocus is not
                // started; on success any queued reset from an earlier focus is removed so it
                // cannot cut into this one.
                cameraManager.getCamera().setParameters(parameters);
                cameraManager.getCamera().autoFocus(autoFocusCallback);
                focusState = FOCUS_STATE_FOCUSING;
                if (updateFocusCallback != null) {
                    Logger.d("FocusDebug", "update focus ui in focusEvent, state: "+focusState);
                    updateFocusCallback.updateFocusUI();
                }
                mHandler.removeMessages(RESET_TOUCH_FOCUS);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * This method used for set focus area for the camera
     */
    private void  setCameraFocusAreas(List<Camera.Area> areas) {
        if(cameraManager.getCamera() == null) {
            return;
        }
        synchronized (mLock) {
            try {
                Camera.Parameters params = cameraManager.getCamera().getParameters();
                params.setFocusAreas(areas);
                cameraManager.getCamera().setParameters(params);

            } catch (RuntimeException e) {
                Logger.e(TAG, e.getMessage());
            }
        }
    }

    /**
     * This method checks whether the camera reports any supported focus modes
     */
    private boolean isFocusModeSupported() {
        if(cameraManager.getCamera() == null) {
            return false;
        }

        synchronized (mLock) {
            try {

                final Camera.Parameters parameters = cameraManager.getCamera().getParameters();
                final List<String> supportedFocusModes = parameters.getSupportedFocusModes();
                if (supportedFocusModes == null || supportedFocusModes.size() <= 0) {
                    return false;
                } else {
                    return true;
                }

            } catch (Exception e) {
                Logger.e(TAG, "failed to get cameraManager.getCamera() parameters");
                return false;
            }
        }
    }


    /**
     * This method calculate the current touch event area for focusing
     */
    private void  calculateTapArea(int previewWidth,
                                  int previewHeight,
                                  float touchAreaMultiple,
                                  int x,
                                  int y,
                                  int mPreviewWidth,
                                  int mPreviewHeight,
                                  Rect rect) {
        int areaWidth = (int) (previewWidth * touchAreaMultiple);
        int areaHeight = (int) (previewHeight * touchAreaMultiple);
        int left = clamp(x - areaWidth / 2, 0, mPreviewWidth - areaWidth);
        int top = clamp(y - areaHeight / 2, 0, mPreviewHeight - areaHeight);
        int right = clamp(x + areaWidth / 2, areaWidth, mPreviewWidth);
        int bottom = clamp(y + areaHeight / 2, areaHeight, mPreviewHeight);
        RectF resultRectf = new RectF(left, top, right, bottom);
        mMatrix.mapRect(resultRectf);
        rectFToRect(resultRectf, rect);
        if(rect.left < -1000) {
            rect.left = -1000;
        }
        if(rect.left > 1000) {
            rect.left = 1000;
        }

        if(rect.right < -1000) {
            rect.right = -1000;
        }
        if(rect.right > 1000) {
            rect.right = 1000;
        }

        if(rect.top < -1000) {
            rect.top = -1000;
        }
        if(rect.top > 1000) {
            rect.top = 1000;
        }

        if(rect.bottom < -1000) {
            rect.bottom = -1000;
        }
        if(rect.bottom > 1000) {
            rect.bottom = 1000;
        }
    }

    /**
     * The upper bound is tested first, so when max is below min (an area wider than the
     * resolution) the result is max.
     */
    private int clamp(int i, int min, int max) {
        return max < i ? max : (min > i ? min : i);
    }

    private void rectFToRect(RectF rectF, Rect rect) {
        rect.left = Math.round(rectF.left);
        rect.top = Math.round(rectF.top);
        rect.right = Math.round(rectF.right);
        rect.bottom = Math.round(rectF.bottom);
    }


    /**
     * Zoom is clamped to 0..getMaxZoom; with a maximum of 30, a request of 45 becomes 30 and -3
     * becomes 0. Front-camera requests are ignored.
     */
    public void zoomEvent(int zoom) {
        if(cameraManager.getCamera() == null) {
            return;
        }

        if(cameraManager.isUseFrontCamera()) {
            return;
        }
        Camera.Parameters parameters = cameraManager.getCamera().getParameters();
        int mMaxZoom = parameters.getMaxZoom();

        if(zoom < 0) {
            zoom = 0;
        } else if(zoom > mMaxZoom) {
            zoom = mMaxZoom;
        }

        if(parameters.isZoomSupported()) {
            parameters.setZoom(zoom);
        }

          /* set camera parameters */
        try {
            Logger.d(TAG, "on touch, zoom") ;
            // Parameters are written back even when zoom is unsupported, in which case they are
            // unchanged; failures are only printed.
            cameraManager.getCamera().setParameters(parameters);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns 0 when no camera is open or its parameters cannot be read, the same value as an
     * unzoomed camera.
     */
    public int getCurrentZoom() {
        int currentZoom = 0;
        if (cameraManager.getCamera() != null) {
            try {
                Camera.Parameters parameters = cameraManager.getCamera().getParameters();
                currentZoom = parameters.getZoom();
            } catch (Exception e) {
                Logger.e(TAG, "Failed to get mCamera parameters", e);
            }
        }
        return currentZoom;
    }

    /**
     * Also 0 on a missing camera or a read failure, which makes zoomEvent's clamp range just 0.
     */
    public int getMaxZoom() {
        int maxZoom = 0;
        if (cameraManager.getCamera() != null) {
            try {
                Camera.Parameters parameters = cameraManager.getCamera().getParameters();
                maxZoom = parameters.getMaxZoom();
            } catch (Exception e) {
                Logger.e(TAG, "Failed to get mCamera parameters", e);
            }
        }
        return maxZoom;
    }

    /**
     * Holds its owner through a SoftReference, so queued messages do not by themselves keep the
     * owner alive; a message arriving after it is cleared is dropped.
     */
    private static class MainHandler extends Handler {
        private SoftReference<ManualZoomFocus> softReference;

        public MainHandler(ManualZoomFocus cameraFocus) {
            this.softReference = new SoftReference<ManualZoomFocus>(cameraFocus);
        }

        public void handleMessage(Message msg) {
            ManualZoomFocus cameraFocus = softReference.get();
            if(cameraFocus != null) {
                if(msg.what  == RESET_TOUCH_FOCUS) {
                	cameraFocus.cancelAutoFocus();
                } else if(msg.what  == START_TOUCH_FOCUS) {
                    // The saved touch-down copy is turned into a lift and delayedFocus is set, so
                    // the real lift later returns early and a running focus is not cancelled by
                    // the next touch.
                    cameraFocus.lastEvent.setAction(MotionEvent.ACTION_UP);
                    cameraFocus.delayedFocus = true;
                    cameraFocus.cancelAutoFocus();
                    cameraFocus.focusEvent(cameraFocus.focusAreaWidth,cameraFocus.focusAreaHeight , cameraFocus.lastEvent);
                }

            }
        }
    }
}
