/*
 * Runs a camera preview and decodes frames with ZXing until one yields text. The camera opens only
 * when the surface is valid and permission is granted, so openCamera is retried from onResume,
 * surfaceCreated and the permission result, and closeCamera mirrors it. Each frame is decoded on a
 * new thread, and mDecoding drops other frames meanwhile. The result is handled on the main
 * thread, where mDone lets onScanned run at most once.
 */
package com.taltevo.android.support.qrcode;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.developer.ELog;
import com.taltevo.android.router.Router;
import com.taltevo.android.tools.PermissionUtils;

import java.io.IOException;

/**
 * Scans a QR code with the camera. Started for a result, it gives the code's text back under
 * "key_result_qr_data" ("key_result_qr_scan" tells whether a code was read). Otherwise it opens
 * what the code points to: one of the app's own codes is looked up with the server
 * (QRCodeService), a link opens in the browser, and other text is shown.
 */
public class CaptureActivity extends BaseFragmentActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private static final String TAG = CaptureActivity.class.getSimpleName();
    /**
     * This boolean extra is set by buildIntent; when it is true, the text is returned to the
     * caller instead of acted on.
     */
    private static final String KEY_RETURN_RESULT = "key_return_result";
    private static final String KEY_RESULT_QR_SCAN = "key_result_qr_scan";
    private static final String KEY_RESULT_QR_DATA = "key_result_qr_data";
    private static final int REQUEST_PERMISSION_FOR_CAMERA = 1;

    private Camera mCamera;
    private SurfaceHolder mHolder;
    private TextView mHint;
    /**
     * True while a frame is being decoded; frames arriving meanwhile are dropped, so only one
     * decoding thread exists at a time.
     */
    private volatile boolean mDecoding;
    /**
     * Set once a code is read and never reset, so later frames are ignored.
     */
    private boolean mDone;
    /**
     * Shared by the decode threads; mDecoding keeps them from overlapping, and decode resets it
     * after each frame.
     */
    private final MultiFormatReader mReader = new MultiFormatReader();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public static void actionActivity(Context context) {
        Intent intent = new Intent(context, CaptureActivity.class);
        if (!(context instanceof Activity)) {
            // An activity started from a context that is not an activity needs its own task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static Intent buildIntent(Context context, boolean returnResult) {
        Intent intent = new Intent(context, CaptureActivity.class);
        intent.putExtra(KEY_RETURN_RESULT, returnResult);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout layout = new FrameLayout(this);
        SurfaceView surfaceView = new SurfaceView(this);
        layout.addView(surfaceView);
        mHint = new TextView(this);
        mHint.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        mHint.setTextColor(0xFFFFFFFF);
        mHint.setText("将二维码放入框内，即可自动扫描");
        layout.addView(mHint, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        setContentView(layout);
        mHolder = surfaceView.getHolder();
        mHolder.addCallback(this);
        // The camera stays closed for now; the answer arrives in onRequestPermissionsResult, which
        // retries openCamera.
        if (!PermissionUtils.hasPermissionForCamera(this)) {
            PermissionUtils.requestPermissions(this, PermissionUtils.PERMISSION_CAMERA, null, null, REQUEST_PERMISSION_FOR_CAMERA);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This reopens the camera after onPause closed it; openCamera does nothing until the
        // surface exists.
        openCamera();
    }

    @Override
    protected void onPause() {
        closeCamera();
        super.onPause();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        openCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        closeCamera();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // openCamera is retried whatever the answer; it rechecks the permission, so a denial
        // leaves the camera closed.
        if (requestCode == REQUEST_PERMISSION_FOR_CAMERA) {
            openCamera();
        }
    }

    private void openCamera() {
        // Repeated calls do no harm: an open camera, an invalid surface or missing permission
        // returns without change.
        if (mCamera != null || mHolder.getSurface() == null || !mHolder.getSurface().isValid()
                || !PermissionUtils.hasPermissionForCamera(this)) {
            return;
        }
        try {
            mCamera = Camera.open();
            if (mCamera == null) {
                mHint.setText("无法打开相机");
                return;
            }
            // Only the on-screen preview is rotated; frames given to onPreviewFrame keep the
            // sensor's own orientation.
            mCamera.setDisplayOrientation(90);
            mCamera.setPreviewDisplay(mHolder);
            mCamera.setPreviewCallback(this);
            mCamera.startPreview();
        } catch (Exception e) {
            ELog.e(TAG, "openCamera", e);
            mHint.setText("无法打开相机");
            // This releases a camera that opened but failed to start, and setting mCamera back to
            // null lets a later call retry.
            closeCamera();
        }
    }

    private void closeCamera() {
        if (mCamera != null) {
            // The callback is removed first so no frame arrives during release.
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera camera) {
        if (mDecoding || mDone || data == null) {
            return;
        }
        // The size is read here, because the camera may already be released by the time the decode
        // thread runs.
        Camera.Size size = camera.getParameters().getPreviewSize();
        final int width = size.width;
        final int height = size.height;
        mDecoding = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String text = decode(data, width, height);
                // The result is posted back so mDecoding, mDone and the hint change only on the
                // main thread; a null text just lets the next frame be tried.
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mDecoding = false;
                        if (text != null && !mDone) {
                            mDone = true;
                            onScanned(text);
                        }
                    }
                });
            }
        }).start();
    }

    /** The text of the QR code in a preview frame (NV21), or null when it holds none. */
    private String decode(byte[] data, int width, int height) {
        try {
            // The whole frame is the crop area; the luminance plane at the start of NV21 data is
            // enough, and false means no horizontal mirroring.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            Result result = mReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            return result.getText();
        } catch (NotFoundException e) {
            return null;
        } catch (RuntimeException e) {
            return null;
        } finally {
            // The reader is reset after every attempt, whether it succeeds or not.
            mReader.reset();
        }
    }

    private void onScanned(String text) {
        // In caller mode, the raw text goes back without the Base64 unwrapping below.
        if (getIntent().getBooleanExtra(KEY_RETURN_RESULT, false)) {
            Intent data = new Intent();
            data.putExtra(KEY_RESULT_QR_SCAN, true);
            data.putExtra(KEY_RESULT_QR_DATA, text);
            setResult(RESULT_OK, data);
            finish();
            return;
        }
        // Unwrapping first lets the checks below see the app's own link rather than its Base64
        // form.
        text = linkOfOwnCode(text);
        Uri uri = Uri.parse(text);
        if (QRCodeUtils.isInteriorQR(text)) {
            // The id comes from the qrid parameter, else the last path segment: a link ending in
            // /q/123 without qrid gives 123.
            String qrId = uri.getQueryParameter("qrid");
            if (qrId == null) {
                qrId = uri.getLastPathSegment();
            }
            Bundle args = new Bundle();
            args.putString("qrId", qrId);
            QRCodeService.startService(this, QRCodeService.ACTION_GET_QRCODE_INFO, args);
            finish();
        } else if ("http".equalsIgnoreCase(uri.getScheme()) || "https".equalsIgnoreCase(uri.getScheme())) {
            Router.open(this, "zl://browser/i?url=" + Uri.encode(text));
            finish();
        } else {
            // Plain text is only shown; the activity stays open, but since mDone is set, it scans
            // no more.
            mHint.setText(text);
        }
    }

    /** The app's own codes hold their link in Base64 (Encoder): that link; any other text as read. */
    private static String linkOfOwnCode(String text) {
        try {
            String link = QRCodeUtils.isBase64String(text) ? QRCodeUtils.base64ToString(text) : null;
            if (link != null && QRCodeUtils.isInteriorQR(link)) {
                return link;
            }
        } catch (IOException | IllegalArgumentException e) {
            ELog.d(TAG, "not a code of the app: " + text);
        }
        return text;
    }
}
