/*
 * Runs each update request on the IntentService worker thread and answers only with local
 * broadcasts. A missing path, or one that is not a regular file, gets one BROADCAST_ERROR carrying
 * ERROR_FILE_NOT_FOUND. Any other request gets one BROADCAST_PROGRESS with step -1 for part 1 of
 * 1, then a BROADCAST_ERROR carrying ERROR_DEVICE_DISCONNECTED. Callers put the EXTRA_* keys on
 * the start intent and read them back from the broadcasts. Listeners must register with
 * LocalBroadcastManager, because nothing is sent as a system broadcast.
 */
package com.taltevo.android.plugin.bt.upgrade;

import android.app.IntentService;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import java.io.File;

/**
 * Stand-in for the lock's firmware update engine (DFU over Bluetooth), which is not rebuilt: it
 * takes the update request, reports that it is connecting, then reports an error, since it has no
 * device side to load the firmware into. Its extras and broadcasts are those that callers use.
 */
public class DfuBaseService extends IntentService {

    public static final String EXTRA_DEVICE_ADDRESS = "no.nordicsemi.android.dfu.extra.EXTRA_DEVICE_ADDRESS";
    public static final String EXTRA_DEVICE_NAME = "no.nordicsemi.android.dfu.extra.EXTRA_DEVICE_NAME";
    public static final String EXTRA_MIME_TYPE = "no.nordicsemi.android.dfu.extra.EXTRA_MIME_TYPE";
    public static final String EXTRA_FILE_TYPE = "no.nordicsemi.android.dfu.extra.EXTRA_FILE_TYPE";
    public static final String EXTRA_FILE_PATH = "no.nordicsemi.android.dfu.extra.EXTRA_FILE_PATH";
    public static final String EXTRA_FILE_URI = "no.nordicsemi.android.dfu.extra.EXTRA_FILE_URI";
    public static final String MIME_TYPE_OCTET_STREAM = "application/octet-stream";
    public static final int TYPE_APPLICATION = 4;

    /**
     * These are the actions of the local broadcasts; onHandleIntent sends only PROGRESS and ERROR.
     */
    public static final String BROADCAST_PROGRESS = "no.nordicsemi.android.dfu.broadcast.BROADCAST_PROGRESS";
    public static final String BROADCAST_ERROR = "no.nordicsemi.android.dfu.broadcast.BROADCAST_ERROR";
    public static final String BROADCAST_LOG = "no.nordicsemi.android.dfu.broadcast.BROADCAST_LOG";
    /** The progress in percent, a negative step (-1: connecting), or the error code. */
    public static final String EXTRA_DATA = "no.nordicsemi.android.dfu.extra.EXTRA_DATA";
    public static final String EXTRA_PART_CURRENT = "no.nordicsemi.android.dfu.extra.EXTRA_PART_CURRENT";
    public static final String EXTRA_PARTS_TOTAL = "no.nordicsemi.android.dfu.extra.EXTRA_PARTS_TOTAL";

    /** No device answered the update. */
    public static final int ERROR_DEVICE_DISCONNECTED = 0x1000;
    /** The firmware file is missing. */
    public static final int ERROR_FILE_NOT_FOUND = 0x1001;

    public DfuBaseService() {
        // The name labels the worker thread, and queued intents are handled on it one at a time.
        super("DfuBaseService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Nothing is broadcast for a null intent, so listeners see neither progress nor an error
        // for it.
        if (intent == null) {
            return;
        }
        String path = intent.getStringExtra(EXTRA_FILE_PATH);
        // The path must name an existing regular file, so a directory path also gets
        // ERROR_FILE_NOT_FOUND.
        if (path == null || !new File(path).isFile()) {
            sendError(ERROR_FILE_NOT_FOUND);
            return;
        }
        // EXTRA_DATA -1 marks the connecting step rather than a percent, and part 1 of a total of
        // 1 goes with it.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(BROADCAST_PROGRESS)
                .putExtra(EXTRA_DATA, -1).putExtra(EXTRA_PART_CURRENT, 1).putExtra(EXTRA_PARTS_TOTAL, 1));
        // This error always follows the progress broadcast, so a listener sees connecting, then
        // this error, and never a percent.
        sendError(ERROR_DEVICE_DISCONNECTED);
    }

    /**
     * Every error goes out as a BROADCAST_ERROR with its code under EXTRA_DATA, the same key that
     * progress uses for its value.
     */
    private void sendError(int error) {
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(BROADCAST_ERROR).putExtra(EXTRA_DATA, error));
    }
}
