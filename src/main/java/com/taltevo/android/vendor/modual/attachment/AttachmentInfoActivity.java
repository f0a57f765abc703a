/*
 * Shows one attachment passed in as JSON, downloads it into the app's files directory on request,
 * and then opens it. onCreate reads the intent, binds the views and decides whether the file is
 * already on disk. The download flags mIsDownloading and mIsDownloadFinish are set by the download
 * callbacks and read by updateButton, the click listener and onBack. Leaving during a download
 * asks for confirmation, then stops the thread and deletes the partial file.
 */
package com.taltevo.android.vendor.modual.attachment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.gallery.ImageViewerActivity;
import com.taltevo.android.gallery.module.Image;
import com.taltevo.android.manager.FileManager;
import com.taltevo.android.sdk.widget.MildClickListener;
import com.taltevo.android.tools.AttachmentUtils;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.vendor.modual.attachment.utils.DownLoadThread;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.android.volley.vendor.tools.ToastManager;
import com.taltevo.rest.yellowPage.AttachmentDTO;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.NumberFormat;

public class AttachmentInfoActivity extends BaseFragmentActivity {
	private static final String TAG = AttachmentInfoActivity.class.getSimpleName();
	private static final String KEY_ATTACHMENT = "attachment";
	private static final String KEY_ATTACHMENT_IMAGE_RES_ID = "attachmentImageResId";

	private ImageView mIvAttachmentType;
	private TextView mTvAttachmentName;
	private Button mBtnView;
	private LinearLayout mProgressContainer;
	private ProgressBar mProgressBar;
	private TextView mTvProgress;

	private DownLoadThread mDownLoadThread;
	private Handler mHandler;
	AttachmentDTO mAttachmentDTO;

	boolean mIsDownloading;
	private boolean mIsCanceled;
	private boolean mIsDownloadFinish;

	File mAttachment;

	private int mResId;

	/**
	 * The attachment travels as a Gson JSON string, and resId is the icon shown for its type.
	 */
	public static void actionActivity(Context context, AttachmentDTO attachment, int resId){
		Intent intent = new Intent();
		intent.setClass(context, AttachmentInfoActivity.class);
		intent.putExtra(KEY_ATTACHMENT, GsonHelper.toJson(attachment));
		intent.putExtra(KEY_ATTACHMENT_IMAGE_RES_ID, resId);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// parseArguments must run before initViews, which shows the parsed name. initViews must
		// run before initData, which uses the progress bar and the button.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_attachments_info);
		parseArguments();
		initViews();
		initListeners();
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case android.R.id.home:
			// The toolbar home button and the back key both go through onBack, so a running
			// download is never left without the exit check.
			onBack();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// 如果下载未完成，就需要中断
		if(mDownLoadThread != null) {
			mDownLoadThread.interrupt();
			mDownLoadThread = null;
			if (!mIsDownloadFinish && mAttachment != null) {
				mAttachment.delete();
			}
		}
		super.onDestroy();
	}

	private void parseArguments() {
		String attachmentString = getIntent().getStringExtra(KEY_ATTACHMENT);
		// With no icon extra, the generic file icon is used. With no JSON, mAttachmentDTO stays
		// null and the view shows no name and the plain download label.
		mResId = getIntent().getIntExtra(KEY_ATTACHMENT_IMAGE_RES_ID, R.drawable.ic_file_other);
		if (!Utils.isNullString(attachmentString)) {
			mAttachmentDTO = GsonHelper.fromJson(attachmentString, AttachmentDTO.class);
		}
	}

