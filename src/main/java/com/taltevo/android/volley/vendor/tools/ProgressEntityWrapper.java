/*
 * Wraps an HttpEntity so that writing it counts bytes through a filtering stream. Each write
 * reports progress to a listener as a percentage of a total the caller gives.
 */
package com.taltevo.android.volley.vendor.tools;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;

/**
 * 写出请求体时按已写字节数报告上传进度（百分比）。
 */
public class ProgressEntityWrapper extends HttpEntityWrapper {

	public interface ProgressListener {
		void progress(float percentage);
	}

	private final ProgressListener mListener;
	private final long mTotalLength;

	public ProgressEntityWrapper(HttpEntity entity, ProgressListener listener, long totalLength) {
		super(entity);
		mListener = listener;
		mTotalLength = totalLength;
	}

	@Override
	public void writeTo(OutputStream outstream) throws IOException {
		// A new counter is made for each writeTo call, so a retried write starts again from zero.
		super.writeTo(new FilterOutputStream(outstream) {
			private long mTransferred = 0;

			@Override
			public void write(byte[] b, int off, int len) throws IOException {
				// Writes straight to the wrapped stream instead of calling super, whose array
				// write goes byte by byte through write(int) and would count each byte twice.
				out.write(b, off, len);
				report(len);
			}

			@Override
			public void write(int b) throws IOException {
				out.write(b);
				report(1);
			}

			private void report(int len) {
				mTransferred += len;
				// A total of zero or less disables reporting; otherwise the share is capped at
				// 100, so 500 of 2000 bytes gives 25.0.
				if (mTotalLength > 0) {
					mListener.progress(Math.min(100f, mTransferred * 100f / mTotalLength));
				}
			}
		});
	}
}
