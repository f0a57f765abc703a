/*
 * Opens the system camera, has it write the photo to a chosen file, and returns a JSON description
 * of that file as the resultJson extra. It only does this when launched with launch-mode json, and
 * the arg extra may ask for a thumbnail. After the camera returns, the file is measured on a
 * thread pool while a progress dialog shows, and the result is set just before finishing.
 */
package com.taltevo.android.browser.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Window;

import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.core.threadpool.Future;
import com.taltevo.android.core.threadpool.FutureListener;
import com.taltevo.android.core.threadpool.ThreadPool;
import com.taltevo.android.manager.FileManager;
import com.taltevo.android.manager.ToastManager;
import com.taltevo.android.support.json.JSONException;
import com.taltevo.android.support.json.JSONObject;
import com.taltevo.android.tools.ImageUtils;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 内置只包含拍摄功能的Activity
 */
public class Camera extends BaseFragmentActivity {
    private static final int REQUEST_CODE_CAMERA = 0;

    private String currentPicturePath;

    private boolean withThumbnail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate, since a window feature has to be requested before any
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // Any other launch mode, or none, finishes at once without a result.
        boolean launchedByJson = "json".equalsIgnoreCase(getIntent().getStringExtra("launch-mode"));
        if (launchedByJson) {
            try {
                // A malformed arg shows a toast and finishes without starting the camera.
                JSONObject arg = new JSONObject(getIntent().getStringExtra("arg"));
                withThumbnail = arg.getBoolean("withThumbnail", false);
            } catch (JSONException e) {
                e.printStackTrace();
                ToastManager.showToastShort(this, "输入参数错误");
                finish();
                return;
            }
            currentPicturePath = FileManager.createImagePath(this);
            Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // EXTRA_OUTPUT makes the camera write the full-size image to currentPicturePath, which
            // onActivityResult checks later.
            intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(
                    currentPicturePath)));
            startActivityForResult(intentCamera, REQUEST_CODE_CAMERA);
        } else {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only one request is ever started, so requestCode is not checked. A cancelled capture, or
        // a missing file, finishes without setting a result.
        if (resultCode == Activity.RESULT_OK) {
            if (new File(currentPicturePath).exists()) {
                makeResult();
                return;
            }
        }
        finish();
    }

    private void makeResult() {
        showProgressDialog(7);
        TaltevoApp.getThreadPool().submit(new ThreadPool.Job<String>() {
            @Override
            public String run(ThreadPool.JobContext jc) {
                String picturePath = currentPicturePath;

                JSONObject ret = new JSONObject();
                ret.put("url", "file://" + picturePath);

                BitmapFactory.Options options = new BitmapFactory.Options();
                // Decoding bounds only fills outWidth and outHeight without loading pixels.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(picturePath, options);
                ret.put("width", options.outWidth);
                ret.put("height", options.outHeight);
                ret.put("size", new File(picturePath).length());

                if (withThumbnail) {
                    Bitmap bitmap = ImageUtils.decodeThumbnail(picturePath, 200);
                    ret.put("thumbnailWidth", bitmap.getWidth());
                    ret.put("thumbnailHeight", bitmap.getHeight());
                    try {
                        // The name uses the photo path's hash, so the same photo path always maps
                        // to the same thumbnail file, which is overwritten.
                        File output = FileManager.getTempFile(Camera.this, "thumbnail"
                                + picturePath.hashCode() + ".jpg");
                        ret.put("thumbnailUrl", "file://" + output.getAbsolutePath());
                        FileOutputStream outputStream = new FileOutputStream(output);
                        bitmap.compress(Bitmap.CompressFormat.PNG, 90, outputStream);
                        outputStream.flush();
                        outputStream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                return ret.toString();
            }
        }, new FutureListener<String>() {
            @Override
            public void onFutureDone(Future<String> future) {
                // Runs once the job is done. The JSON string the job returned becomes the
                // resultJson extra sent back with RESULT_OK.
                hideProgressDialog();
                Intent data = new Intent();
                data.putExtra("resultJson", future.get());
                setResult(RESULT_OK, data);
                finish();
            }
        }, true);
    }
}
