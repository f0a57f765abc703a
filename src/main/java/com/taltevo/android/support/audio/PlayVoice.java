/*
 * Plays voice clips from a local path or an http(s) URL, and caches remote clips under
 * mDownloadDir. play replaces the current clip, creates the MediaPlayer under mLock and plays a
 * local or already cached file at once. An uncached URL is queued for DownLoadThread, which
 * downloads each queued URL and asks the main handler to play it if it is still the latest
 * requested path. stopPlay releases the player, restores the resting icon, stops the animation and
 * fires onStop. Completion and error both lead back to stopPlay.
 */
package com.taltevo.android.support.audio;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;

import com.taltevo.android.developer.ELog;
import com.taltevo.android.manager.ToastManager;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.tools.EncryptUtils;
import com.taltevo.android.tools.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class PlayVoice {

	private static final String TAG = PlayVoice.class.getSimpleName();

	private Context mContext;
	private ImageView mImageView;
	private String mDownloadDir;
	/**
	 * Compared by identity in play, so a second play for the same holder while playing acts as a
	 * stop.
	 */
	private Object mHolder;
	/**
	 * Zero-length array used only as a monitor around creating, releasing and querying
	 * mMediaPlayer.
	 */
	private byte[] mLock = new byte[0];
	private MediaPlayer mMediaPlayer;
	private AnimationDrawable mAnimationDrawable;
	private OnVoiceStatusChanged mStatusChangedListener;
	private String mPath;
	private int mDuration;
	private boolean mPositionFlag; // true for right, false for left

	private ArrayList<String> mUrlList;
	private DownLoadThread mDownLoadThread;
	private Handler mMainHandler = new MHandler(this);

	public interface OnVoiceStatusChanged {
		public void onPrepare(int duration);

		public void onStop();
	}

	/**
	 * Static, holding only a weak reference, so queued messages do not keep PlayVoice reachable.
	 * It is built without a Looper argument, so it runs on the thread that constructed PlayVoice.
	 */
	private static class MHandler extends Handler {

		WeakReference<PlayVoice> reference;

		public MHandler(PlayVoice playVoice) {
			reference = new WeakReference<>(playVoice);
		}

		@Override
		public void handleMessage(Message msg) {
			PlayVoice playVoice =  reference.get();
			if (playVoice == null) {
				return;
			}
			// Any message plays the cached file for whatever mPath holds at delivery time.
			playVoice.playLocallyFile(playVoice.url2LocallyPath(playVoice.mPath));
		}
	}


	private MediaPlayer.OnCompletionListener mOnCompletionListener = new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mp) {
			stopPlay();
		}
	};

	private MediaPlayer.OnErrorListener mOnErrorListener = new MediaPlayer.OnErrorListener() {
		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			stopPlay();
			// Returning true marks the error as handled, so MediaPlayer does not also call the
			// completion listener.
			return true;
		}
	};

	/**
	 * Single worker that takes URLs from the front of mUrlList and waits on its own monitor while
	 * the list is empty. A URL stays at index 0 until its download ends, so prepareLoad's contains
	 * check still rejects it as a duplicate during the download.
	 */
	private class DownLoadThread extends Thread {
		private volatile boolean mActive = true;

		@Override
		public void run() {
			while (mActive) {
				if (mUrlList.size() == 0) {
					synchronized (this) {
						try {
							this.wait();
						} catch (InterruptedException e) {
							Log.w(TAG, "unexpected interrupt: ");
						}
						// Loops back to re-check mActive, so the interrupt from quit ends the
						// thread.
						continue;
					}
				}
				String url = mUrlList.get(0);
				// downLoadFile swallows its IO errors, so try2Play still runs after a failure. The
				// file is then missing and playLocallyFile only fires onStop.
				downLoadFile(url);
				if (mUrlList != null && mUrlList.size() > 0) {
					mUrlList.remove(0);
				}

				// try 2 play
				try2Play(url);
			}
			// URLs still pending when the thread ends are dropped.
			mUrlList.clear();
		}

		public synchronized void notifyDirty() {
			this.notifyAll();
		}
	}

	public PlayVoice(Context context, String downloadDir) {
		mContext = context;
		mDownloadDir = downloadDir;
	}

	public void quit() {
		stopPlay();
		if (mDownLoadThread != null) {
			mDownLoadThread.mActive = false;
			mDownLoadThread.interrupt();
			// Clearing the field lets a later prepareLoad start a fresh thread.
			mDownLoadThread = null;
		}
	}

	@Override
	protected void finalize() throws Throwable {
		quit();
		super.finalize();
	}

	public boolean play(String path, Object holder,
			OnVoiceStatusChanged listener) {
		return play(path, holder, null, 0, listener);
	}

	/**
	 * Returns true only when a local or cached file started playing during this call. It returns
	 * false for an uncached URL, which plays later once downloaded, and for the stop-toggle on the
	 * same holder.
	 */
	public boolean play(String path, Object holder, ImageView imageView,
			int flag, OnVoiceStatusChanged listener) {
		boolean success = false;
		if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
			stopPlay();
			if (mHolder == holder) {
				return success;
			}
		}

		mHolder = holder;
		mStatusChangedListener = listener;
		mPath = path;

		ELog.d(TAG, "play " + path);
		mImageView = imageView;
		// A flag of 0 selects the right-hand animation and resting icon; any other value selects
		// the left-hand ones.
		mPositionFlag = flag == 0;

		synchronized (mLock) {
			if (mMediaPlayer == null) {
				mMediaPlayer = new MediaPlayer();
				mMediaPlayer.setOnCompletionListener(mOnCompletionListener);
				mMediaPlayer.setOnErrorListener(mOnErrorListener);
			}
		}

		if (path.startsWith("http")) {
			String locallyPath = url2LocallyPath(path);
			if (new File(locallyPath).exists()) {
				playLocallyFile(locallyPath);
				success = mMediaPlayer != null && mMediaPlayer.isPlaying();
			} else {
				prepareLoad(path);
			}
		} else {
			playLocallyFile(path);
			success = mMediaPlayer != null && mMediaPlayer.isPlaying();
		}

		return success;
	}

	/**
	 * Only "http:" and "https:" URLs map to a cache file; e.g. hash "123456789" gives dir/123/456/md5(url). A
	 * hash shorter than six digits, such as "-12", would throw.
	 */
	private String url2LocallyPath(String url) {
		String str = url;
		if (url.startsWith("http:") || url.startsWith("https:")) {
			str = String.valueOf(url.hashCode());
			str = mDownloadDir + "/" + str.subSequence(0, 3) + "/"
					+ str.subSequence(3, 6) + "/" + EncryptUtils.digestMD5(url);
		}
		return str;
	}

	private void playLocallyFile(String path) {
		ELog.d(TAG, "playLocallyFile " + path);
		if (path.startsWith("file://")) {
			path = path.substring("file://".length());
		}
		File file = new File(path);
		// A missing or zero-length file counts as unplayable: it only fires onStop, with no toast.
		if (file.exists() && file.length() != 0) {
			try {
				mMediaPlayer.setDataSource(path);
				mMediaPlayer.prepare();
				// Duration in milliseconds, reported to the listener before playback starts.
				mDuration = mMediaPlayer.getDuration();
				if (mStatusChangedListener != null) {
					mStatusChangedListener.onPrepare(mDuration);
				}
				mMediaPlayer.start();
				if (mImageView != null) {
					// The animation is kept until stopPlay clears it, so the side chosen when it
					// was loaded stays in use until then.
					if (mAnimationDrawable == null) {
						if (mPositionFlag) {
							mAnimationDrawable = (AnimationDrawable) mImageView.getContext().getResources()
									.getDrawable(Res.drawable(mImageView.getContext(), "voice_right"));
						} else {
							mAnimationDrawable = (AnimationDrawable) mImageView.getContext().getResources()
									.getDrawable(Res.drawable(mImageView.getContext(), "voice_left"));
						}
					}
					mImageView.setImageDrawable(mAnimationDrawable);
					mAnimationDrawable.start();
				}
			} catch (Exception e) {
				e.printStackTrace();
				ToastManager.showToastShort(mContext, Res.string(mContext, "toast_media_cannot_play"));
				// Any failure while setting up or starting playback shows a toast and releases the
				// player.
				stopPlay();			}

		} else {
			if (mStatusChangedListener != null) {
				mStatusChangedListener.onStop();
			}
		}
	}

	/**
	 * Can run when nothing plays: the player block is skipped, but the icon reset and onStop still
	 * run.
	 */
	public void stopPlay() {
		synchronized (mLock) {
			if (mMediaPlayer != null) {
				mMediaPlayer.stop();
				mMediaPlayer.reset();
				mMediaPlayer.release();
				mMediaPlayer = null;
			}
		}
		if (mImageView != null) {
			if (mPositionFlag) {
				mImageView.setImageResource(Res.drawable(mImageView.getContext(), "ic_audio_right_3"));
			} else {
				mImageView.setImageResource(Res.drawable(mImageView.getContext(), "ic_audio_left_3"));
			}
		}
		if (mAnimationDrawable != null) {
			mAnimationDrawable.stop();
			mAnimationDrawable = null;
		}
		if (mStatusChangedListener != null) {
			mStatusChangedListener.onStop();
		}
	}

	private void downLoadFile(String fileUrl) {
		ELog.d(TAG, "downLoadFile " + fileUrl);

		try {
			// Returns without downloading if external storage is not mounted.
			if (!android.os.Environment.getExternalStorageState().equals(
					android.os.Environment.MEDIA_MOUNTED)) {
				return;
			}

			File file = new File(url2LocallyPath(fileUrl));
			file.getParentFile().mkdirs();
			if (file.getParentFile().exists()) {
				file.createNewFile();
				URL url = new URL(fileUrl);
				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();
				conn.connect();
				InputStream is = conn.getInputStream();

				FileOutputStream fos = new FileOutputStream(file);
				int numread = 0;
				byte buf[] = new byte[1024];
				while ((numread = is.read(buf)) > 0) {
					fos.write(buf, 0, numread);
				}
				fos.close();
				is.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			// Deletes the partial file so that prepareLoad and play do not mistake a truncated
			// download for a cached clip.
			new File(url2LocallyPath(fileUrl)).delete();
		}
	}

	/**
	 * Only the URL last passed to play triggers playback; other finished downloads just stay
	 * cached.
	 */
	public void try2Play(String url) {
		if (url.equals(mPath)) {
			mMainHandler.sendEmptyMessage(0);
		}
	}

	/**
	 * Also usable for prefetching. It skips empty URLs, URLs already cached and URLs already
	 * queued, creates the list and the thread on first use, and wakes the thread.
	 */
	public void prepareLoad(String url) {
		if (!Utils.isNullString(url)
				&& !new File(url2LocallyPath(url)).exists()) {
			if (mUrlList == null) {
				mUrlList = new ArrayList<String>();
			}
			if (!mUrlList.contains(url)) {
				mUrlList.add(url);
				if (mDownLoadThread == null) {
					mDownLoadThread = new DownLoadThread();
					mDownLoadThread.start();
				}
				mDownLoadThread.notifyDirty();
			}
		}
	}

	public int getAudioDuration() {
		// Duration of the last prepared clip; it is not reset by stopPlay.
		return mDuration;
	}

	public int getCurrentPosition() {
		synchronized (mLock) {
			// Returns 0 when no player exists.
			return mMediaPlayer == null ? 0 : mMediaPlayer.getCurrentPosition();
		}
	}

	public boolean isPlaying() {
		synchronized (mLock) {
			return mMediaPlayer == null ? false : mMediaPlayer.isPlaying();
		}
	}
}
