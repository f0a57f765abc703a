/*
 * Reads a picture's size without loading its pixels, decodes it with a power-of-two sample size,
 * then scales it down to the requested size, keeping its proportions.
 */
package com.taltevo.android.tools;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;

import java.io.File;

/**
 * Decodes pictures at a size that fits memory, and saves pictures to the gallery.
 */
public class ImageUtils {

    /** Which side of a thumbnail the size bounds: its shorter side reaches it, or its longer side stays within it. */
    public enum Limit {
        MIN_SIZE, MAX_SIZE
    }

    /** The picture's size without decoding it. */
    public static BitmapFactory.Options decodeOptions(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only outWidth and outHeight are filled, and no bitmap is kept; an unreadable file leaves
        // sizes that decodeThumbnail rejects.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options;
    }

    public static Bitmap decodeFile(File file) {
        if (file == null || !file.exists()) {
            return null;
        }
        return BitmapFactory.decodeFile(file.getAbsolutePath());
    }

    /** A thumbnail whose shorter side is about size pixels (never up-scaled). */
    public static Bitmap decodeThumbnail(String path, int size) {
        return decodeThumbnail(path, size, Limit.MIN_SIZE);
    }

    public static Bitmap decodeThumbnail(String path, int size, Limit limit) {
        if (path == null || size <= 0) {
            return null;
        }
        BitmapFactory.Options bounds = decodeOptions(path);
        int width = bounds.outWidth;
        int height = bounds.outHeight;
        if (width <= 0 || height <= 0) {
            return null;
        }
        int side = limit == Limit.MAX_SIZE ? Math.max(width, height) : Math.min(width, height);
        float scale = (float) size / side;
        int sampleSize = 1;
        // Takes the largest power of two that keeps the sampled side at or above size: for side
        // 3000 and size 700, 1500 and 750 pass, 375 fails, so 4.
        while (side / (sampleSize * 2) >= size) {
            sampleSize *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // When size is at least the chosen side, sampleSize stays 1 and the decode is returned
        // unscaled.
        if (bitmap == null || scale >= 1f) {
            return bitmap;
        }
        // Targets come from the original dimensions: 3000 by 4000 with MIN_SIZE and size 700
        // scales by 700/3000, which gives 700 by 933.
        int targetWidth = Math.max(1, Math.round(width * scale));
        int targetHeight = Math.max(1, Math.round(height * scale));
        if (bitmap.getWidth() <= targetWidth && bitmap.getHeight() <= targetHeight) {
            return bitmap;
        }
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, true);
        // createScaledBitmap can return its input, which must then not be recycled.
        if (scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }

    /** Saves a picture to the gallery and gives its uri as text, or null when it failed. */
    public static String insertImage(ContentResolver resolver, Bitmap bitmap, String title, String description) {
        return MediaStore.Images.Media.insertImage(resolver, bitmap, title, description);
    }
}
