/*
 * Delivers a screenshot Bitmap to a listener, either directly or through the nested Runnable,
 * which holds the listener and bitmap so the callback runs on whatever thread executes it.
 */
package com.brivatix.sdk.live.base.source;

import android.graphics.Bitmap;

public interface EVScreenShotListener {
    void onScreenShotResult(Bitmap bitmap);

    class EVScreenShotListenerRunable implements Runnable {
        EVScreenShotListener evScreenShotListener;
        Bitmap resultBitmap;

        public EVScreenShotListenerRunable(EVScreenShotListener evScreenShotListener, Bitmap bitmap) {
            this.evScreenShotListener = evScreenShotListener;
            this.resultBitmap = bitmap;
        }

        @Override
        public void run() {
            // A null listener makes run a no-op, and the bitmap is dropped.
            if (evScreenShotListener != null) {
                evScreenShotListener.onScreenShotResult(resultBitmap);
            }
        }
    }
}
