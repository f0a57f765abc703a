/*
 * Each public method names one event and passes its fields to add as alternating key and value
 * arguments; module picks liveplay or vodplay from the live flag. add builds the record, stamps
 * it, stores it in the shared bounded list and logs it. All of this runs under the class lock, so
 * concurrent callers cannot grow the list past its bound.
 */
package com.brivatix.sdk.core.stats.logcollector;

import com.brivatix.sdk.core.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the SDK's init and playback quality records, one JSON object each with the action and
 * the time it was taken, keeping the latest MAX_RECORDS of them; each record is also written to
 * the log.
 */
public class LogCollector {
    private static final String TAG = LogCollector.class.getSimpleName();
    /**
     * Once 200 records are held, each new one drops the oldest.
     */
    private static final int MAX_RECORDS = 200;
    private static final List<JSONObject> sRecords = new ArrayList<>();

    public static void initSdkLog(String url, int delay, int errCode, String msg, boolean success) {
        // success is stored as 1 or 0 rather than as a boolean.
        add("sdk", "initsdk", "url", url, "delay", delay, "errcode", errCode, "errmsg", msg, "success", success ? 1 : 0);
    }

    public static void playbackStart(String vid, String nid, boolean isLive, String ip, String url) {
        add(module(isLive), "start", "vid", vid, "nid", nid, "sip", ip, "url", url);
    }

    public static void playbackEvent(String vid, String nid, int type, boolean isLive) {
        add(module(isLive), "event", "vid", vid, "nid", nid, "type", type);
    }

    public static void playbackBufferingEnd(String vid, String extra, int duration, boolean isLive) {
        add(module(isLive), "bufferingend", "vid", vid, "extra", extra, "duration", duration);
    }

    public static void playbackPrepared(String vid, String extra, int type, int openTime, boolean isLive) {
        add(module(isLive), "prepared", "vid", vid, "extra", extra, "type", type, "opentime", openTime);
    }

    public static void playbackError(String vid, String extra, int fwErr, int implErr, boolean isLive) {
        add(module(isLive), "error", "vid", vid, "extra", extra, "fwerr", fwErr, "implerr", implErr);
    }

    public static void playbackStatistics(String vid, String extra, boolean live, String url, String sip, int speed,
                                          int downloadSize, int percent) {
        add(module(live), "statistics", "vid", vid, "extra", extra, "url", url, "sip", sip, "speed", speed,
                "downloadsize", downloadSize, "percent", percent);
    }

    private static String module(boolean isLive) {
        return isLive ? "liveplay" : "vodplay";
    }

    /**
     * keyValues must alternate a String key and its value: ("vid", "v1", "type", 3) gives
     * {"vid":"v1","type":3} beside module, action and pts.
     */
    private static synchronized void add(String module, String action, Object... keyValues) {
        JSONObject record = new JSONObject();
        try {
            record.put("module", module);
            record.put("action", action);
            // Wall-clock milliseconds at the moment the record is built.
            record.put("pts", System.currentTimeMillis());
            for (int i = 0; i < keyValues.length; i += 2) {
                // org.json drops a key whose value is null, so an absent vid or url is left out of
                // the record.
                record.put((String) keyValues[i], keyValues[i + 1]);
            }
        } catch (JSONException e) {
            Logger.e(TAG, "bad record: " + e.getMessage());
            return;
        }
        if (sRecords.size() == MAX_RECORDS) {
            // Index 0 is the oldest record, since records are always appended at the end.
            sRecords.remove(0);
        }
        sRecords.add(record);
        Logger.d(TAG, record.toString());
    }
}
