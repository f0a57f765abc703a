/*
 * Smooths the luma plane of each NV21 frame and copies chroma unchanged. onInit must run first,
 * since it allocates the summed-area table that every onFrame refills from scratch before reading
 * it. Each output luma byte depends only on the input frame, so target and source must be
 * different arrays.
 */
package com.brivatix.sdk.live.base.filter.softvideofilter;

import android.content.Context;

/**
 * The beauty filter: smooths skin by blending each luma pixel with the mean of its neighbourhood
 * where the two differ little, so edges (larger differences) stay sharp. Chroma is copied.
 */
public class SkinBlurFilterSoft extends BaseSoftVideoFilter {
    private static final int RADIUS = 2;
    private static final int EDGE_THRESHOLD = 24;

    private int[] mIntegral;

    public SkinBlurFilterSoft(Context context) {
    }

    @Override
    public void onInit(int width, int height) {
        super.onInit(width, height);
        // The extra row and column are never written, so they stay zero, and lookups at index 0
        // need no bounds checks.
        mIntegral = new int[(width + 1) * (height + 1)];
    }

    @Override
    public boolean onFrame(byte[] orignBuff, byte[] targetBuff, long presentationTimeMs, int sequenceNum) {
        int w = SIZE_WIDTH;
        int h = SIZE_HEIGHT;
        // A full NV21 frame is SIZE_Y * 3 / 2 bytes. This also returns false when onInit never ran
        // or onDestroy already cleared the table.
        if (mIntegral == null || orignBuff.length < SIZE_Y * 3 / 2 || targetBuff.length < SIZE_Y * 3 / 2) {
            return false;
        }
        // Summed-area table of the luma plane, so each neighbourhood mean costs four lookups.
        int stride = w + 1;
        for (int y = 0; y < h; y++) {
            int rowSum = 0;
            for (int x = 0; x < w; x++) {
                rowSum += orignBuff[y * w + x] & 0xff;
                // Cell (y+1, x+1) holds the sum of all luma in rows 0..y and columns 0..x: the
                // cell above plus this row's running sum.
                mIntegral[(y + 1) * stride + x + 1] = mIntegral[y * stride + x + 1] + rowSum;
            }
        }
        for (int y = 0; y < h; y++) {
            int y0 = Math.max(0, y - RADIUS);
            // The upper bounds are exclusive and clipped, so a window of radius 2 shrinks at the
            // frame's borders.
            int y1 = Math.min(h, y + RADIUS + 1);
            for (int x = 0; x < w; x++) {
                int x0 = Math.max(0, x - RADIUS);
                int x1 = Math.min(w, x + RADIUS + 1);
                int sum = mIntegral[y1 * stride + x1] - mIntegral[y0 * stride + x1]
                        - mIntegral[y1 * stride + x0] + mIntegral[y0 * stride + x0];
                // The divisor is the clipped window's pixel count. It is 25 inside the frame and 9
                // at the corner (0,0), where x0=0, x1=3, y0=0 and y1=3.
                int mean = sum / ((x1 - x0) * (y1 - y0));
                int p = orignBuff[y * w + x] & 0xff;
                // For example, p=100 and mean=110 differ by 10, which is under 24, so the output
                // is 105. If p=100 and mean=140, the output stays 100.
                targetBuff[y * w + x] = (byte) (Math.abs(p - mean) < EDGE_THRESHOLD ? (p + mean) / 2 : p);
            }
        }
        // Copies SIZE_Y / 2 bytes, the whole interleaved VU plane.
        System.arraycopy(orignBuff, SIZE_Y, targetBuff, SIZE_Y, SIZE_Y / 2);
        return true;
    }

    @Override
    public void onDestroy() {
        mIntegral = null;
    }
}
