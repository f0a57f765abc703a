/*
 * A process-wide singleton runs each request as one task on a thread pool. send builds the full
 * address and records the task's Future; execute does the blocking HTTP exchange and picks the
 * callback; post hands that callback to the main looper. mPending is the only state shared between
 * callers and cancelRequest. Cancelling interrupts the worker thread, and execute checks that flag
 * before it posts anything.
 */
package com.brivatix.sdk.core.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.brivatix.sdk.core.util.Logger;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Future;
import java.util.zip.GZIPOutputStream;

/**
 * Sends the SDK's HTTP requests on a worker thread and answers on the main thread: the body as text
 * or read by Gson into the given type on a 2xx status, onError with the status otherwise, onFailure
 * when the service cannot be reached or the body cannot be read. The url passed to the callback is
 * the full request address. Parameters are appended to the url, which ends in "?" or "&" when the
 * caller has them added.
 */
public class RequestHelper {
    private static final String TAG = RequestHelper.class.getSimpleName();
    /**
     * Used both for opening the connection and for each read, so a stalled service ends in
     * onFailure after about ten seconds per stage.
     */
    private static final int TIMEOUT_MS = 10 * 1000;
    private static RequestHelper sInstance;

    /**
     * A cached pool starts a thread whenever none is idle, so requests run in parallel with no
     * fixed limit.
     */
    private final ExecutorService mExecutor = Executors.newCachedThreadPool();
    /**
     * Bound to the main looper, so every callback runs on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Gson mGson = new Gson();
    /**
     * Copy-on-write, so cancelRequest can iterate while send adds from another thread.
     */
    private final CopyOnWriteArrayList<Future<?>> mPending = new CopyOnWriteArrayList<>();

    private RequestHelper() {
    }

    /**
     * The context is neither kept nor used; the first call creates the instance and later calls
     * return it.
     */
    public static synchronized RequestHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new RequestHelper();
        }
        return sInstance;
    }

    /** Drops every request still running; their callbacks are not called. */
    public void cancelRequest() {
        // cancel(true) also interrupts a task that is already running; a task not yet started
        // never runs.
        for (Future<?> f : mPending) {
            f.cancel(true);
        }
        mPending.clear();
    }

    /**
     * The Safely variants send the given headers on the request; the other GET variants send none.
     */
    public <T> void getGsonSafely(String url, Map<String, String> params, Map<String, String> headers,
                                  Class<T> clazz, MyRequestCallBack<T> callBack) {
        send("GET", url, params, headers, null, false, clazz, callBack);
    }

    public <T> void getAsGson(String url, Map<String, String> params, Class<T> clazz, MyRequestCallBack<T> callBack) {
        send("GET", url, params, null, null, false, clazz, callBack);
    }

    public void getStringSafely(String url, Map<String, String> params, Map<String, String> headers,
                                MyRequestCallBack<String> callBack) {
        send("GET", url, params, headers, null, false, String.class, callBack);
    }

    public void getAsString(String url, Map<String, String> params, MyRequestCallBack<String> callBack) {
        send("GET", url, params, null, null, false, String.class, callBack);
    }

    /**
     * The body must not be null: it is turned into text on the caller's thread, before any
     * callback could report a failure.
     */
    public void postAsString(String url, JSONObject body, Map<String, String> params, MyRequestCallBack<String> callBack) {
        send("POST", url, params, null, body.toString(), false, String.class, callBack);
    }

    /**
     * Same as postAsString, but the bytes are gzip-compressed and marked with Content-Encoding:
     * gzip.
     */
    public void postAsGzip(String url, JSONObject body, Map<String, String> params, MyRequestCallBack<String> callBack) {
        send("POST", url, params, null, body.toString(), true, String.class, callBack);
    }

    private <T> void send(final String method, String url, Map<String, String> params, final Map<String, String> headers,
                          final String body, final boolean gzip, final Class<T> clazz, final MyRequestCallBack<T> callBack) {
        final String fullUrl = params == null || params.isEmpty() ? url : RequestUtil.assembleUrlWithParams(url, params);
        // Pruning finished tasks first keeps the list from growing with every request.
        mPending.removeIf(f -> f.isDone());
        mPending.add(mExecutor.submit(new Runnable() {
            @Override
            public void run() {
                execute(method, fullUrl, headers, body, gzip, clazz, callBack);
            }
        }));
    }

    private <T> void execute(String method, final String url, Map<String, String> headers, String body, boolean gzip,
                             Class<T> clazz, final MyRequestCallBack<T> callBack) {
        HttpURLConnection conn = null;
        try {
            // Any failure from here on, including a malformed url, lands in the catch and reaches
            // onFailure.
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod(method);
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            if (headers != null) {
                for (Map.Entry<String, String> e : headers.entrySet()) {
                    conn.setRequestProperty(e.getKey(), e.getValue());
                }
            }
            if (body != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                if (gzip) {
                    conn.setRequestProperty("Content-Encoding", "gzip");
                }
                // Closing the GZIPOutputStream writes its trailer, so this block must end before
                // the response is read.
                try (OutputStream out = gzip ? new GZIPOutputStream(conn.getOutputStream()) : conn.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            final int code = conn.getResponseCode();
            final boolean ok = code >= 200 && code < 300;
            // An error status may come with no error stream; read turns that null into "", so
            // onError still gets text.
            final String text = read(ok ? conn.getInputStream() : conn.getErrorStream());
            // A cancelled task returns silently here, after the network work, so none of its
            // callbacks run.
            if (Thread.currentThread().isInterrupted()) {
                return;
            }
            if (!ok) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onError(url, code, text);
                    }
                });
                return;
            }
            // For String the text passes through unchanged; any other type is parsed by Gson, and
            // a parse error falls into the catch as onFailure.
            final T result = clazz == String.class ? clazz.cast(text) : mGson.fromJson(text, clazz);
            // Gson gives null for an empty body; throwing here turns that into onFailure rather
            // than onSuccess with null.
            if (result == null) {
                throw new JsonSyntaxException("empty body");
            }
            post(new Runnable() {
                @Override
                public void run() {
                    callBack.onSuccess(url, result);
                }
            });
        } catch (final IOException | RuntimeException e) {
            Logger.e(TAG, "request failed: " + url + ", " + e);
            if (!Thread.currentThread().isInterrupted()) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        // String.valueOf turns a missing message into the text "null".
                        callBack.onFailure(url, String.valueOf(e.getMessage()));
                    }
                });
            }
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void post(Runnable r) {
        mHandler.post(r);
    }

    /**
     * Reads the whole stream into memory and decodes it as UTF-8; the stream is closed when done.
     */
    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try (InputStream is = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = is.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}
