/*
 * Worker thread that downloads one URL to a local path with FileManager.downLoadFile and reports
 * start, then finish or error, to a listener. Each notification is posted to the given Handler, so
 * listener callbacks run on that handler's thread, not on this worker. The handler must be
 * non-null, while a null listener just drops the notifications.
 */
package com.taltevo.android.modual.activity;

import android.os.Handler;

import com.taltevo.android.manager.FileManager;

import java.io.File;

public class DownLoadThread extends Thread {
	private Handler mHandler;
	private String mDownloadUrl;
	private String mLocalSavePath;
	private FileDownloadListener mFileDownloadListener;
	
	public interface FileDownloadListener{
		void onDownloadStart();
		void onDownloadFinish();
		void onDownloadError();
	}
	
	public DownLoadThread(Handler handler, String downloadUrl, String localSavePath
			, FileDownloadListener fileDownloadListener) {
		super();
		mHandler = handler;
		mDownloadUrl = downloadUrl;
		mLocalSavePath = localSavePath;
		mFileDownloadListener = fileDownloadListener;
	}



	@Override
	public void run() {
		notifyDownloadStart();
		if (FileManager.downLoadFile(mDownloadUrl, mLocalSavePath)) {
			notifyDownloadFinish();
		}else {
			// On failure, whatever was written is deleted so no partial file remains at the save
			// path, and only then is the error reported.
			File file = new File(mLocalSavePath);
			if (file.exists()) {
				file.delete();
			}
			notifyDownloadError();
		}
	}


    private void notifyDownloadStart(){
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if(mFileDownloadListener == null){
					return;
				}
				mFileDownloadListener.onDownloadStart();
			}
		});
    }

    private void notifyDownloadFinish(){
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if(mFileDownloadListener == null){
					return;
				}
				mFileDownloadListener.onDownloadFinish();
			}
		});
    }

    private void notifyDownloadError(){
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if(mFileDownloadListener == null){
					return;
				}
				mFileDownloadListener.onDownloadError();
			}
		});
    }
}
