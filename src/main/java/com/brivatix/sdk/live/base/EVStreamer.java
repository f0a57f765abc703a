/*
 * Runs one live broadcast by wrapping an RTMP recorder-streamer together with a camera manager,
 * audio setup and quality statistics. setParameter must be called first: it checks for MediaCodec
 * and audio support, then gets and configures the streamer. createPreview then opens a camera and
 * hands it to the streamer, and startStream begins publishing. Two callback objects turn
 * connection and state events into error and info listener codes. They also set the flags
 * (reconnect pending, first success, last state) that onPause and onResume read.
 */
package com.brivatix.sdk.live.base;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.text.TextUtils;

import com.brivatix.sdk.core.bean.StreamerStatistics;
import com.brivatix.sdk.core.stats.QualityMonitor;
import com.brivatix.sdk.core.util.Logger;
import com.brivatix.sdk.core.util.Preferences;
import com.brivatix.sdk.live.base.audio.AudioManager;
import com.brivatix.sdk.live.base.audio.EVBgmPlayer;
import com.brivatix.sdk.live.base.camera.CameraManagerRecorder;
import com.brivatix.sdk.live.base.camera.TextureCameraManager;
import com.brivatix.sdk.live.base.streamer.ConnectionNotifier;
import com.brivatix.sdk.live.base.streamer.RecorderStreamer;
import com.brivatix.sdk.live.base.streamer.RtmpStreamer;
import com.brivatix.sdk.live.base.streamer.RtmpStreamerFactory;
import com.brivatix.sdk.live.base.streamer.StreamerCallback;
import com.brivatix.sdk.live.base.view.CameraPreview;

public class EVStreamer {
	private final static String TAG = EVStreamer.class.getSimpleName();
	private RecorderStreamer mStreamer;
	/**
	 * Last event received by mStreamerCallback; onPause and onResume compare it with
	 * RtmpStreamer's state constants, and it starts at 0 until the first event arrives.
	 */
	private int mLiveStreamState;

	/**
	 * Min and max are the fixed bounds given to setBitRates; the parameter object only supplies
	 * the starting bitrate.
	 */
	private final static int VIDEO_BITRATE_MIN = 100;
	private final static int VIDEO_BITRATE_MAX = 800;
	private final static int VIDEO_BITRATE_DEFAULT = 500;

	/**
	 * Thresholds compared with statistics.videoBufferLength in reportStreamerStatistics, from the
	 * largest down: above QUIT is an error, above NORMAL or NOTICE is info.
	 */
	private final static int UPLOAD_STREAM_BUFFER_TIME_LENGTH_NORMAL = 15000;
	private final static int UPLOAD_STREAM_BUFFER_TIME_LENGTH_QUIT = 30000;
	private final static int UPLOAD_STREAM_BUFFER_TIME_LENGTH_NOTICE = 9000;
	private final static int KEY_FRAME_INTERVAL = 25;
	private final static int WATERMARK_DEFAULT_MAIN_WIDTH = 720;
	private final static int WATERMARK_DEFAULT_MAIN_HEIGHT = 1280;

	/**
	 * Set on RECONNECTING and cleared on RECONNECTED, reconnect failure or stopStream, so
	 * RECONNECTED reaches the info listener only after an announced reconnect.
	 */
	private boolean mIsNeedReconnect = false;
	/**
	 * Becomes true on the first STREAMING state and is never reset here, so the publish status is
	 * reported at most once per instance: success, or fail if an error comes first.
	 */
	private boolean mStreamSuccess = false;
	private boolean mIsBeautyOn = false;

	private Context mContext;
	private EVStreamerParameter mParameters;
	private OnErrorListener mOnErrorListener;
	private OnInfoListener mOnInfoListener;

	private CameraManagerRecorder mCameraManager;
	private TextureCameraManager mTextureCameraManager;
	/**
	 * Gates every QualityMonitor report in this class.
	 */
	private boolean mStatisticsOn = true;
	private String mUrl;
	private String mLid = "unknown";
	private int mStreamDelay; //从发起推流到推流成功前结束的延时ms
	/**
	 * Set by startStream; reportPublishStatus measures mStreamDelay from it.
	 */
	private long mStartTime;

