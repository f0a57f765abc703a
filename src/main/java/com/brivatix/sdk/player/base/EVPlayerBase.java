/*
 * Drives an EVVideoView for one playback. The caller sets parameter, view and listeners; onCreate
 * then loads the ijkplayer libraries and installs callbacks on the view, and watchStart opens the
 * URL. Player callbacks are relayed to the registered listeners through a main-looper Handler and
 * are also turned into QualityMonitor events keyed by mLid and the live flag. onStop and onDestroy
 * pause, stop or release the view depending on background play. watchStart and the callbacks use
 * mParameter and mVideoView without null checks, so both must be set before playback starts.
 */
package com.brivatix.sdk.player.base;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.brivatix.sdk.core.stats.QualityMonitor;
import com.brivatix.sdk.core.util.Logger;
import com.brivatix.sdk.core.util.Preferences;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class EVPlayerBase {
	private static final String TAG = EVPlayerBase.class.getSimpleName();
	private Context mContext;
	private String mUrl;
	private EVVideoView mVideoView;
	private EVPlayerParameter mParameter;
	// 是否开启监控统计
	private boolean mStatisticsOn = true;
	private Handler mHandler;
	private OnPreparedListener mOnPreparedListener;
	private OnCompletionListener mOnCompletionListener;
	private OnInfoListener mOnInfoListener;
	private OnErrorListener mOnErrorListener;
	private OnVideoSizeChangedListener mOnVideoSizeChangedListener;
	/**
	 * Set by watchStart; the prepared report measures startup time from here.
	 */
	private long mStartPlayTime;
	/**
	 * Set on each buffering start and used to time the matching buffering end.
	 */
	private long mBufferingStartTime;
	/**
	 * Play id for every report until setLid overwrites it, possibly with null.
	 */
	private String mLid = "unknown";

	public interface OnPreparedListener {
		boolean onPrepared();
	}

	public interface OnCompletionListener {
		boolean onCompletion();
	}
	
	public interface OnInfoListener {
		boolean onInfo(int what, int extra);
	}
	
	public interface OnErrorListener {
		boolean onError(int what, int extra);
	}

	public interface OnVideoSizeChangedListener {
		void onVideoSizeChanged(int width, int height);
	}
	
	public EVPlayerBase(Context context) {
		this.mContext = context;
		mHandler = new Handler(mContext.getMainLooper());
	}

	/**
	 * 为播放指定播放参数
	 * @param parameter 播放参数实例
	 */
	public void setParameter(EVPlayerParameter parameter) {
		this.mParameter = parameter;
	}

	/**
	 * 为播放指定播放控件实例
	 * @param videoview 播放控件实例
	 */
	public void setVideoView(EVVideoView videoview) {
		this.mVideoView = videoview;
	}
	
	/**
	 * 设置 OnPreparedListener.
	 */
	public void setOnPreparedListener(OnPreparedListener listener) {
		mOnPreparedListener = listener;
	}
	
	/**
	 * 设置 OnCompletionListener.
	 */
	public void setOnCompletionListener(OnCompletionListener listener) {
		mOnCompletionListener = listener;
	}

	public void setOnInfoListener(OnInfoListener listener) {
		mOnInfoListener = listener;
	}

	public void setOnErrorListener(OnErrorListener listener) {
		mOnErrorListener = listener;
	}

	public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
		mOnVideoSizeChangedListener = listener;
	}

	/**
	 * Applies only to a view already set; a controller passed earlier than the view is dropped.
	 */
	public void setMediaController(IMediaController mediaController) {
		if (mVideoView != null) {
			mVideoView.setMediaController(mediaController);
		}
	}

	public void setPlayUrl(String url) {
		this.mUrl = url;
	}
	
	public void setLid(String lid) {
		mLid = lid;
	}
	
	/**
	 * 开始播放
	 */
	public void watchStart() {
		mStartPlayTime = System.currentTimeMillis();
		if (mStatisticsOn) {
			QualityMonitor.playbackStart(mLid, "", mParameter.isLive(), "", mUrl);
		}
		mVideoView.setVideoPath(mUrl, false);
		mVideoView.requestFocus();
	}

	/**
	 * 停止播放
	 */
	public void watchStop() {
		
	}

	/**
	 * 创建回调
	 */
	public void onCreate() {
		// Native libraries are loaded before any other ijkplayer call in this class.
		IjkMediaPlayer.loadLibrariesOnce(null);
		IjkMediaPlayer.native_profileBegin("libijkplayer.so");
		// the sdk must have been initialised (trace id stored) before playback
    	String mTraceId = Preferences.getInstance(mContext).getString("key_sdk_trace_id", "");
    	// Without a stored trace id, -2000 is posted and initVideoView is skipped, so none of the
    	// view callbacks below are installed.
    	if (mTraceId == null || TextUtils.isEmpty(mTraceId)) {
    		Logger.e(TAG, "sdk was not init or init failed");
    		notifyErrorListener(-2000, 0);
    		return;
    	}
		initVideoView();
	}

	/**
	 * 开始回调
	 */
	public void onStart() {
		if (mVideoView != null) {
			mVideoView.start();
		}
	}

	/**
	 * 恢复回调
	 */
	public void onResume() {

	}

	/**
	 * 暂停回调
	 */
	public void onPause() {

	}

	/**
	 * 停止回调
	 */
	public void onStop() {
		if (mVideoView != null) {
			// Without background play, a playing video is only paused so onStart can start it
			// again, while an idle one is reported closed and stopped.
			if (!mVideoView.isBackgroundPlayEnabled()) {
				if (mVideoView.isPlaying()) {
					mVideoView.pause();
				} else {
		    		Logger.d(TAG, "playback event: close");
		    		if (mStatisticsOn && mParameter != null) {
		    			// This is the same event code that onDestroy reports.
		    			QualityMonitor.playbackEvent(mLid, "", 7, mParameter.isLive());
		    		}
					mVideoView.stopPlayback();
				}
			} else {
				mVideoView.enterBackground();
			}
		}
	}

	/**
	 * 销毁回调
	 */
	public void onDestroy() {
		if (mVideoView != null) {
			if (mStatisticsOn && mParameter != null) {
				QualityMonitor.playbackEvent(mLid, "", 7, mParameter.isLive());
			}
			// Playback, then background playback, are stopped before the view is released; native
			// profiling ends even when no view was set.
			mVideoView.stopPlayback();
			mVideoView.stopBackgroundPlay();
			mVideoView.release(true);
		}
		IjkMediaPlayer.native_profileEnd();
	}
	
	/**
	 * 旋转播放控件
	 * 横版视频不旋转,非横版视频进行超宽显示
	 */
	public void setWideVideo() {
		if (mVideoView != null) {
			mVideoView.useTextureView();
		}
	}

	private void initVideoView() {
		if (mVideoView != null && mContext != null) {
			mVideoView.initVideoView(mContext, false);
			mVideoView.setVisibility(View.VISIBLE);
			mVideoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(IMediaPlayer mp) {
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							if (mOnPreparedListener != null) {
								mOnPreparedListener.onPrepared();
							}
						}
					});
					// Playback starts automatically once prepared; the listener is only notified,
					// and its return value is not used.
					mVideoView.start();
		    		Logger.d(TAG, "playback event: prepared");
		    		if (mStatisticsOn) {
		    			// Startup time is wall-clock time since watchStart, e.g. started at 5000
		    			// and prepared at 5800 gives 800.
		    			QualityMonitor.playbackPrepared(mLid, "", 3, (int)(System.currentTimeMillis() - mStartPlayTime), mParameter.isLive());
		    		}
				}
			});
			mVideoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(IMediaPlayer mp) {
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							if (mOnCompletionListener != null) {
								mOnCompletionListener.onCompletion();
							}
						}
					});
				}
			});
			mVideoView.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
				@Override
				public boolean onInfo(IMediaPlayer mp, int what, int extra) {
					// Every info code is forwarded to the listener first; only the cases below
					// also produce reports.
					notifyInfoListener(what, extra);
					switch(what) {
					case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
			    		Logger.d(TAG, "playback event: buffering start");
			    		mBufferingStartTime = System.currentTimeMillis();
			    		if (mStatisticsOn) {
			    			QualityMonitor.playbackEvent(mLid, "", 4, mParameter.isLive());
			    		}
						break;
					case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
			    		Logger.d(TAG, "playback event: buffering end");
			    		if (mStatisticsOn) {
			    			// Buffering length is the time since the last buffering start, e.g.
			    			// 2000 to 2350 gives 350.
			    			QualityMonitor.playbackBufferingEnd(mLid, "", (int)(System.currentTimeMillis() - mBufferingStartTime), mParameter.isLive());
			    		}
						break;
					// open input started
					case 20001:
			    		Logger.d(TAG, "playback event: start open input");
			    		if (mStatisticsOn) {
			    			QualityMonitor.playbackEvent(mLid, "", 1, mParameter.isLive());
			    		}
						break;
					// find stream info started
					case 20002:
			    		Logger.d(TAG, "playback event: start find stream info");
			    		if (mStatisticsOn) {
			    			QualityMonitor.playbackEvent(mLid, "", 2, mParameter.isLive());
			    		}
						break;
					default:
						break;
					}
					return true;
				}
			});
			mVideoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(IMediaPlayer mp, int what, int extra) {
					// The listener receives the player's raw what/extra codes, unlike the fixed
					// -2000 posted by onCreate.
					notifyErrorListener(what, extra);
					if (mStatisticsOn) {
						QualityMonitor.playbackError(mLid, "", what, extra, mParameter.isLive());
					}
					return true;
				}
			});
			mVideoView.setOnVideoSizeChangedListener(new IMediaPlayer.OnVideoSizeChangedListener() {
				@Override
				public void onVideoSizeChanged(IMediaPlayer mp, final int width, final int height, int sar_num, int sar_den) {
					// Only width and height reach the listener; the sample aspect ratio values are
					// dropped.
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							if (mOnVideoSizeChangedListener != null) {
								mOnVideoSizeChangedListener.onVideoSizeChanged(width, height);
							}
						}
					});
				}
			});
			mVideoView.setOnStatisticsUpdateListener(new IMediaPlayer.OnStatisticsUpdateListener() {
				@Override
				public void onStatisticsUpdateListener(IMediaPlayer mp, int download_speed,
						int download_size) {
					// The cast truncates before the multiplication by 8, e.g. a speed of 12345
					// gives 12 and then 96, so the rate is always a multiple of 8.
					int download_rate = (int) ((float) download_speed / 1000) * 8;
					int download_total = download_size;
					// The buffered state is read from the view at each update and reported as the
					// percentage.
					int percentage = mVideoView.getBufferedState();
					if (mStatisticsOn) {
						QualityMonitor.playbackStatistics(mLid, "", mParameter.isLive(), mUrl, "", download_rate, download_total, percentage);
					}
				}
			});
			mVideoView.setOnSeekCompleteListener(new IMediaPlayer.OnSeekCompleteListener() {
				@Override
				public void onSeekComplete(IMediaPlayer mp) {
		    		Logger.d(TAG, "playback event: drag");
		    		if (mStatisticsOn) {
		    			QualityMonitor.playbackEvent(mLid, "", 9, mParameter.isLive());
		    		}
				}
			});
		}
	}
	
	private void notifyInfoListener(final int info, final int extra) {
		mHandler.post(new Runnable() {
			public void run() {
				if (mOnInfoListener != null) {
					mOnInfoListener.onInfo(info, extra);
				}
			}
		});
	}
	
	/**
	 * Posting to the main looper lets this be called from any thread while the listener still runs
	 * on the UI thread.
	 */
	private void notifyErrorListener(final int error, final int extra) {
		mHandler.post(new Runnable() {
			public void run() {
				if (mOnErrorListener != null) {
					mOnErrorListener.onError(error, extra);
				}
			}
		});
	}
}
