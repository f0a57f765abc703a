/*
 * Records mono 16-bit PCM from the microphone at 8000 Hz on a background thread, encodes each
 * 2048-byte read with VoAACEncoder and appends the output to mAudioPath. startRecord sets
 * isStartRecord and launches the thread. stopRecord clears it and blocks until the thread has
 * stopped the microphone and closed the file. getVolumn derives a level from the most recent read
 * buffer. Microphone start and stop failures go to the optional exception listener.
 */
package com.taltevo.android.support.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Environment;

import com.sinaapp.bashell.VoAACEncoder;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class VoAACRecorder extends Recorder {

	private final static int SAMPLERATE = 8000;
	/**
	 * 8000 << 1 = 16000.
	 */
	private final static int BITRATE = SAMPLERATE << 1;
	private final static short TRACK = 1;
	private final static short ENCODE = 1;

	/**
	 * Written by the caller's thread and polled by RecordThread's loop, hence volatile.
	 */
	private volatile boolean isStartRecord;
	private RecordThread mRecordThread;
	private byte[] mVolumnBuffer;
	private AudioRecord mAudioRecord;

	@Override
	public boolean startRecord() {
		boolean ret = false;
		// Returns true once the thread starts, before the microphone opens; isStartRecord is set
		// here, before the thread starts.
		if (mAudioPath != null && !isStartRecord && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			isStartRecord = true;
			mRecordThread = new RecordThread();
			mRecordThread.start();
			ret = true;
		}
		return ret;
	}

	@Override
	public int getVolumn() {
		int value = 0;
		if (mVolumnBuffer != null && mVolumnBuffer.length != 0) {
			int sumOfSquares = 0;
			// 将 buffer 内容取出，进行平方和运算
			for (int i = 0; i < mVolumnBuffer.length; i++) {
				sumOfSquares += Math.abs((mVolumnBuffer[i] * mVolumnBuffer[i]));
			}
			// 平方和除以数据总长度，得到音量大小。
			double volume = 20 * Math.log10((double) sumOfSquares / mVolumnBuffer.length);
			// Bytes are squared one by one as signed values, not as 16-bit samples. For example,
			// bytes 3 and -4 give 9 + 16 = 25, 25 / 2 = 12.5, and 20 * log10(12.5) ≈ 21.9, which
			// becomes 21. An all-zero buffer gives log10(0) = -Infinity, which casts to
			// Integer.MIN_VALUE.
			value = (int) volume;
		}
		return value;
	}

	@Override
	public void stopRecord() {
		if (isStartRecord) {
			isStartRecord = false;
			// Polls every 10 ms. The thread leaves its loop after its current read returns, then
			// releases the microphone and closes the file.
			while (mRecordThread.isAlive()) {
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private class RecordThread extends Thread {

		public void run() {
			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(mAudioPath);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			if (fos != null) {
				VoAACEncoder vo = new VoAACEncoder();

				vo.Init(SAMPLERATE, BITRATE, TRACK, ENCODE);

				int minBufferSize = AudioRecord.getMinBufferSize(SAMPLERATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
				// The AudioRecord buffer gets at least 2048 bytes, the size of each read chunk.
				if (minBufferSize < 2048) {
					minBufferSize = 2048;
				}
				byte[] buffer = new byte[2048];
				int bufferRead = 0;
				try {
					mAudioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLERATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, minBufferSize);
					sleep(100);
					mAudioRecord.startRecording();
				} catch (Exception e) {
					// If the microphone can't start, isStartRecord is cleared and the output file
					// is left open.
					isStartRecord = false;
					if (mExceptionListener != null) {
						mExceptionListener.onStateException(e);
					}
					return;
				}
				while (isStartRecord) {
					bufferRead = mAudioRecord.read(buffer, 0, buffer.length);
					// mVolumnBuffer is the same array that each read refills, so getVolumn sees
					// whatever the latest read left in it.
					mVolumnBuffer = buffer;
					// Encoding runs even when the read returned zero or an error code; only the
					// output for positive reads is written.
					byte[] ret = vo.Enc(buffer);
					if (bufferRead > 0) {
						try {
							fos.write(ret);
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				try {
					mAudioRecord.stop();
					mAudioRecord.release();
					mAudioRecord = null;
				} catch (IllegalStateException e) {
					if (mExceptionListener != null) {
						mExceptionListener.onStateException(e);
					}
				}
				vo.Uninit();
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public interface OnStateExceptionListener {
		public void onStateException(Exception e);
	}

	private OnStateExceptionListener mExceptionListener;

	/**
	 * May be set at any time; the recorder thread reads it only when an exception occurs.
	 */
	public void setStateExceptionListener(OnStateExceptionListener listener) {
		mExceptionListener = listener;
	}
}