	public EVStreamer(Context context) {
		mContext = context;
	}

	/**
	 * Each early return leaves mStreamer null, which turns later streamer calls into no-ops.
	 * Errors raised here reach the error listener only if it was set before this call.
	 */
	public void setParameter(EVStreamerParameter param) {
		mParameters = param;

		// try check hardware encode before camera open
		try {
			// MediaCodec must be loadable, otherwise the SDK level is reported as too low and
			// nothing is configured.
			Class.forName("android.media.MediaCodec");
		} catch (ClassNotFoundException e) {
			Logger.e(TAG, "NoClassDefFoundError: " + "android.media.MediaCodec");
			notifyErrorListener(StreamerConstants.EV_STREAMER_ERROR_VERSION_LOW);
			return;
		}

        if (!AudioManager.getInstance().obtainAudioRecordParameters()) {
            Logger.e(TAG, "Failed to obtain valid audio recorder parameters");
            notifyErrorListener(StreamerConstants.EV_STREAMER_ERROR_CREATE_AUDIORECORD);
            return;
        }

        if (!AudioManager.getInstance().initAudioProfile(mContext)) {
            Logger.e(TAG, "Failed to init audio encode profile");
            notifyErrorListener(StreamerConstants.EV_STREAMER_ERROR_CREATE_AUDIORECORD);
            return;
        }

		mIsBeautyOn = mParameters.isBeautyOn();
		// All encoder settings must be applied before initRecord(false) at the end. The resolution
		// option is mapped to a size, e.g. option 1 in portrait gives 540x960.
		mStreamer = RtmpStreamerFactory.getInstance().getStreamerInstance(mContext);
		mStreamer.setAudioBitrate(getAudioBitrate(mParameters.getAudioBitrate()));
		mStreamer.setAudioCodec(mParameters.getAudioCodec());
		mStreamer.setBitRates(mParameters.getInitVideoBitrate(), VIDEO_BITRATE_MIN, VIDEO_BITRATE_MAX);
		mStreamer.setEncodeResolution(getEncodeWidth(mParameters.getVideoResolution()),
				getEncodeHeight(mParameters.getVideoResolution()));
		mStreamer.setKeyFrameInterval(KEY_FRAME_INTERVAL);
		mStreamer.setDisplayOrientation(mParameters.getDisplayRotation());
		mStreamer.setPortrait(mParameters.isPortrait());	
		// These two hooks are the only route by which streamer events reach this class and its
		// listeners.
		mStreamer.setConnectionNotifier(mConnectionNotifier);
		mStreamer.setStreamerCallback(mStreamerCallback);
		mStreamer.initRecord(false);
	}
	
	public void setLid(String lid) {
		mLid = lid;
	}

	/**
	 * Needs mParameters, so setParameter must come first. If the camera fails to open, the manager
	 * is kept but never handed to the streamer, and the error listener gets OPEN_CAMERA.
	 */
	public void createPreview(CameraPreview surface) {
		mCameraManager = new CameraManagerRecorder();
		mCameraManager.initWithCameraView(surface);
		if (mCameraManager.acquireCamera(mParameters.isUseFrontCamera()) == null
				|| !mCameraManager.initImageSize(mContext)) {
			Logger.e(TAG, "Failed to open camera");
			notifyErrorListener(StreamerConstants.EV_STREAMER_ERROR_OPEN_CAMERA);
			return;
		}
		
		if(mStreamer != null) {
			mStreamer.setCameraManager(mCameraManager);
		}
	}

