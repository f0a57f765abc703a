/*
 * Adjusts the encoder bitrate from how much video is waiting in the native send buffer.
 * startMonitoring schedules a Timer task that first runs after 5000 ms and then every 2000 ms. On
 * each run it reads the buffered video duration from FfmpegNdk and sorts it into one of four
 * bands. It calls streamer.setBitrate only when the band differs from the previous sample's band,
 * then forwards the native connection status to the streamer. cancelMonitoring has an effect only
 * after startMonitoring has run, and getThreshold needs startMonitoring to have created the
 * counter first.
 */
package com.brivatix.sdk.live.base.streamer;

import com.brivatix.sdk.core.util.Logger;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 流控
 *
 */
public class TrafficObserver {

    private static final String TAG = TrafficObserver.class.getSimpleName();
    private int offset;
    /**
     * Null until startMonitoring sets it to 1, so getThreshold throws NullPointerException before
     * monitoring starts.
     */
    private AtomicInteger threshold;
    private int increasingCounter = 0;
    private int decreasingCounter = 0;
    private Timer timer;
    private static final int RTMP_VIDEO_BUFFER_FULL_THRESHOLD = 30; // 当缓冲区满超过x次时进行报警
    private static final int SAMPLING_RATE = 2000; //采样周期
    private static final int CHECK_BUFF_INTERVAL = 5000; //流控首次检查延迟
    private static final int RTMP_VIDEO_BUFFER_PERCENT = 90;
    private AtomicBoolean hasBeenStarted = new AtomicBoolean(false);
    private RtmpStreamer streamer = null;

    private int bufferUse = 0; //缓冲区占用
    private int bufferFullCount = 0;
    private int baseBitrate = 0;
    /**
     * -1 means no sample has been taken yet, which makes the first tick always set a bitrate; it
     * is not reset by startMonitoring.
     */
    private int lastBufferDuration = -1;

    public TrafficObserver(RtmpStreamer streamer, int baseBitrate) {
        this.streamer = streamer;
        this.baseBitrate = baseBitrate;
    }

    public void startMonitoring() {
        threshold = new AtomicInteger(1);
        offset = 0;
        increasingCounter = 0;
        decreasingCounter = 0;

        // The task runs on the Timer's own background thread, which is the only caller of
        // updateBitrate.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                updateBitrate();
            }
        }, CHECK_BUFF_INTERVAL, SAMPLING_RATE);

        // Set after scheduling, so calling cancelMonitoring before this point does nothing.
        hasBeenStarted.set(true);
    }

    public void cancelMonitoring() {
        if (hasBeenStarted.get()) {
            // A cancelled Timer cannot be reused; monitoring again requires startMonitoring, which
            // builds a new Timer.
            timer.cancel();
        }
    }

    /**
     * Bands are 4000 and up (bitrate 50), 2000 to 3999 (100), 200 to 1999 (300), and below 200
     * (500). Example: if the last sample was 1500 and the new one is 2500, 1500 is below 2000, so
     * setBitrate(100) is called. If the next sample is 3000, the last value of 2500 already falls
     * in the same band, so nothing is called.
     */
    private void updateBitrate() {
        int videoBuffDuration = (int) FfmpegNdk.getVideoFrameDuration();
        if (streamer != null) {
            if (videoBuffDuration >= 4000) {
                if (lastBufferDuration < 4000 || lastBufferDuration == -1) {
                    Logger.w(TAG, "update encoder bitrate to 50, because video buffer duration was " + videoBuffDuration);
                    streamer.setBitrate(50);
                }
            } else if (videoBuffDuration >= 2000) {
                if (lastBufferDuration < 2000 || lastBufferDuration >= 4000 || lastBufferDuration == -1) {
                    Logger.w(TAG, "update encoder bitrate to 100, because video buffer duration was " + videoBuffDuration);
                    streamer.setBitrate(100);
                }
            } else if (videoBuffDuration >= 200) {
                if (lastBufferDuration < 200 || lastBufferDuration >= 2000 || lastBufferDuration == -1) {
                    Logger.w(TAG, "update encoder bitrate to 300, because video buffer duration was " + videoBuffDuration);
                    streamer.setBitrate(300);
                }
            } else {
                if (lastBufferDuration >= 200 || lastBufferDuration == -1) {
                    Logger.w(TAG, "update encoder bitrate to 500, because video buffer duration was " + videoBuffDuration);
                    streamer.setBitrate(500);
                }
            }
            // Stored after the comparison so the next tick compares against this sample.
            lastBufferDuration = videoBuffDuration;
            // Sent on every tick, whether or not the bitrate changed.
            streamer.notifyConnectionStatus(FfmpegNdk.getConnectStatus());
        }
    }

    private void getPacketStatus() {
        int[] bufUse = FfmpegNdk.getVideoBufferUse();
        // Integer percentage, e.g. 45 used of 50 gives 90, which is not above 90 and so falls into
        // the band above 50.
        int vBufUsePercent = bufUse[0] * 100 / bufUse[1];
        if (streamer != null) {
            if (vBufUsePercent > RTMP_VIDEO_BUFFER_PERCENT) {
                if (bufferUse <= RTMP_VIDEO_BUFFER_PERCENT) {
                    Logger.d(TAG, "set encoder bitrate 300. " + bufferUse + " -> " + vBufUsePercent);
                    streamer.setBitrate(300);
                }
                bufferFullCount++;
            } else if (vBufUsePercent > 50) {
                if (bufferUse <= 50 || bufferUse > 70) {
                    Logger.d(TAG, "set encoder bitrate 400. " + bufferUse + " -> " + vBufUsePercent);
                    streamer.setBitrate(300);
                }
                bufferFullCount = 0;
            } else if (vBufUsePercent > 30) {
                if (bufferUse <= 30 || bufferUse > 50) {
                    Logger.d(TAG, "set encoder bitrate 500. " + bufferUse + " -> " + vBufUsePercent);
                    streamer.setBitrate(400);
                }
                bufferFullCount = 0;
            } else if (vBufUsePercent > 10) {
                if (bufferUse <= 10 || bufferUse > 30) {
                    Logger.d(TAG, "set encoder bitrate 600. " + bufferUse + " -> " + vBufUsePercent);
                    streamer.setBitrate(500);
                }
                bufferFullCount = 0;
            } else {
                if (bufferUse > 10) {
                    Logger.d(TAG, "set encoder bitrate 700. " + bufferUse + " -> " + vBufUsePercent);
                    streamer.setBitrate(700);
                }
                bufferFullCount = 0;
            }
            bufferUse = vBufUsePercent;
            // bufferFullCount counts consecutive samples above 90 percent and is reset by any
            // lower sample; more than 30 in a row reports a full buffer instead of the connection
            // status.
            if (bufferFullCount > RTMP_VIDEO_BUFFER_FULL_THRESHOLD) {
                streamer.notifyBufferFulled();
            } else {
                streamer.notifyConnectionStatus(FfmpegNdk.getConnectStatus());
            }
        }
    }


    public void increaseThreshHold() {
        if (hasBeenStarted.get()) {
        }
    }

    public int getThreshold() {
        return threshold.get();
    }


}
