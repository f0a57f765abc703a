/*
 * Image button that records voice through VoAACRecorder into a new timestamped .m4a file in the
 * directory given to setSaveDirPath. That directory must be set before recording starts.
 * initDialogAndStartRecord stamps the start time and begins recording after stopping any PlayVoice
 * playback. A finishRecord overload then stops recording and measures the elapsed time. Under
 * MIN_INTERVAL_TIME the file is deleted and the caller's UI is reverted; otherwise the caller
 * shows its record functions or receives the file. cancelRecord stops and deletes the current
 * file.
 */
package com.taltevo.android.support.audio;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.Toast;

import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.forum.widget.ForumInputView;
import com.taltevo.android.message.conversation.widget.ConversationInputView;
import com.taltevo.android.message.conversation.widget.VolumeDialog;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.sdk.widget.dialog.RecordBottomDialog;
import com.taltevo.android.tools.Utils;

import java.io.File;

/**
 * 录音按钮
 */
public class RecordButton extends ImageButton {

	/**
	 * 最短录音间隔时间 2秒
	 */
	private static final int MIN_INTERVAL_TIME = 2000;

	private static final String TAG = "RecordButton";

	/**
	 * 最大音量值
	 */
	public static final int VOLUME_MAX = 8;

	/**
	 * 获取音量值的间隔时间
	 */
	private static final int OBTAIN_DECIBEL_INTERVAL_TIME = 200;

	/**
	 * 用于录音的文件名
	 */
	private String mFileName;
	/**
	 * 录音存储目录
	 */
	private String mFileDirString;
	private ObtainDecibelThread mThread;
	/**
	 * 录音管理类
	 */
	public VoAACRecorder mRecorder;
	/**
	 * 记录开始录音时间，用于还是计算时间间隔
	 */
	private long mStartTime;
	/**
	 * 计算录音时间
	 */
	private long intervalTime;

	public int mYpositon = 0;

	public RecordButton(Context context) {
		super(context);
		init();
	}

	public RecordButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public RecordButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * 设置录音存储目录
	 */
	public void setSaveDirPath(String dirPath) {
		mFileDirString = dirPath;
	}

	/**
	 * initial
	 */
	private void init() {
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);

		int location[] = new int[2];
		this.getLocationOnScreen(location);
		mYpositon = location[1];

		mRecorder = new VoAACRecorder();
	}

	public void initDialogAndStartRecord() {

		// 记录开始录音状态时间，以便供finishRecord()函数计算录音时间
		mStartTime = System.currentTimeMillis();
		startRecording();
	}
	public void initDialogAndStartRecord(VolumeDialog dialog) {

		// 记录开始录音状态时间，以便供finishRecord()函数计算录音时间
		mStartTime = System.currentTimeMillis();
		startRecording();
	}

	public void finishRecord(ForumInputView inputView) {
		stopRecording();

		// The elapsed time includes stopRecording, which waits for the recorder thread to finish.
		// For example, a start at 10000 and an end at 11500 gives 1500 ms, which is under 2000, so
		// the file is deleted.
		intervalTime = System.currentTimeMillis() - mStartTime;

		if (intervalTime < MIN_INTERVAL_TIME) {
			Toast.makeText(getContext(), Res.string(getContext(), "toast_record_too_short"),
					Toast.LENGTH_SHORT).show();
			File file = new File(mFileName);
			file.delete();
			inputView.recordRevert();
			inputView.setButtonState(true);
			inputView.recordFlag = 1;
			inputView.mLlRecordFunctions.setVisibility(View.INVISIBLE);
			return;
		} else {
			inputView.mLlRecordFunctions.setVisibility(View.VISIBLE);
		}
	}
	public void finishRecord(ConversationInputView inputView) {
		stopRecording();
		
		intervalTime = System.currentTimeMillis() - mStartTime;
		
		if (intervalTime < MIN_INTERVAL_TIME) {
			Toast.makeText(getContext(), Res.string(getContext(), "toast_record_too_short"),
					Toast.LENGTH_SHORT).show();
			File file = new File(mFileName);
			file.delete();
		} else {
			// The cast applies before the division, so this gives whole seconds rounded down, e.g.
			// 3750 ms sends 3.
			inputView.sendRecord(mFileName, (int) intervalTime / 1000);
		}
	}

	/**
	 * Same length rule for the bottom dialog. A too-short recording also lets the dialog be
	 * dismissed by an outside touch again.
	 */
	public void finishRecord(RecordBottomDialog dialog) {
		stopRecording();

		intervalTime = System.currentTimeMillis() - mStartTime;

		if (intervalTime < MIN_INTERVAL_TIME) {
			Toast.makeText(getContext(), Res.string(getContext(), "toast_record_too_short"),
					Toast.LENGTH_SHORT).show();
			File file = new File(mFileName);
			file.delete();
			dialog.recordRevert();
			dialog.setCanceledOnTouchOutside(true);
			dialog.recordFlag = 1;
			dialog.mLlRecordFunctions.setVisibility(View.INVISIBLE);
			return;
		} else {
			dialog.mLlRecordFunctions.setVisibility(View.VISIBLE);
		}
	}

	public void cancelRecord() {
		// mFileName is never cleared, so calling this after a finishRecord deletes that finished
		// recording too.
		if(!Utils.isNullString(mFileName)) {
			stopRecording();
			File file = new File(mFileName);
			file.delete();
		}
	}

	/**
	 * 开始录音
	 */
	private void startRecording() {
		// 译:开始录音

		TaltevoApp.getPlayVoice().stopPlay();
		// Keeps getIntervalTime at 0 until a finishRecord measures the new recording.
		intervalTime = 0;

		mFileName = createNewRecordFile();
		mRecorder.setAudioPath(mFileName);

		// The result is only logged; the polling thread starts either way.
		boolean result = mRecorder.startRecord();

		Log.d(TAG, "startRecording " + result);

		mThread = new ObtainDecibelThread();
		mThread.start();
	}

	private String createNewRecordFile() {

		File file = new File(mFileDirString);

		if (!file.exists()) {
			file.mkdirs();
		}

		// The name is the current time in milliseconds, so two starts within the same millisecond
		// would use the same file.
		return file.getAbsolutePath() + "/" + System.currentTimeMillis() + ".m4a";

	}

	/**
	 * 停止录音
	 */
	private void stopRecording() {
		if (null != mThread) {
			mThread.exit();
			mThread = null;
		}

		if (mRecorder != null) {
			// Blocks until the recorder thread has stopped the microphone and closed the file, so
			// the file is complete when finishRecord uses it.
			mRecorder.stopRecord();
		}
	}

	public long getIntervalTime() {
		return intervalTime;
	}
	public String getAudioPath(){
		return mFileName;
	}

	/**
	 * Wakes every 200 ms and ends once exit() is called or mRecorder is null.
	 */
	private class ObtainDecibelThread extends Thread {

		private volatile boolean running = true;

		public void exit() {
			running = false;
		}

		public void run() {
			while (running) {
				try {
					Thread.sleep(OBTAIN_DECIBEL_INTERVAL_TIME);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (mRecorder == null || !running) {
					break;
				}
			}
		}
	}
}