	/**
	 * The first call opens the camera and switches the streamer to hardware encoding. Later calls,
	 * for example after a new surface arrives, restart the existing camera and rebuild the
	 * streamer preview. Both paths re-apply the remembered beauty state.
	 */
	public void createPreview(SurfaceTexture surfaceTexture, int width, int height) {
		if (mTextureCameraManager == null) {
			mTextureCameraManager = new TextureCameraManager();
			if (mTextureCameraManager.acquireCamera(mParameters.isUseFrontCamera()) == null
					|| !mTextureCameraManager.initImageSize(mContext)) {
				Logger.e(TAG, "Failed to open camera");
				// Releasing and clearing the manager on failure lets the next call try to open the
				// camera again from scratch.
				mTextureCameraManager.releaseCamera();
				mTextureCameraManager = null;
				notifyErrorListener(StreamerConstants.EV_STREAMER_ERROR_OPEN_CAMERA);
				return;
			}
			
			if(mStreamer != null) {
				mStreamer.setCameraManager(mTextureCameraManager);
				mStreamer.setIsEncodeByHardware(true);
				mStreamer.createPreview(surfaceTexture, width, height);
				mStreamer.switchBeauty(mIsBeautyOn);
			}
		} else {
			mTextureCameraManager.restartCamera();
			if (mStreamer != null) {
				mStreamer.createPreview(surfaceTexture, width, height);
				mStreamer.switchBeauty(mIsBeautyOn);
			}
		}
	}

	public void updatePreview(int width, int height) {
		if(mStreamer != null) {
			mStreamer.updatePreview(width, height);
		}
	}

	public void destroyPreview() {
		if (mStreamer != null) {
			mStreamer.destroyPreview();
		}
	}

	public void setOnErrorListener(OnErrorListener errorListener) {
		mOnErrorListener = errorListener;
	}

	public void setOnInfoListener(OnInfoListener infoListener) {
		mOnInfoListener = infoListener;
	}

	public void setOnPreviewFrameListener(OnPreviewFrameListener infoListener){
		if(mStreamer!=null){
			mStreamer.setPreviewFrameCallback(infoListener);
		}
	}

	public void setOnAudioDataListener(OnAudioDataListener listener){
		if(mStreamer!=null){
			mStreamer.setAudioDataCallback(listener);
		}
	}

	public void switchAudioMute() {
		if (mStreamer != null) {
			mStreamer.switchAudioMute();
		}
	}

	/**
	 * The CameraPreview manager takes priority over the texture manager. If neither exists,
	 * nothing happens; the flash and zoom methods below follow the same rule.
	 */
	public void switchCamera() {
		if (mCameraManager != null) {
			mCameraManager.toggleCamera();
		} else if (mTextureCameraManager != null) {
			mTextureCameraManager.toggleCamera();
		}
	}

	public void switchFlashlight() {
		if (mCameraManager != null) {
			mCameraManager.toggleFlashlight();
		} else if (mTextureCameraManager != null) {
			mTextureCameraManager.toggleFlashlight();
		}
	}

	public void switchBeauty(boolean isBeautyOn) {
		// Remembered so the texture createPreview path can re-apply it to a rebuilt preview.
		mIsBeautyOn = isBeautyOn;

		if (mStreamer != null) {
			mStreamer.switchBeauty(isBeautyOn);
		}
	}

	public void setCameraZoom(int zoomValue) {
		if (mCameraManager != null) {
			mCameraManager.zoomEvent(zoomValue);
		} else if (mTextureCameraManager != null) {
			mTextureCameraManager.zoomEvent(zoomValue);
		}
	}

	public void setBgmPlayer(EVBgmPlayer bgmPlayer) {
		if (mStreamer != null) {
			mStreamer.setBgmPlayer(bgmPlayer);
		}
	}

	public boolean startBgmPlayer(String path, boolean isLoop) {
		return mStreamer != null && mStreamer.startBgmPlayer(path, isLoop);
	}

	public boolean stopBgmPlayer() {
		return mStreamer != null && mStreamer.stopBgmPlayer();
	}

	public void setHeadsetPlugged(boolean isPlugged) {
		if (mStreamer != null) {
			mStreamer.setHeadsetPlugged(isPlugged);
		}
	}

	/**
	 * Only logs a warning; the arguments are not used.
	 */
	public void addWaterMarkLogo(String path, int gravity, int x, int y, int width, int height) {
		Logger.w(TAG, "There was no permission to add watermark");
	}

