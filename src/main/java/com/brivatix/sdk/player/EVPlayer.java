/*
 * Resolves a video id into a playable address through the scheduling service and hands it to an
 * EVPlayerBase, which owns the video view and the actual playback. watchStart asks ApiHelper to
 * locate the id. On success the result is either written out as a concat list of VOD segments, or
 * its first address is played directly or after following redirects through liveShowRedirect.
 * Lifecycle and listener calls are forwarded to the base player, while locate and redirect
 * failures are posted to the locally stored error listener on the main thread. The latency and
 * outcome of each scheduling request are reported to QualityMonitor.
 */
package com.brivatix.sdk.player;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.brivatix.sdk.core.bean.AddrEntity;
import com.brivatix.sdk.core.bean.HeaderEntity;
import com.brivatix.sdk.core.bean.LocateInfoEntity;
import com.brivatix.sdk.core.net.ApiHelper;
import com.brivatix.sdk.core.net.Constants;
import com.brivatix.sdk.core.net.MyRequestCallBack;
import com.brivatix.sdk.core.stats.QualityMonitor;
import com.brivatix.sdk.core.util.FileUtil;
import com.brivatix.sdk.core.util.Logger;
import com.brivatix.sdk.player.base.EVPlayerBase;
import com.brivatix.sdk.player.base.EVPlayerParameter;
import com.brivatix.sdk.player.base.EVVideoView;
import com.brivatix.sdk.player.base.IMediaController;

import java.util.List;

/**
 * 播放器类
 */
public class EVPlayer {
	private static final String TAG = EVPlayer.class.getSimpleName();
	private Context mContext;
	private EVPlayerBase mBasePlayer;
	/**
	 * Bound to the main looper, so listener calls posted from network callbacks run on the UI
	 * thread.
	 */
	private Handler mHandler;
	private EVPlayerBase.OnPreparedListener mOnPreparedListener;
	private EVPlayerBase.OnCompletionListener mOnCompletionListener;
	private EVPlayerBase.OnInfoListener mOnInfoListener;
	private EVPlayerBase.OnErrorListener mOnErrorListener;
	private EVPlayerBase.OnVideoSizeChangedListener mOnVideoSizeChangedListener;
	private long mStartPlayTime;
	private long mBufferingStartTime;
	/**
	 * Play id taken from the first located address (its lid, else its fid) and handed to the base
	 * player before each start; it keeps its earlier value, null on first use, when both are
	 * empty.
	 */
	private String mLid;
	
	public EVPlayer(Context context) {
		this.mContext = context;
		mBasePlayer = new EVPlayerBase(context);
		mHandler = new Handler(mContext.getMainLooper());
	}

	/**
	 * 为播放指定播放参数
	 * @param parameter 播放参数实例
	 */
	public void setParameter(EVPlayerParameter parameter) {
		mBasePlayer.setParameter(parameter);
	}

	/**
	 * 为播放指定播放控件实例
	 * @param videoview 播放控件实例
	 */
	public void setVideoView(EVVideoView videoview) {
		mBasePlayer.setVideoView(videoview);
	}
	
	/**
	 * 设置 OnPreparedListener.
	 */
	public void setOnPreparedListener(EVPlayerBase.OnPreparedListener listener) {
		mOnPreparedListener = listener;
		mBasePlayer.setOnPreparedListener(listener);
	}
	
	/**
	 * 设置 OnCompletionListener.
	 */
	public void setOnCompletionListener(EVPlayerBase.OnCompletionListener listener) {
		mOnCompletionListener = listener;
		mBasePlayer.setOnCompletionListener(listener);
	}

	public void setOnInfoListener(EVPlayerBase.OnInfoListener listener) {
		mOnInfoListener = listener;
		mBasePlayer.setOnInfoListener(listener);
	}

	public void setOnErrorListener(EVPlayerBase.OnErrorListener listener) {
		// Stored here as well, because locate and redirect failures raised by this class reach the
		// caller through this listener rather than through the base player.
		mOnErrorListener = listener;
		mBasePlayer.setOnErrorListener(listener);
	}