	private void initData(){
		// The progress maximum is taken from the attachment when the intent carries one.
		if (mAttachmentDTO != null) {
			mProgressBar.setMax(mAttachmentDTO.getFileSize());
		}
		// The handler is created here and passed to each DownLoadThread; the cancel path also
		// posts its final finish() through it.
		mHandler = new Handler();
		if (mAttachmentDTO != null && !Utils.isNullString(mAttachmentDTO.getName())) {
			File filesDir = FileManager.getFilesDir(this);
			File attachment = new File(filesDir, mAttachmentDTO.getName());
			// A name that resolves outside the files directory, such as one with "../" segments,
			// leaves mAttachment null. A later tap then only shows the invalid-URL toast.
			if (isInsideDir(filesDir, attachment)) {
				mAttachment = attachment;
			}
		}
		// An existing file with the same name counts as already downloaded, so the button offers
		// view or open instead of download.
		if (mAttachment != null && mAttachment.exists()) {
			mIsDownloadFinish = true;
		}
		updateButton();
	}

	private static boolean isInsideDir(File dir, File file) {
		try {
			String dirPath = dir.getCanonicalPath();
			String filePath = file.getCanonicalPath();
			// Canonical paths resolve "." and ".." before comparing. The separator is appended so
			// that a sibling such as "/data/files2/a" does not match the prefix "/data/files".
			return filePath.startsWith(dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	private void initViews() {
		mIvAttachmentType = (ImageView) findViewById(R.id.iv_attachment_type);
		mTvAttachmentName = (TextView) findViewById(R.id.tv_attachment_name);
		mBtnView = (Button) findViewById(R.id.btn_view);
		mProgressContainer = (LinearLayout) findViewById(R.id.linear_progress);
		mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
		mTvProgress = (TextView) findViewById(R.id.tv_progress);
		if (mAttachmentDTO != null) {
			mTvAttachmentName.setText(mAttachmentDTO.getName());
		}
		mIvAttachmentType.setBackgroundResource(mResId);
	}

	private void initListeners() {
		mBtnView.setOnClickListener(mMildClickListener);
	}


	private MildClickListener mMildClickListener = new MildClickListener() {

		@Override
		public void onMildClick(View v) {
			switch (v.getId()) {
			case R.id.btn_view:
				// Taps while downloading are ignored, so a second thread is not started over the
				// running one.
				if(mIsDownloading){
					return;
				}else if(mAttachment != null && mAttachment.exists()){
					viewAttachment();
					return;
				}else if(mAttachment != null && mAttachmentDTO != null && !Utils.isNullString(mAttachmentDTO.getContentUrl())){
					downloadFile();
				}else{
					ToastManager.show(AttachmentInfoActivity.this, R.string.invalid_url);
					return;
				}


				break;
			default:
				break;
			}

		}
	};

	private void onBack() {
		if (!mIsDownloading) {
			finish();
		}else if(!mIsDownloadFinish){
			deleteTempFileAndFinish();
		}else{
			finish();
		}
	}

	private void updateButton(){
		if (mIsDownloadFinish) {
			mProgressContainer.setVisibility(View.GONE);
			mBtnView.setVisibility(View.VISIBLE);
			// Images get the in-app viewer label, and other types are handed to another app by
			// viewAttachment.
			if(AttachmentUtils.isAttachmentImage(mAttachment.getName())){
				mBtnView.setText(R.string.view);
			}else{
				mBtnView.setText(R.string.open_with_other_apps);
			}
		}else if(mIsDownloading){
			mBtnView.setVisibility(View.GONE);
			mProgressContainer.setVisibility(View.VISIBLE);
		}else{
			mProgressContainer.setVisibility(View.GONE);
			mBtnView.setVisibility(View.VISIBLE);
			// The size is divided by 1024 in integer arithmetic before the cast. For example,
			// 3,000,000 bytes gives 2929, which is above 1024, so the label shows 2929/1024 as
			// "2.86M". A size under 1024 bytes gives 0 and the plain download label.
			float size = mAttachmentDTO == null ? 0 : (float)(mAttachmentDTO.getFileSize()/1024);
			String sizeText = null;
			if (size == 0) {
				mBtnView.setText(R.string.download);
			}else {
				DecimalFormat df = new DecimalFormat("#.##");
				if (size > 1024) {
					float size_M = size/1024;
					sizeText = df.format(size_M)+"M";
				}else {
					sizeText = df.format(size)+"K";
				}
				mBtnView.setText(getString(R.string.download_with_file_size, sizeText));
			}
		}
	}

	final void downloadFile() {

		// Any earlier thread is interrupted and dropped before a new one writes to the same path.
		if(mDownLoadThread != null) {
			mDownLoadThread.interrupt();
			mDownLoadThread = null;
        }

		mDownLoadThread = new DownLoadThread(mHandler, mAttachmentDTO.getContentUrl(), mAttachment.getAbsolutePath(), new DownLoadThread.FileDownloadListener() {

			@Override
			public void onDownloadStart() {
				mIsDownloading = true;
				mIsDownloadFinish = false;
				updateButton();
			}

			@Override
			public void onDownloadFinish() {
				mIsDownloadFinish = true;
				mIsDownloading = false;
				updateButton();
				// An image is opened at once and this screen is closed, so back returns to the
				// caller rather than here.
				if (AttachmentUtils.isAttachmentImage(mAttachment.getName())) {
					viewAttachment();
					finish();
				}
			}

			@Override
			public void onDownloadError() {
				mIsDownloadFinish = false;
				mIsDownloading = false;
				updateButton();
				// After a cancel confirmed in deleteTempFileAndFinish, the resulting error is
				// silent.
				if (!mIsCanceled) {
					ToastManager.show(AttachmentInfoActivity.this, R.string.download_failed);
				}
			}

			@Override
			public void onDownloadSize(int fileSize, int downloadSize) {
				// The reported total replaces the max taken from the DTO whenever the two differ.
				if(mProgressBar.getMax() != downloadSize){
					mProgressBar.setMax(downloadSize);
				}
				mProgressBar.setProgress(fileSize);
				// The count is capped at the total so the text never goes past 100%. For example,
				// 512 of 2048 gives 0.25, which is shown as "25%" with no decimals.
				fileSize = fileSize > downloadSize ? downloadSize : fileSize;
				double percent = fileSize / (1.0 * downloadSize);
				NumberFormat numberFormat = NumberFormat.getPercentInstance();
				numberFormat.setMaximumFractionDigits(0);
				mTvProgress.setText(numberFormat.format(percent));
			}

		});
		mDownLoadThread.start();
	}

	private void deleteTempFileAndFinish(){
		AlertDialog dlg = new AlertDialog.Builder(this).setMessage(R.string.activity_confirm_to_exit_while_downloading).setPositiveButton(R.string.button_confirm, new DialogInterface.OnClickListener() {



			@Override
			public void onClick(DialogInterface dialog, int which) {
				showProgress();
				new Thread(new Runnable() {

					@Override
					public void run() {
						// The flag is set before the interrupt so that an error callback caused by
						// it sees the cancel.
						mIsCanceled = true;
						interruptDownloadAndDeleteFile();
						// The interrupt and delete run on this worker thread, and finish() is
						// posted back through the handler.
						mHandler.post(new Runnable() {

							@Override
							public void run() {
								hideProgress();
								finish();
							}
						});
					}
				}).start();
			}
		}).setNegativeButton(R.string.cancel, null).create();
		dlg.show();
	}

	private void interruptDownloadAndDeleteFile(){
		if(mDownLoadThread != null) {
			mDownLoadThread.interrupt();
			mDownLoadThread = null;
        }
		// The file is kept if the download completed before the cancel took effect.
		if (!mIsDownloadFinish && mAttachment != null) {
			mAttachment.delete();
		}
	}

	final void viewAttachment(){
		if(AttachmentUtils.isAttachmentImage(mAttachment.getName())){
			// Images open in the gallery viewer by name and path; every other type goes to
			// FileManager.openFile.
			Image image = new Image(mAttachment.getName(), mAttachment.getPath());
			ImageViewerActivity.activeActivity(AttachmentInfoActivity.this, image);
		}else{
			FileManager.openFile(AttachmentInfoActivity.this, mAttachment);
		}
	}

}