	public void startStream() {
		// The texture camera preview is started before streaming begins; the CameraPreview path is
		// not started here.
		if (mTextureCameraManager != null) {
			Logger.w(TAG, "filterdebug, camera start preview");
			mTextureCameraManager.startPreview();
		}
		
		if(mStreamer != null) {
			// The start time is taken before reporting, so the publish delay covers
			// adaptive-bitrate setup and streamer start-up.
			mStartTime = System.currentTimeMillis();
			reportStartLive();
			mStreamer.enableAdaptiveBitRate();
			mStreamer.startStreamer();
		}
	}

	public void setUrl(String url) {
	    // Kept for statistics even when there is no streamer. setParameter does not pass it on, so
	    // call this after setParameter for the streamer to get the URL.
	    mUrl = url;
        if (mStreamer != null) {
            mStreamer.setUrl(url);
        }
	}

	public void stopStream() {
		// Cleared first so a late RECONNECTED event is not reported after a deliberate stop.
		mIsNeedReconnect = false;
		if (mStreamer != null) {
		    reportLiveStopReason("normal");
			mStreamer.setReturnInstance(true);
			mStreamer.stopStreamer();
		}
	}

	public void onCreate() {
		// A missing or empty trace id in preferences only raises SDK_INIT on the error listener;
		// nothing else is blocked.
		String traceId = Preferences.getInstance(mContext).getString(
				"key_sdk_trace_id", "");
		if (traceId == null || TextUtils.isEmpty(traceId)) {
			Logger.e(TAG, "sdk was not init or init failed");
			notifyErrorListener(StreamerConstants.EV_STREAMER_ERROR_SDK_INIT);
		}
	}

	public void initInteractiveLive() {
		if (mStreamer != null) {
			mStreamer.initInteractiveLive();
		}
	}

	public void onStart() {

	}

	public void onResume() {
		// Restarts only when the last state reported to mStreamerCallback is NEW_STATE_STOPPED:
		// reset, start again, then resume background music.
		if (mLiveStreamState == RtmpStreamer.NEW_STATE_STOPPED && mStreamer != null) {
			mStreamer.reset();
			mStreamer.startStreamer();
			mStreamer.bgmResume();
		}
	}

	public void onPause() {
		// Only an active stream is interrupted. Music is paused and a "bkg" interrupt is reported
		// before the streamer stops. Autofocus is cancelled in every case.
		if (mLiveStreamState == RtmpStreamer.NEW_STATE_STREAMING && mStreamer != null) {
			mStreamer.bgmPause();
			reportLiveInterrupt();
			mStreamer.stop();
		}

		if (mCameraManager != null) {
			mCameraManager.cancelAutoFocus();
		} else if (mTextureCameraManager != null) {
			mTextureCameraManager.cancelAutoFocus();
		}
	}

	public void onStop() {}

	public void onDestroy() {
	    // Only one camera manager is released, the CameraPreview one first, and the camera goes
	    // before the streamer.
	    if(mCameraManager != null) {
            mCameraManager.releaseCamera();
	    } else if(mTextureCameraManager != null) {
		    mTextureCameraManager.releaseCamera();
	    }

		if (mStreamer != null) {
			mStreamer.destroyIfNotStart();
		}
	}
	
