/*
 * addLiveStatistics drives the work. sample appends one row of four loads to mSamples,
 * getQualityStatistics averages every row since the last clearSampleList, and ApiHelper reports
 * that average with the caller's stream data. The previous sample's wall clock, app CPU time and
 * device jiffies are kept, so each new row measures only the interval since then. That state is
 * read and written only under the instance lock.
 */
package com.brivatix.sdk.core.stats;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;
import android.os.SystemClock;

import com.brivatix.sdk.core.bean.StreamerStatistics;
import com.brivatix.sdk.core.net.ApiHelper;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Samples CPU and memory load each time the streamer hands in its periodic statistics, and sends
 * both as one heartbeat through ApiHelper. CPU load is measured between two samples, so the first
 * sample counts 0.
 */
public class QualityDataHandler {
    private static QualityDataHandler sInstance;

    private final Context mContext;
    /**
     * Each row is {cpuTotal, cpuAM, memUsed, memAM} in percent; the list grows until
     * clearSampleList is called.
     */
    private final List<float[]> mSamples = new ArrayList<>();
    private long mLastWall;
    private long mLastAppCpu;
    private long[] mLastDeviceCpu;

    private QualityDataHandler(Context context) {
        // Keeping the application context means the singleton never holds on to an activity.
        mContext = context.getApplicationContext();
    }

    public static synchronized QualityDataHandler getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new QualityDataHandler(context);
        }
        return sInstance;
    }

    public synchronized void clearSampleList() {
        mSamples.clear();
    }

    public void addLiveStatistics(String lid, String url, int delay, String nid, StreamerStatistics statistics, String sip) {
        sample();
        ApiHelper.getInstance(mContext).reportLiveStatistics(lid, url, sip, delay, nid, statistics, getQualityStatistics());
    }

    /** The average of the samples taken since the list was last cleared. */
    public synchronized QualityStatistics getQualityStatistics() {
        float[] sum = new float[4];
        for (float[] s : mSamples) {
            for (int i = 0; i < 4; i++) {
                sum[i] += s[i];
            }
        }
        // max(1, ...) keeps an empty list from dividing by zero, so all four averages are then 0.
        int n = Math.max(1, mSamples.size());
        // totalMem is in bytes, so 4294967296 gives 4096 MB.
        return new QualityStatistics(sum[0] / n, sum[1] / n, sum[2] / n, sum[3] / n, getMemInfo().totalMem / (1024 * 1024));
    }

    private synchronized void sample() {
        long wall = SystemClock.elapsedRealtime();
        long appCpu = Process.getElapsedCpuTime();
        long[] deviceCpu = readDeviceCpu();
        int cores = Runtime.getRuntime().availableProcessors();
        float cpuAM = 0;
        float cpuTotal = 0;
        // The first sample, or a clock that did not advance, leaves cpuAM at 0. For example, 400
        // ms of app CPU over 1000 ms on 4 cores gives 100*400/4000 = 10%.
        if (mLastWall != 0 && wall > mLastWall) {
            cpuAM = 100f * (appCpu - mLastAppCpu) / ((wall - mLastWall) * cores);
        }
        // The busy share of all jiffies between the two readings: 300 busy out of 1200 gives 25%.
        if (mLastDeviceCpu != null && deviceCpu != null && deviceCpu[0] > mLastDeviceCpu[0]) {
            cpuTotal = 100f * (deviceCpu[1] - mLastDeviceCpu[1]) / (deviceCpu[0] - mLastDeviceCpu[0]);
        }
        // Stored only after computing, so the next sample measures from this one.
        mLastWall = wall;
        mLastAppCpu = appCpu;
        mLastDeviceCpu = deviceCpu;

        ActivityManager.MemoryInfo mem = getMemInfo();
        Runtime rt = Runtime.getRuntime();
        float memUsed = mem.totalMem == 0 ? 0 : 100f * (mem.totalMem - mem.availMem) / mem.totalMem;
        // App memory is the Java heap in use, as a share of the whole device's memory.
        float memAM = mem.totalMem == 0 ? 0 : 100f * (rt.totalMemory() - rt.freeMemory()) / mem.totalMem;
        mSamples.add(new float[]{cpuTotal, cpuAM, memUsed, memAM});
    }

    private ActivityManager.MemoryInfo getMemInfo() {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info;
    }

    /** All and busy jiffies from the "cpu" line of /proc/stat; null where the system hides it. */
    private static long[] readDeviceCpu() {
        try (BufferedReader r = new BufferedReader(new FileReader("/proc/stat"))) {
            // The first line is the summed "cpu" line. Its fields after the label are jiffy
            // counts; field 4 is idle and field 5 is iowait, and both count as not busy.
            String[] f = r.readLine().trim().split("\\s+");
            long all = 0;
            for (int i = 1; i < f.length; i++) {
                all += Long.parseLong(f[i]);
            }
            long idle = Long.parseLong(f[4]) + (f.length > 5 ? Long.parseLong(f[5]) : 0);
            return new long[]{all, all - idle};
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }
}
