package com.taltevo.android.gallery.picturepicker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Takes a picture with the camera, or picks one from the album (through PicturePickerWithoutCrop),
 * crops it to the aspect of width x height and scales it to that size (0, 0 keeps the picture's
 * size), and writes it as JPEG to the path the caller gave; the caller reads that path on RESULT_OK.
 */
public class PicturePicker extends Activity {
    public enum TYPE {
        TYPE_CAMERA,
        TYPE_ALBUM
    }

    private static final String KEY_TYPE = "picker_type";
    private static final String KEY_WIDTH = "width";
    private static final String KEY_HEIGHT = "height";
    private static final String KEY_PATH = "path";
    private static final int REQUEST_PICK = 1;

    public static void action(Activity activity, int requestCode, TYPE type, int width, int height, String path) {
        activity.startActivityForResult(buildIntent(activity, type, width, height, path), requestCode);
    }

    public static void action(Fragment fragment, int requestCode, TYPE type, int width, int height, String path) {
        fragment.startActivityForResult(buildIntent(fragment.getActivity(), type, width, height, path), requestCode);
    }

    private static Intent buildIntent(Activity activity, TYPE type, int width, int height, String path) {
        Intent intent = new Intent(activity, PicturePicker.class);
        intent.putExtra(KEY_TYPE, type.name());
        intent.putExtra(KEY_WIDTH, width);
        intent.putExtra(KEY_HEIGHT, height);
        intent.putExtra(KEY_PATH, path);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            PickerType type = PickerType.valueOf(getIntent().getStringExtra(KEY_TYPE));
            startActivityForResult(PicturePickerWithoutCrop.buildIntent(this, type), REQUEST_PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String picked = resultCode == RESULT_OK && data != null
                ? data.getStringExtra(PicturePickerWithoutCrop.KEY_RESULT_PATH) : null;
        String path = getIntent().getStringExtra(KEY_PATH);
        if (picked != null && path != null
                && crop(picked, path, getIntent().getIntExtra(KEY_WIDTH, 0), getIntent().getIntExtra(KEY_HEIGHT, 0))) {
            Intent result = new Intent();
            result.putExtra(PicturePickerWithoutCrop.KEY_RESULT_PATH, path);
            setResult(RESULT_OK, result);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    private static boolean crop(String source, String target, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return false;
        }
        int sample = 1;
        while (width > 0 && height > 0 && options.outWidth / (sample * 2) >= width
                && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(source, options);
        if (bitmap == null) {
            return false;
        }
        if (width > 0 && height > 0) {
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            int cropW = Math.min(w, h * width / height);
            int cropH = Math.min(h, w * height / width);
            Bitmap cropped = Bitmap.createBitmap(bitmap, (w - cropW) / 2, (h - cropH) / 2, cropW, cropH);
            bitmap = Bitmap.createScaledBitmap(cropped, width, height, true);
        }
        File file = new File(target);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            return false;
        }
    }
}