	/**
	 * Maps streamer connection states to listener codes. All three failure branches follow the
	 * same order: report a failed publish if streaming never succeeded, report the stop reason,
	 * stop the streamer, then raise the error.
	 */
	private ConnectionNotifier mConnectionNotifier = new ConnectionNotifier() {

		@Override
		public void reconnectState(int state) {
			if (state == RtmpStreamer.ERROR_CREATE_AUDIO_RECORD) {
				Logger.e("StreamDebug", "State error create AudioRecord");
				if (!mStreamSuccess) {
		            reportPublishStatus(false);
		        }
				if (mStreamer != null) {
					mStreamer.setReturnInstance(true);
					Logger.e("StreamDebug", "stopStreamer() by AudioRecord error");
					reportLiveStopReason("audiorecorderror");
					mStreamer.stopStreamer();
				}
				notifyErrorListener(StreamerConstants.EV_STREAMER_ERROR_CREATE_AUDIORECORD);
			} else if (state == RtmpStreamer.ERROR_CALL_CAMERA_METHOD) {
				Logger.e("StreamDebug", "State error called camera method");
				if (!mStreamSuccess) {
		            reportPublishStatus(false);
		        }
				if (mStreamer != null) {
					mStreamer.setReturnInstance(true);
					Logger.e("StreamDebug", "stopStreamer() by call camera method error");
					reportLiveStopReason("cameraerror");
					mStreamer.stopStreamer();
				}
				notifyErrorListener(StreamerConstants.EV_STREAMER_ERROR_OPEN_CAMERA);
			} else if (state == RtmpStreamer.RTMPOUT_INFO_RECONNECTING) {
				notifyInfoListener(StreamerConstants.EV_STREAMER_INFO_RECONNECTING);
				mIsNeedReconnect = true;
			} else if (state == RtmpStreamer.RTMPOUT_INFO_RECONNECTED) {
				if (mIsNeedReconnect) {
					mIsNeedReconnect = false;
					notifyInfoListener(StreamerConstants.EV_STREAMER_INFO_RECONNECTED);
				}
			} else if (state == RtmpStreamer.RTMPOUT_ERROR_RECONNECT || state == RtmpStreamer.RTMPOUT_ERROR_LOW_SPEED) {
				// reconnect failed (200) or sending failed (201)
				Logger.e("StreamDebug", "net state: failed reconnect");
				mIsNeedReconnect = false;
				if (!mStreamSuccess) {
		            reportPublishStatus(false);
		        }
				if (mStreamer != null) {
					mStreamer.setReturnInstance(true);
					Logger.e("StreamDebug", "stopStreamer() by error_reconnect");
					String reason = "reconfail"; 
					// Low speed is reported as a send failure; any other reconnect error as a
					// reconnect failure.
					if (state == RtmpStreamer.RTMPOUT_ERROR_LOW_SPEED) {
					    reason = "sendfail";
					}
					reportLiveStopReason(reason);
					mStreamer.stopStreamer();
				}
				notifyErrorListener(StreamerConstants.EV_STREAMER_ERROR_RECONNECT);
			} else if (state == RtmpStreamer.RTMPOUT_INFO_STREAMING) {
	            // Only the first STREAMING state reports success and sends STREAM_SUCCESS; later
	            // ones are ignored.
	            if (!mStreamSuccess) {
	                reportPublishStatus(true);
        	        notifyInfoListener(StreamerConstants.EV_STREAMER_INFO_STREAM_SUCCESS);
    	            mStreamSuccess = true;
	            }
			}
		}
	};

	private StreamerCallback mStreamerCallback = new StreamerCallback() {

		@Override
		public void event(int event) {
			if (event == RtmpStreamer.NEW_STATE_STREAMING) {
				notifyInfoListener(StreamerConstants.EV_STREAMER_INFO_STREAMING);
			}
			mLiveStreamState = event;
		}

		@Override
		public void reportStreamerStatistics(StreamerStatistics statistics) {
		    // Statistics are forwarded first, then one notice at most per report. For example,
		    // 20000 is above NORMAL but not QUIT, so NETWORK_BAD is sent; 9000 or less sends
		    // nothing.
		    reportLiveStatistics(statistics);
			long bufferLength = statistics.videoBufferLength;
			if (bufferLength > UPLOAD_STREAM_BUFFER_TIME_LENGTH_QUIT) {
				notifyErrorListener(StreamerConstants.EV_STREAMER_ERROR_NETWORK_DIE);
			} else if (bufferLength > UPLOAD_STREAM_BUFFER_TIME_LENGTH_NORMAL) {
				notifyInfoListener(StreamerConstants.EV_STREAMER_INFO_NETWORK_BAD);
			} else if (bufferLength > UPLOAD_STREAM_BUFFER_TIME_LENGTH_NOTICE) {
				notifyInfoListener(StreamerConstants.EV_STREAMER_INFO_NETWORK_ISSUE);
			}
		}

		@Override
		public void pictureTaken(byte[] data) {}
	};

	/**
	 * Does nothing when no listener is set, and the boolean result of onInfo is ignored;
	 * notifyErrorListener below does the same with onError.
	 */
	private void notifyInfoListener(int message) {
		if (mOnInfoListener != null) {
			mOnInfoListener.onInfo(message);
		}
	}

