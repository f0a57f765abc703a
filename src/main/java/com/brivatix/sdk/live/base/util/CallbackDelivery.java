/*
 * Lazily creates one shared instance whose executor posts each runnable to a Handler on the main
 * looper. post() therefore returns at once, and each runnable later runs on the main thread in
 * posting order.
 */
package com.brivatix.sdk.live.base.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public class CallbackDelivery {

    private final Executor mCallbackPoster;

    private static CallbackDelivery instance;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private CallbackDelivery() {
        mCallbackPoster = new Executor() {
            @Override
            public void execute(Runnable command) {
                handler.post(command);
            }
        };
    }

    public static CallbackDelivery getInstance() {
        if (instance == null) {
            instance = new CallbackDelivery();
        }
        return instance;
    }

    public void post(Runnable runnable) {
        mCallbackPoster.execute(runnable);
    }
}
