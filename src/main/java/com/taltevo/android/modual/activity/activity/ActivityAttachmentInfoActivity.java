/*
 * A screen for one activity attachment that shows its name and type icon and offers a single
 * button to download, view or open it. The attachment DTO arrives as JSON in the launching intent
 * and is mapped to a file in the app's files directory. The button's label and action depend on
 * three flags: downloading, finished and canceled. A DownLoadThread writes the file, and its
 * listener callbacks move those flags and refresh the button. Back and home both go through
 * onBack, which asks for confirmation while a download is still running and then deletes the
 * partial file.
 */
package com.taltevo.android.modual.activity.activity;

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
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.gallery.ImageViewerActivity;
import com.taltevo.android.gallery.module.Image;
import com.taltevo.android.manager.FileManager;
import com.taltevo.android.modual.activity.DownLoadThread;
import com.taltevo.android.rest.activity.DownloadActivityAttachmentRequest;
import com.taltevo.android.sdk.widget.MildClickListener;
import com.taltevo.android.tools.AttachmentUtils;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.android.volley.vendor.tools.ToastManager;
import com.taltevo.rest.activity.ActivityAttachmentDTO;
import com.taltevo.rest.activity.DownloadActivityAttachmentCommand;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;

public class ActivityAttachmentInfoActivity extends BaseFragmentActivity {

    /**
     * Parsed from the intent extra; stays null when the extra is missing or blank.
     */
    ActivityAttachmentDTO mActivityAttachmentDTO;
    /**
     * True between onDownloadStart and a finish or error callback; while true, taps on the button
     * are ignored.
     */
    boolean mIsDownloading;
    private DownLoadThread mDownLoadThread;
    /**
     * Set only when mAttachment is non-null: either the file already existed at startup or the
     * download finished. updateButton and viewAttachment rely on this.
     */
    private boolean mIsDownloadFinish;
    /**
     * Set by the cancel path so the error callback from the interrupted download shows no failure
     * toast.
     */
    private boolean mIsCanceled;
    /**
     * Null when there is no DTO, the name is blank, or the name resolves outside the files
     * directory.
     */
    File mAttachment;
    private Handler mHandler;


    private static final String KEY_ACTIVITYATTACHMENT = "activity_attachment";

    private ImageView mIvAttachmentType;
    private TextView mTvAttachmentName;
    private Button mBtnView;

    /**
     * The DTO travels as a JSON string because the intent extra holds text; parseArguments reads
     * it back with the same key.
     */
    public static void actionActivity(Context context, ActivityAttachmentDTO dto) {
        Intent intent = new Intent();
        intent.setClass(context, ActivityAttachmentInfoActivity.class);
        intent.putExtra(KEY_ACTIVITYATTACHMENT, GsonHelper.toJson(dto));
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activity_attachments_info);
        parseArguments();
        initData();
        initViews();
        initListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBack();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Interrupts a running download so its thread stops when the screen goes away.
     */
    @Override
    protected void onDestroy() {
        if (mDownLoadThread != null) {
            mDownLoadThread.interrupt();
            mDownLoadThread = null;
        }
        super.onDestroy();
    }

    private void parseArguments() {
        String key = getIntent().getStringExtra(KEY_ACTIVITYATTACHMENT);
        if (!Utils.isNullString(key)) {
            mActivityAttachmentDTO = GsonHelper.fromJson(key, ActivityAttachmentDTO.class);
        }
    }

    /**
     * The handler is created here, on the UI thread, so runnables posted from worker threads run
     * back on the UI thread.
     */
    private void initData() {
        mHandler = new Handler();
        if (mActivityAttachmentDTO == null)
            return;
        if (Utils.isNullString(mActivityAttachmentDTO.getName()))
            return;
        mAttachment = resolveAttachmentFile(FileManager.getFilesDir(this), mActivityAttachmentDTO.getName());
    }