	private void notifyErrorListener(int message) {
		if (mOnErrorListener != null) {
			mOnErrorListener.onError(message);
		}
	}

	/**
	 * Maps option 0 to 4 onto 16, 32, 48, 64 or 128. Any other value, including the Builder
	 * default of 32, falls back to 32.
	 */
	private int getAudioBitrate(int option) {
		int bitrate = 32;
		switch (option) {
		case 0:
			bitrate = 16;
			break;
		case 1:
			bitrate = 32;
			break;
		case 2:
			bitrate = 48;
			break;
		case 3:
			bitrate = 64;
			break;
		case 4:
			bitrate = 128;
			break;
		}
		return bitrate;
	}
	/**
	 * Options 0 to 2 give portrait widths of 360, 540 and 720; landscape swaps width and height.
	 * Option 2 in landscape gives 1278x720 with getEncodeHeight. An unknown option gives 360x640
	 * in either orientation.
	 */
	private int getEncodeWidth(int option) {
		int width = 360;
		switch (option) {
		case 0:
			width = mParameters != null && !mParameters.isPortrait() ? 640 : 360;
			break;
		case 1:
			width = mParameters != null && !mParameters.isPortrait() ? 960 : 540;
			break;
		case 2:
			width = mParameters != null && !mParameters.isPortrait() ? 1278 : 720;
			break;
		}
		return width;
	}
	
	private int getEncodeHeight(int option) {
		int height = 640;
		switch (option) {
		case 0:
			height = mParameters != null && !mParameters.isPortrait() ? 360 : 640;
			break;
		case 1:
			height = mParameters != null && !mParameters.isPortrait() ? 540 : 960;
			break;
		case 2:
			height = mParameters != null && !mParameters.isPortrait() ? 720 : 1278;
			break;
		}
		return height;
	}

    /**
     * 统计直播开始
     */
    private void reportStartLive() {
        if (mStatisticsOn) {
            // These 1280x720 defaults are reported only when no camera manager exists. The
            // getFrontImage values go out as the preview size and the getRareImage values as the
            // stream size.
            int previewWidth = 1280;
            int previewHeight = 720;
            int streamWidth = 1280;
            int streamHeight = 720;
            if (mCameraManager != null) {
                previewWidth = mCameraManager.getFrontImageWidth();
                previewHeight = mCameraManager.getFrontImageHeight();
                streamWidth = mCameraManager.getRareImageWidth();
                streamHeight = mCameraManager.getRareImageHeight();
            } else if (mTextureCameraManager != null) {
                previewWidth = mTextureCameraManager.getFrontImageWidth();
                previewHeight = mTextureCameraManager.getFrontImageHeight();
                streamWidth = mTextureCameraManager.getRareImageWidth();
                streamHeight = mTextureCameraManager.getRareImageHeight();
            }
            QualityMonitor.reportStartLiveAction("livestart", mUrl, mLid, 0, "",
                    streamWidth, streamHeight, previewWidth, previewHeight, "");
        }
    }

    private void reportLiveInterrupt() {
        if (mStatisticsOn) {
            QualityMonitor.reportLiveInterrupt(mLid, mUrl, "", 0, "", "bkg");
        }
    }

    /**
     * 统计直播上传状态
     */
    private void reportPublishStatus(boolean success) {
        if (mStatisticsOn) {
            // Stored as well as reported, so every later reportLiveStatistics call sends this same
            // delay.
            mStreamDelay = (int) (System.currentTimeMillis() - mStartTime);
            QualityMonitor.reportPublishStatus(mLid, mUrl, "", mStreamDelay, "",
                    success ? "success" : "fail");
        }
    }

    /**
     * 统计直播结束
     */
    private void reportLiveStopReason(String reason) {
        if (mStatisticsOn) {
            QualityMonitor.reportLiveStopReason(mLid, mUrl, "", 0, "", reason);
        }
    }

    /**
     * 上传周期性统计信息
     */
    private void reportLiveStatistics(StreamerStatistics statistics) {
        if (mStatisticsOn) {
            QualityMonitor.addLiveStatistics(mLid, mUrl, mStreamDelay, "", statistics, "");
        }
    }

}
