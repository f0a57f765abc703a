/*
 * A static facade that routes SDK quality, streaming and playback events to reporting helpers.
 * Once init stores a context, the guarded methods hand their arguments to the ApiHelper or
 * QualityDataHandler singletons obtained from that context. Before init, those methods do nothing.
 * The playback methods pass straight to LogCollector and never look at the context.
 * getQualityStatistics returns null until init has run.
 */
package com.brivatix.sdk.core.stats;

import android.content.Context;

import com.brivatix.sdk.core.bean.StreamerStatistics;
import com.brivatix.sdk.core.net.ApiHelper;
import com.brivatix.sdk.core.stats.logcollector.LogCollector;
import com.brivatix.sdk.core.util.Logger;
import com.brivatix.sdk.core.util.NetworkUtil;

import java.net.URLEncoder;

public class QualityMonitor {

    private static final String TAG = QualityMonitor.class.getSimpleName();
    /**
     * Shared by every guarded method; it stays null until init receives a non-null context.
     */
    private static Context mContext = null;
	/**
	 * Nothing here sets this back to false, so only the first non-null context passed to init is
	 * ever kept.
	 */
	private static boolean isInit = false;

	/**
	 * Init.
	 * 
	 * @param context
	 *            the context; ignored when null or already initialized
	 */
    public static void init(Context context) {
		// A later call with a different context is ignored. A call with null leaves the class
		// uninitialized.
		if (context != null && !isInit) {
			mContext = context;
			isInit = true;
		}
    }
	
	/**
	 * Clear.
	 */
	public static void clear() {
		if (mContext != null) {
			// Only the handler's sample list is emptied. The context and the init flag remain, so
			// reporting keeps working afterwards.
			QualityDataHandler.getInstance(mContext).clearSampleList();
		}
	}

    public static void reportInitSdk(boolean real, String url, int delay, int errCode, String msg, boolean success){
       if (mContext !=null) {
           // When real is true, the report goes through ApiHelper. When it is false, the same
           // fields are recorded through LogCollector instead.
           if (real){
               ApiHelper.getInstance(mContext).reportInitSdk(url, delay, errCode, msg, success);
           }else{
               LogCollector.initSdkLog(url, delay, errCode, msg, success);
           }
        }
    }

    public static void addInterfaceRequest(String url, int delay, int errCode, String msg, boolean success, String module, String action){
        if (mContext !=null) {
            // Unlike addLiveStatistics, which goes to QualityDataHandler, this passes straight to
            // ApiHelper.
            ApiHelper.getInstance(mContext).reportInterfaceReq(url, delay, errCode, msg, success, module, action);
        }
    }

    public static void addLiveStatistics(String lid, String url, int delay, String nid, StreamerStatistics statistics, String sip) {
        if (mContext != null) {
            // This is the same handler instance that clear() empties and getQualityStatistics
            // queries, because all three look it up from one stored context.
            QualityDataHandler.getInstance(mContext).addLiveStatistics(lid, url, delay, nid, statistics, sip);
        }
    }

    public static void reportStartLiveAction(String action, String rtmpUrl, String lid, int delay, String nid, int backCamWidth, int backCamHeight, int frontCamWidth, int frontCamHeight, String sip) {
        if (mContext != null) {
            NetworkUtil.getNetType(mContext);
            String encodeURL = "";
            // A null or unencodable URL is caught and logged. The report is still sent, carrying
            // the initial value of encodeURL.
            try {
                encodeURL = URLEncoder.encode(rtmpUrl, "UTF-8");
            } catch (Exception e) {
                Logger.e(TAG, "reportStartLiveAction() Encode failed, url:" + rtmpUrl, e);
            }
            // Height is written before width: frontCamWidth 720 and frontCamHeight 1280 give
            // "1280x720".
            String frontCameraResolution = String.format("%dx%d", frontCamHeight, frontCamWidth);
            String backCameraResolution = String.format("%dx%d", backCamHeight, backCamWidth);

            ApiHelper.getInstance(mContext).reportLiveStart(action, lid, encodeURL, sip, delay, nid, frontCameraResolution, backCameraResolution);
        }
    }

    public static void reportLiveInterrupt(String lid, String url, String sip, int delay, String nid, String type) {
        if (mContext != null) {
            ApiHelper.getInstance(mContext).reportLiveInterrupt(lid, url, sip, delay, nid, type);
        }
    }

    public static void reportPublishStatus(String lid, String url, String sip, int delay, String nid, String status) {
        if (mContext != null) {
            ApiHelper.getInstance(mContext).reportPublishStatus(lid, url, sip, delay, nid, status);
        }
    }

    public static void reportLiveStopReason(String lid, String url, String sip, int delay, String nid, String reason) {
        if (mContext != null) {
            ApiHelper.getInstance(mContext).reportLiveStop(lid, url, sip, delay, nid, reason);
        }
    }

    public static void reportMsgError(String url, int errCode) {
        if (mContext != null) {
            ApiHelper.getInstance(mContext).reportMsgError(url, errCode);
        }
    }

	// ==============================================================================
    // Quality Log Interface
    // ==============================================================================

    public static void playbackStart(String vid, String nid, boolean isLive, String ip, String url) {
        // None of the playback methods checks mContext, so they forward events even before init.
        LogCollector.playbackStart(vid, nid, isLive, ip, url);
    }

    public static void playbackEvent(String vid, String nid, int type, boolean isLive) {
        LogCollector.playbackEvent(vid, nid, type, isLive);
    }

    public static void playbackBufferingEnd(String vid, String extra, int duration, boolean isLive) {
        LogCollector.playbackBufferingEnd(vid, extra, duration, isLive);
    }

    public static void playbackPrepared(String vid, String extra, int type, int openTime, boolean isLive) {
        LogCollector.playbackPrepared(vid, extra, type, openTime, isLive);
    }

    public static void playbackError(String vid, String extra, int fw_err, int impl_err, boolean isLive) {
        LogCollector.playbackError(vid, extra, fw_err, impl_err, isLive);
    }

    public static void playbackStatistics(String vid, String extra, boolean live, String url, String sip, int speed, int downloadsize, int percent) {
        LogCollector.playbackStatistics(vid, extra, live, url, sip, speed, downloadsize, percent);
    }
	
	// ==============================================================================
	
	/**
     * Gets the quality statistics.
     * 
     * @return the quality statistics
     */
    public static QualityStatistics getQualityStatistics() {
		// Callers must handle null, which is returned whenever init has not yet stored a context.
		return mContext != null ? QualityDataHandler.getInstance(mContext).getQualityStatistics() : null;
	}
	
}