	public void setOnVideoSizeChangedListener(EVPlayerBase.OnVideoSizeChangedListener listener) {
		mOnVideoSizeChangedListener = listener;
		mBasePlayer.setOnVideoSizeChangedListener(listener);
	}

	/**
	 * The base player applies the controller only to a view it already holds, so setVideoView must
	 * come first.
	 */
	public void setMediaController(IMediaController mediaController) {
		mBasePlayer.setMediaController(mediaController);
	}

	/**
	 * 旋转播放控件
	 * 横版视频不旋转,非横版视频进行超宽显示
	 */
	public void rotateVideo() {
		mBasePlayer.setWideVideo();
	}

	/**
	 * 开始播放
	 */
	public void watchStart(String lid) {
		// Start of the locate request; every report below measures wall-clock milliseconds from
		// here until the callback runs.
		final long httpActionStartTime = System.currentTimeMillis();
		ApiHelper.getInstance(mContext).videoLocate(lid, new MyRequestCallBack<LocateInfoEntity>() {
			@Override
			public void onSuccess(String url, LocateInfoEntity result) {
				// An empty address list counts as a failure and -3001 is posted, yet the report
				// below still records the request as successful.
				if (result.getAddrs().size() > 0) {
					if (result.isConcat()) {
						// 拼接列表为VOD
						concatVodList(result);
					}
					else {
						// 按第一个地址播放
						playByLocateInfo(result);
					}
				} else {
					notifyErrorListener(-3001, 0 );
				}

				// Reported after playback has been dispatched; a request sent at 1000 and answered
				// at 1240 reports 240.
				reportLiveShow(url, (int) (System.currentTimeMillis() - httpActionStartTime), 0, "", true);
			}

			@Override
			public void onFailure(String url, String msg) {
				// Each locate failure reaches the listener as -3001 with extra 0; failures without
				// a server code are reported with -1.
				notifyErrorListener(-3001, 0 );
				reportLiveShow(url, (int) (System.currentTimeMillis() - httpActionStartTime), -1, msg, false);
			}

			@Override
			public void onError(String url, int errorCode, String errorInfo) {
				notifyErrorListener(-3001, 0 );
				reportLiveShow(url, (int) (System.currentTimeMillis() - httpActionStartTime), errorCode, errorInfo, false);
				super.onError(url, errorCode, errorInfo);
			}
		});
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
		mBasePlayer.onCreate();
	}

	/**
	 * 开始回调
	 */
	public void onStart() {
		mBasePlayer.onStart();
	}

	/**
	 * 恢复回调
	 */
	public void onResume() {
		mBasePlayer.onResume();
	}

	/**
	 * 暂停回调
	 */
	public void onPause() {
		mBasePlayer.onPause();
	}

	/**
	 * 停止回调
	 */
	public void onStop() {
		mBasePlayer.onStop();
	}

