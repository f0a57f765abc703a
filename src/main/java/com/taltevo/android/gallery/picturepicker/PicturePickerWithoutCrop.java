package com.taltevo.android.gallery.picturepicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.taltevo.android.core.utils.FileProviderUtil;
import com.taltevo.android.manager.FileManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Takes a picture with the camera, or picks one from the album, and answers its file path as the
 * extra "result-path" (an album picture is copied to a file of the app first).
 */
public class PicturePickerWithoutCrop extends Activity {
    private static final String KEY_TYPE = "picker_type";
    private static final String KEY_PATH = "picture_path";
    public static final String KEY_RESULT_PATH = "result-path";
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_ALBUM = 2;

    private String picturePath;

    public static Intent buildIntent(Context context, PickerType type) {
        Intent intent = new Intent(context, PicturePickerWithoutCrop.class);
        intent.putExtra(KEY_TYPE, type.name());
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            picturePath = savedInstanceState.getString(KEY_PATH);
            return;
        }
        picturePath = FileManager.createImagePath(this);
        try {
            if (PickerType.TYPE_CAMERA.name().equals(getIntent().getStringExtra(KEY_TYPE))) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProviderUtil.fromFile(this, picturePath));
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                startActivityForResult(intent, REQUEST_CAMERA);
            } else {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, REQUEST_ALBUM);
            }
        } catch (android.content.ActivityNotFoundException e) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_PATH, picturePath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        boolean ok = resultCode == RESULT_OK;
        if (ok && requestCode == REQUEST_ALBUM) {
            ok = data != null && data.getData() != null && copy(data.getData(), new File(picturePath));
        }
        if (ok && new File(picturePath).exists()) {
            Intent result = new Intent();
            result.putExtra(KEY_RESULT_PATH, picturePath);
            setResult(RESULT_OK, result);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    private boolean copy(Uri uri, File target) {
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try {
            InputStream in = getContentResolver().openInputStream(uri);
            if (in == null) {
                return false;
            }
            OutputStream out = new FileOutputStream(target);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                in.close();
                out.close();
            }
            return true;
        } catch (IOException | SecurityException e) {
            return false;
        }
    }
}
