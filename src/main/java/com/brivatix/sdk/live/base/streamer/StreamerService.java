/*
 * onStartCommand reads the action and streamer index from the intent's extras. It queues runAction
 * on a single worker thread, so callers never block the main thread and actions run strictly in
 * arrival order. runAction then looks up the streamer and calls the matching method.
 */
package com.brivatix.sdk.live.base.streamer;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.brivatix.sdk.core.util.Logger;
import com.brivatix.sdk.live.base.util.Constants;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs a streamer's start, stop, bitrate change and picture actions off the main thread, one at a
 * time in the order sent, since starting and stopping block. The streamer is found in
 * RtmpStreamerFactory by the index the intent carries; an action for an index that has been
 * returned does nothing.
 */
public class StreamerService extends Service {
    private static final String TAG = StreamerService.class.getSimpleName();

    /**
     * A single thread means a stop queued after a start runs only once that start has returned.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or one without extras queues nothing.
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras != null) {
            // Missing extras default to -1, which falls into the unknown-action log or the
            // no-streamer log.
            final int action = extras.getInt(Constants.SCOPE, -1);
            final int index = extras.getInt(Constants.STREAM_INDEX, -1);
            mExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    runAction(action, index);
                }
            });
        }
        // A killed service is not recreated, so queued actions lost with the process are not
        // replayed.
        return START_NOT_STICKY;
    }

    private void runAction(int action, int index) {
        // The lookup happens when the action runs, not when it is sent, so an index returned in
        // between is skipped.
        RtmpStreamer streamer = (RtmpStreamer) RtmpStreamerFactory.getInstance().getStreamer(index);
        if (streamer == null) {
            Logger.w(TAG, "no streamer for index " + index);
            return;
        }
        switch (action) {
            case Constants.ACTION_START_STREAMER:
                streamer.start();
                break;
            case Constants.ACTION_STOP_STREAMER:
                streamer.stopAsync();
                break;
            case Constants.ACTION_CHANGE_BITRATE:
                streamer.changeVideoBitRate();
                break;
            case Constants.ACTION_TAKE_PIC:
                streamer.doTakePicture();
                break;
            default:
                Logger.w(TAG, "unknown action " + action);
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Already queued actions still run; later ones are rejected.
        mExecutor.shutdown();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