	/**
	 * 销毁回调
	 */
	public void onDestroy() {
		mBasePlayer.onDestroy();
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
	 * The listener is read when the posted runnable runs, so whatever listener is set at that
	 * moment receives the call.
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
	
	/**
	 * 视频调度拼接播放
	 * @param locateInfo
	 */
	private void concatVodList(LocateInfoEntity locateInfo) {
		List<AddrEntity> addrs = locateInfo.getAddrs();
		// The old list file is removed before the ffconcat header and one file/duration pair per
		// direct address are saved in order.
		FileUtil.deleteConcatFile();
		FileUtil.saveConcatListFile("ffconcat version 1.0\r\n");
		AddrEntity item = addrs.get(0);
		// The play id comes from the first entry only, even though every entry is played.
		if (!TextUtils.isEmpty(item.getLid())) {
			mLid = item.getLid();
		} else if(!TextUtils.isEmpty(item.getFid())) {
			mLid = item.getFid();
		}
		// A fresh non-live parameter replaces any parameter the caller set with setParameter.
		EVPlayerParameter.Builder builder = new EVPlayerParameter.Builder();
		builder.setLive(false);
		mBasePlayer.setParameter(builder.build());
		for(int i = 0; i < addrs.size(); i++) {
			item = addrs.get(i);
			// Entries that are not direct are skipped with a warning, so the list holds only
			// direct addresses.
			if(item.isDirect()) {
				String url = item.getAddr();
				// An address such as "/v/a.mp4" becomes Constants.VIDEO_SCHED_HOST + "/v/a.mp4",
				// while one starting with "http" is kept as is.
				if (!url.startsWith("http") && !url.startsWith("https")) {
					// demuxer给出的地址为相对地址
					url = Constants.VIDEO_SCHED_HOST + url;
				}
				FileUtil.saveConcatListFile("file '" + url + "'\r\n");
				FileUtil.saveConcatListFile("duration " + item.getDuration() + "\r\n");
			} else {
				Logger.w(TAG, "invalid play addr");
			}
		}
		// The local concat file's path, not a network URL, becomes the play address.
		startPlay(FileUtil.getConcatFilePath());
	}
	
	private void playByLocateInfo(LocateInfoEntity locateInfo) {
		AddrEntity item = locateInfo.getAddrs().get(0);
		if (!TextUtils.isEmpty(item.getLid())) {
			mLid = item.getLid();
		} else if(!TextUtils.isEmpty(item.getFid())) {
			mLid = item.getFid();
		}
		EVPlayerParameter.Builder builder = new EVPlayerParameter.Builder();
		// Live mode follows the first address's isLiving flag, and this new parameter replaces one
		// set earlier through setParameter.
		builder.setLive(item.isLiving());
		mBasePlayer.setParameter(builder.build());
		// An address that is not direct must first be resolved by the redirect service.
		if (!item.isDirect()) {
			liveShowRedirect(item.getAddr(), item.getAdd_headers());
		} else {
			startPlay(item.getAddr());
		}
	}
	
	private void liveShowRedirect(String url, List<HeaderEntity> headers) {
		final long httpActionStartTime = System.currentTimeMillis();
		ApiHelper.getInstance(mContext).liveShowRedirect(url, headers, new MyRequestCallBack<LocateInfoEntity>() {
			@Override
			public void onSuccess(String url, LocateInfoEntity result) {
				if (result.getAddrs().size() > 0) {
					AddrEntity item = result.getAddrs().get(0);
					// Redirect chains are followed by recursion, each hop a separate request with
					// its own timing report, until a direct address starts playback.
					if (!item.isDirect()) {
						// 重定向
						liveShowRedirect(item.getAddr(), item.getAdd_headers());
					} else {
						startPlay(item.getAddr());
					}
				} else {
					// Redirect failures, including an empty result, reach the error listener as
					// -3002.
					notifyErrorListener(-3002, 0);
				}

				reportRedirect(url, (int) (System.currentTimeMillis() - httpActionStartTime), 0, "", true);
			}

			@Override
			public void onFailure(String url, String msg) {
				notifyErrorListener(-3002, 0);
				reportRedirect(url, (int) (System.currentTimeMillis() - httpActionStartTime), -1, msg, false);
			}

			@Override
			public void onError(String url, int errorCode, String errorInfo) {
				notifyErrorListener(-3002, 0);
				reportRedirect(url, (int) (System.currentTimeMillis() - httpActionStartTime), errorCode, errorInfo, false);
				super.onError(url, errorCode, errorInfo);
			}
		});
	}

	/**
	 * Lid and URL are set before watchStart, which reads both for its playback report and for the
	 * video path.
	 */
	private void startPlay(String url) {
		if (mBasePlayer != null) {
			mBasePlayer.setLid(mLid);
			mBasePlayer.setPlayUrl(url);
			mBasePlayer.watchStart();
		}
	}

	/**
	 * Both reports share the "livewatchsched" category and differ only by the request name.
	 */
	private void reportRedirect(String url, int delayMillis, int errCode, String errMsg, boolean result) {
		QualityMonitor.addInterfaceRequest(url, delayMillis, errCode, errMsg, result, "livewatchsched", "redirect");
	}
	
	private void reportLiveShow(String url, int delayMillis, int errCode, String errMsg, boolean result) {
		QualityMonitor.addInterfaceRequest(url, delayMillis, errCode, errMsg, result, "livewatchsched", "liveshow");
	}
}
