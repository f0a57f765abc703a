/*
 * Installs itself as the process-wide default uncaught exception handler and remembers the
 * previous one. On a crash it logs and writes the version, device, thread and stack trace to a
 * timestamped temp file. It then hands the exception to the previous handler.
 */
package com.taltevo.android.tools;

import android.content.Context;
import android.os.Build;

import com.taltevo.android.developer.ELog;
import com.taltevo.android.manager.FileManager;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes an uncaught exception's stack trace to a crash file in the temporary folder, then hands
 * the exception on to the handler that was there before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = CrashHandler.class.getSimpleName();
    /**
     * A single instance is created lazily under the class lock, so every init call works on the
     * same handler.
     */
    private static CrashHandler sInstance;

    private Context mContext;
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    private CrashHandler() {
    }

    public static synchronized CrashHandler getInstance() {
        if (sInstance == null) {
            sInstance = new CrashHandler();
        }
        return sInstance;
    }

    public void init(Context context) {
        mContext = context.getApplicationContext();
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // A second init call must not record this handler as its own predecessor, or
        // uncaughtException would call itself endlessly.
        if (current != this) {
            mDefaultHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        ELog.e(TAG, "uncaught exception in " + thread.getName(), ex);
        // The report is saved before handing on, because the previous handler may end the process.
        saveCrashInfo(thread, ex);
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }

    private void saveCrashInfo(Thread thread, Throwable ex) {
        // Timestamps are to the second, so two crashes in the same second share a name, and the
        // FileWriter overwrites the first.
        String time = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        File file = FileManager.getTempFile(mContext, "crash_" + time + ".txt");
        try {
            PrintWriter writer = new PrintWriter(new FileWriter(file));
            try {
                writer.println("version: " + StaticUtils.getVersionName());
                writer.println("device: " + Build.MANUFACTURER + " " + Build.MODEL + ", sdk " + Build.VERSION.SDK_INT);
                writer.println("thread: " + thread.getName());
                ex.printStackTrace(writer);
            } finally {
                writer.close();
            }
        } catch (Exception e) {
            ELog.e(TAG, "cannot save crash info", e);
        }
    }
}