    /**
     * Accepts the name only if its canonical path stays inside dir. For example, dir "/data/files"
     * with name "../x" resolves to "/data/x" and returns null. Adding the trailing separator stops
     * "/data/files2/x" from matching the "/data/files" prefix. An IOException also gives null.
     */
    private static File resolveAttachmentFile(File dir, String name) {
        File file = new File(dir, name);
        try {
            String base = dir.getCanonicalPath();
            String path = file.getCanonicalPath();
            if (path.startsWith(base.endsWith(File.separator) ? base : base + File.separator)) {
                return file;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    private void initViews() {
        mIvAttachmentType = (ImageView) findViewById(R.id.iv_attachment_type);
        mTvAttachmentName = (TextView) findViewById(R.id.tv_attachment_name);
        mBtnView = (Button) findViewById(R.id.btn_view);

        if (mActivityAttachmentDTO != null) {
            mTvAttachmentName.setText(mActivityAttachmentDTO.getName());
            // The type icon, like the name text, is set only when the parsed DTO is present.
            mIvAttachmentType.setBackgroundResource(AttachmentUtils.getAttachmentTypeImageResId(mActivityAttachmentDTO.getName()));
        }
        // An attachment that is already on disk starts in the finished state, so the button offers
        // view or open straight away.
        if (mAttachment != null && mAttachment.exists()) {
            mIsDownloadFinish = true;
        }
        updateButton();
    }

    private void initListeners() {
        mBtnView.setOnClickListener(mMildClickListener);
    }

    private MildClickListener mMildClickListener = new MildClickListener() {
        @Override
        public void onMildClick(View v) {
            // The order of checks matters: taps during a download are ignored, an existing file
            // opens, a missing file is downloaded when a URL and a target file exist, and anything
            // else shows an invalid-URL toast.
            switch (v.getId()) {
                case R.id.btn_view:
                    if (mIsDownloading) {
                        return;
                    }
                    if (mAttachment != null && mAttachment.exists()) {
                        viewAttachment();
                        break;
                    }
                    if (mAttachment != null && mActivityAttachmentDTO != null && !Utils.isNullString(mActivityAttachmentDTO.getContentUrl())) {
                        downloadFile();
                        break;
                    }
                    ToastManager.show(ActivityAttachmentInfoActivity.this, R.string.invalid_url);
                    return;
            }
        }
    };

    /**
     * Only an unfinished running download needs confirmation; in every other case the screen
     * closes at once.
     */
    private void onBack() {
        if (!mIsDownloading) {
            finish();
        } else if (!mIsDownloadFinish) {
            deleteTempFileAndFinish();
        } else {
            finish();
        }
    }

    private void updateButton() {
        // Finished images show "view" and other files show "open with other apps".
        if (mIsDownloadFinish) {
            if (AttachmentUtils.isAttachmentImage(mAttachment.getName())) {
                mBtnView.setText(R.string.view);
            } else {
                mBtnView.setText(R.string.open_with_other_apps);
            }
        } else if (mIsDownloading) {
            mBtnView.setText(R.string.downloading);
        } else {
            // The integer division truncates the size to whole kilobytes. For example, 2,500,000
            // bytes gives 2441 K, which is over 1024, so the label shows 2441/1024 formatted as
            // "2.38M". Files under 1024 bytes give 0 and get the plain download label.
            float fileSize = mActivityAttachmentDTO == null ? 0 : mActivityAttachmentDTO.getFileSize().intValue() / 1024;
            if (fileSize == 0) {
                mBtnView.setText(R.string.download);
            } else if (fileSize > 1024) {
                mBtnView.setText(getString(R.string.download_with_file_size, new DecimalFormat("#.##").format(fileSize / 1024) + "M"));
            } else {
                mBtnView.setText(getString(R.string.download_with_file_size, new DecimalFormat("#.##").format(fileSize) + "K"));
            }
        }
    }

    /**
     * Any earlier thread is interrupted first, so only one download writes to mAttachment at a
     * time.
     */
    final void downloadFile() {
        if (mDownLoadThread != null) {
            mDownLoadThread.interrupt();
            mDownLoadThread = null;
        }
        mDownLoadThread = new DownLoadThread(mHandler, mActivityAttachmentDTO.getContentUrl(), mAttachment.getAbsolutePath(), new DownLoadThread.FileDownloadListener() {

            @Override
            public void onDownloadStart() {
                // The download count is reported to the server each time a download starts, before
                // any bytes arrive.
                addAttachmentDownloadNumToServer();
                mIsDownloading = true;
                mIsDownloadFinish = false;
                updateButton();
            }

            @Override
            public void onDownloadFinish() {
                mIsDownloadFinish = true;
                mIsDownloading = false;
                updateButton();
                // Non-image files stay on this screen with the "open with other apps" label, while
                // images open in the viewer and this screen closes.
                if (!AttachmentUtils.isAttachmentImage(mAttachment.getName())) {
                    return;
                }
                viewAttachment();
                ActivityAttachmentInfoActivity.this.finish();
            }

            @Override
            public void onDownloadError() {
                mIsDownloadFinish = false;
                mIsDownloading = false;
                updateButton();
                if (mIsCanceled)
                    return;
                ToastManager.show(ActivityAttachmentInfoActivity.this, R.string.download_failed);
            }
        });
        mDownLoadThread.start();
    }

    /**
     * The dialog's negative button only dismisses it, so the download keeps running.
     */
    private void deleteTempFileAndFinish() {
        new AlertDialog.Builder(this)
                .setMessage(R.string.activity_confirm_to_exit_while_downloading)
                .setPositiveButton(R.string.button_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showProgress();
                        // Interrupting and deleting run off the UI thread behind a progress
                        // indicator. Hiding the indicator and finishing are posted back through
                        // mHandler because they touch the UI.
                        new Thread(new Runnable() {

                            @Override
                            public void run() {
                                mIsCanceled = true;
                                interruptDownloadAndDeleteFile();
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
                }).setNegativeButton(R.string.cancel, null).create().show();
    }

    private void interruptDownloadAndDeleteFile() {
        // 停止下载;
        if (mDownLoadThread != null) {
            mDownLoadThread.interrupt();
            mDownLoadThread = null;
        }
        // 删除文件;
        if (mIsDownloadFinish) {
            return;
        }
        if (mAttachment == null) {
            return;
        }
        mAttachment.delete();
    }

    /**
     * Sends the activity id and attachment id to the server as a download record; nothing happens
     * without a DTO.
     */
    private void addAttachmentDownloadNumToServer() {
        if (mActivityAttachmentDTO == null) {
            return;
        }
        DownloadActivityAttachmentCommand cmd = new DownloadActivityAttachmentCommand();
        cmd.setActivityId(mActivityAttachmentDTO.getActivityId());
        cmd.setAttachmentId(mActivityAttachmentDTO.getId());

        DownloadActivityAttachmentRequest request = new DownloadActivityAttachmentRequest(this, cmd);
        executeRequest(request.call());
    }

    /**
     * Requires a non-null mAttachment, which every caller guarantees through an existence or
     * finished check.
     */
    final void viewAttachment() {
        // open image in the image viewer;
        if (AttachmentUtils.isAttachmentImage(mAttachment.getName())) {
            ImageViewerActivity.activeActivity(this, new Image(mAttachment.getName(), mAttachment.getPath()));
            return;
        }
        // open file in other apps;
        FileManager.openFile(this, mAttachment);
    }

}
