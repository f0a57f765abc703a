/*
 * Provides an editor field that lets the user pick documents from the system picker and holds them
 * as file attachments. A click on the chooser view calls getDocument. The picker result comes back
 * through onActivityResult, which checks extension, duplicates, path and size before addFile
 * records an AttachmentDTO and appends a row to the list. Attachments are kept in a map keyed by
 * the path's hash code, and that key is also the row view's tag, so removeFile can drop both.
 * getView must run before any setter that touches views, since it assigns them.
 */
package com.taltevo.android.editor;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.developer.ELog;
import com.taltevo.android.manager.FileManager;
import com.taltevo.android.manager.ToastManager;
import com.taltevo.android.sdk.widget.MildClickListener;
import com.taltevo.android.tools.AttachmentUtils;
import com.taltevo.android.tools.FileUtils;
import com.taltevo.android.tools.Utils;
import com.taltevo.rest.forum.AttachmentDTO;
import com.taltevo.rest.user.FieldContentType;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

public class EditFile extends EditView {

    private static final String TAG = EditFile.class.getName();
    /**
     * Request code passed with the picker intent; onActivityResult only handles results carrying
     * this value.
     */
    private static final int REQUEST_CODE_DOC = 1;

    /**
     * Loaded once per field and reused for every row that is added or removed.
     */
    private Animation mAnimationFadeIn = AnimationUtils.loadAnimation(TaltevoApp.getContext(), R.anim.fade_in);
    private Animation mAnimationFadeOut = AnimationUtils.loadAnimation(TaltevoApp.getContext(), R.anim.fade_out);
    private LayoutInflater mInflater;
    /**
     * Keyed by path.hashCode(), which is also each row's view tag; insertion order is kept, so
     * getAttachment returns the earliest attachment still present.
     */
    private LinkedHashMap<Integer, AttachmentDTO> mAttachmentMap = new LinkedHashMap<>();

    private int mFileNumLimit = Integer.MAX_VALUE; // 无限大
    /**
     * Bytes, compared against File.length() in onActivityResult.
     */
    private long mFileSizeLimit = Integer.MAX_VALUE; // 无限大

    /**
     * 扩展名
     */
    private String[] mSupportFileExtensions = {};

    private View mView;
    private TextView mTvTitle;
    private TextView mTvHint;
    private View mMediaTypeChooserView;
    private LinearLayout mLayoutFiles;
    private boolean mTitleVisible;
    private boolean mIsRequire;

    /**
     * Copied onto each new attachment only when non-empty; set it before files are picked, since
     * attachments already added are not updated.
     */
    private String metaData;

    private MildClickListener mMildClickListener = new MediaTypeChooserListener(this);
    /**
     * Keeps at most two decimals and drops trailing zeros, e.g. 1572864 bytes / 1048576 gives
     * "1.5".
     */
    private static final DecimalFormat mDecimalFormat = new DecimalFormat("#.##");

    public EditFile(String key) {
        super(key);
    }

    public EditFile(String key, boolean titleVisible, boolean isRequire) {
        super(key);
        this.mTitleVisible = titleVisible;
        this.mIsRequire = isRequire;
    }

    @Override
    public View getView(LayoutInflater inflater, ViewGroup viewGroup) {
        // Inflates and binds only on the first call; later calls return the cached view and ignore
        // the new inflater and parent.
        if (mView == null) {
            // Kept for inflating attachment rows in addFile.
            mInflater = inflater;
            mView = inflater.inflate(R.layout.post_editor_file, viewGroup, false);
            mTvTitle = mView.findViewById(R.id.tv_title);
            mTvHint = mView.findViewById(R.id.tv_hint);
            mMediaTypeChooserView = mView.findViewById(R.id.media_type_chooser);
            mMediaTypeChooserView.setOnClickListener(mMildClickListener);
            mTvTitle.setVisibility(mTitleVisible ? View.VISIBLE : View.GONE);
            mLayoutFiles = mView.findViewById(R.id.layout_files);
        }
        return mView;
    }

    @Override
    public void saveDraft(String prefixKey, SparseArray<String> map) {

    }

    @Override
    public void useDraft(String prefixKey, SparseArray<String> map) {

    }

    @Override
    public void destroy() {
        mAttachmentMap.clear();
        super.destroy();
    }

    @Override
    public boolean checkValid() {
        // An optional field is always valid; a required one needs at least one attachment,
        // otherwise a toast built from the title text is shown.
        if (mIsRequire) {
            if (mAttachmentMap != null && !mAttachmentMap.isEmpty()) {
                return true;
            } else {
                ToastManager.showToastShort(TaltevoApp.getContext(), "请上传" + mTvTitle.getText());
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * Returns the first-added remaining attachment, or null when none are held.
     */
    public AttachmentDTO getAttachment() {
        return mAttachmentMap == null ? null : mAttachmentMap.isEmpty() ? null : mAttachmentMap.values().iterator().next();
    }

    public ArrayList<AttachmentDTO> getAttachments() {
        // Returns a new list each time, so callers can change it without touching the map.
        return mAttachmentMap == null ? new ArrayList<AttachmentDTO>() : new ArrayList<>(mAttachmentMap.values());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ELog.d(TAG, "onActivityResult " + requestCode + ", " + resultCode + ", " + data);

        // Cancelled picks are ignored; each check below ends with return on failure, leaving the
        // map and the list unchanged.
        if (resultCode == Activity.RESULT_OK) {
            String filePath = null;
            switch (requestCode) {
                case REQUEST_CODE_DOC:
                    Uri uri = data.getData();
                    if (uri == null) {
                        return;
                    }

                    // The extension is taken from the provider's display name, falling back to
                    // the URI's last path segment when no name is available.
                    String filename = FileUtils.getFileTitle(uri);
                    // With no supported extensions configured, any extension passes
                    // isFileTypeSupport.
                    String extension = FileManager.getExtension(filename);
                    if (!isFileTypeSupport(extension)) {
                        ToastManager.showToastShort(TaltevoApp.getContext(), R.string.file_extension_unsupport);
                        return;
                    }

                    ELog.d(TAG, filename + ", " + extension);
                    filePath = FileUtils.getPathByUri(TaltevoApp.getContext(), uri);
                    // A path already held returns silently, without a toast, so the same file is
                    // not listed twice.
                    if (isFileAdded(filePath)) {
                        return;
                    }

                    // Covers a URI that could not be resolved to a local path.
                    if (TextUtils.isEmpty(filePath)) {
                        ToastManager.showToastShort(TaltevoApp.getContext(), R.string.filename_invalid_or_null);
                        return;
                    }

                    File file = new File(filePath);
                    // Example: with a limit of 5242880 bytes, a 6 MB file is rejected and the
                    // toast shows "5".
                    if (file.length() > mFileSizeLimit) {
                        ToastManager.showToastShort(TaltevoApp.getContext(),
                                TaltevoApp.getContext().getString(R.string.file_size_over_limit,
                                        mDecimalFormat.format(mFileSizeLimit / (double) (1024 * 1024))));
                        return;
                    }

                    ELog.d(TAG, filePath);
                    addFile(filePath);
                    // Disables the chooser once the count reaches mFileNumLimit.
                    updateChooserView();
                    break;
            }
        }
    }

    /**
     * Skips null-string paths; otherwise stores the attachment and appends a row with name, type
     * icon and delete button, fading it in.
     */
    private void addFile(String path) {
        if (Utils.isNullString(path)) {
            return;
        }

        AttachmentDTO attachment = new AttachmentDTO();
        attachment.setContentUri(path);
        attachment.setContentType(FieldContentType.FILE.getCode());
        if (!TextUtils.isEmpty(metaData)) {
            attachment.setMetadata(metaData);
        }

        // The same key becomes the row tag and is given to FileDeleteListener, tying map entry,
        // view and delete button together.
        final int key = path.hashCode();
        mAttachmentMap.put(key, attachment);

        String filename = FileUtils.getFileName(path);
        // Inflated without a parent, then added to mLayoutFiles below.
        final View item = mInflater.inflate(R.layout.layout_edit_file_item, null);
        item.setTag(key);
        TextView tvFileName = item.findViewById(R.id.tv_file_name);
        tvFileName.setText(filename);
        item.findViewById(R.id.tv_delete).setOnClickListener(new FileDeleteListener(this, key));
        ImageView ivFileLogo = item.findViewById(R.id.iv_file_logo);
        ivFileLogo.setBackgroundResource(AttachmentUtils.getAttachmentTypeImageResId(filename));
        mLayoutFiles.addView(item);
        item.startAnimation(mAnimationFadeIn);
        // Re-run after each add so that only the last row hides its divider.
        updateFileItemDivider();
    }

    /**
     * The entry leaves the map at once, so checkValid and getAttachments see the removal before
     * the row finishes fading out; the view itself is removed in onAnimationEnd.
     */
    final void removeFile(final int key) {
        mAttachmentMap.remove(key);

        // Finds the row by the integer tag set in addFile; if no row matches, only the map entry
        // is dropped.
        final View item = mLayoutFiles.findViewWithTag(key);
        if (item == null) {
            return;
        }
        mAnimationFadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mLayoutFiles.removeView(item);
                updateFileItemDivider();
                // Re-enables the chooser once the count drops below the limit.
                updateChooserView();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        item.startAnimation(mAnimationFadeOut);
    }

    /**
     * Hides the divider of the last row and shows the divider of the row before it; e.g. with
     * three rows, row 2 hides its divider and row 1 shows its own.
     */
    private void updateFileItemDivider() {
        final int count = mLayoutFiles.getChildCount();
        if (count <= 0) {
            return;
        }
        ViewGroup viewGroup = (ViewGroup) mLayoutFiles.getChildAt(count - 1);
        View divider = viewGroup.findViewById(R.id.divider);
        divider.setVisibility(View.GONE);

        // A single row has no row above it to update.
        if (count <= 1) {
            return;
        }
        viewGroup = (ViewGroup) mLayoutFiles.getChildAt(count - 2);
        divider = viewGroup.findViewById(R.id.divider);
        divider.setVisibility(View.VISIBLE);
    }

    private boolean isFileAdded(String filePath) {
        // Matches on the hash of the path, the same key addFile uses.
        return !Utils.isNullString(filePath) && mAttachmentMap != null && mAttachmentMap.containsKey(filePath.hashCode());
    }

    private void updateChooserView() {
        if (mAttachmentMap == null) {
            mMediaTypeChooserView.setEnabled(true);
        } else if (mAttachmentMap.size() >= mFileNumLimit) {
            mMediaTypeChooserView.setEnabled(false);
        } else {
            mMediaTypeChooserView.setEnabled(true);
        }
    }

    public void setTitle(CharSequence title) {
        mTvTitle.setText(title);
    }

    public void setTitle(@StringRes int resId) {
        mTvTitle.setText(TaltevoApp.getContext().getResources().getText(resId));
    }

    /**
     * Called from MediaTypeChooserListener; the result arrives in onActivityResult with
     * REQUEST_CODE_DOC.
     */
    final void getDocument() {

        final String[] mimeTypes;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            mimeTypes = getSupportMimeTypes(mSupportFileExtensions);
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);

            intent.setType("*/*");

            // With no configured extensions, no MIME filter is added and every type stays
            // selectable.
            if (mimeTypes != null && mimeTypes.length > 0) {
                intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
            }

            startActivityForResult(intent, REQUEST_CODE_DOC);
        } else {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("application/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            startActivityForResult(intent, REQUEST_CODE_DOC);
        }
    }

    /**
     * Maps each extension to a MIME type in the same order; returns null rather than an empty
     * array when there are no extensions.
     */
    private String[] getSupportMimeTypes(String[] supportFileExtensions) {
        String[] mimeTypes = null;
        if (supportFileExtensions != null && supportFileExtensions.length > 0) {
            mimeTypes = new String[supportFileExtensions.length];
            int i = 0;
            for (String extension : supportFileExtensions) {
                mimeTypes[i++] = FileManager.getMimeType(extension);
            }
        }
        return mimeTypes;
    }

    /**
     * 校验扩展名是否支持
     *
     * @param fileExtensionName 扩展名
     * @return true，支持； false，不支持
     */
    private boolean isFileTypeSupport(String fileExtensionName) {
        // A null or empty list means every extension is supported; otherwise the match is exact
        // through String.equals, so letter case must agree.
        if (mSupportFileExtensions != null && mSupportFileExtensions.length > 0) {
            List<String> fileExtensions = Arrays.asList(mSupportFileExtensions);
            return !Utils.isNullString(fileExtensionName) && fileExtensions.contains(fileExtensionName);
        }
        return true;
    }

    /**
     * Only checked in updateChooserView, which runs after an add or a finished removal.
     */
    public void setFileNumLimit(int fileNumLimit) {
        this.mFileNumLimit = fileNumLimit;
    }

    /**
     * Read both when building the picker intent and when checking a returned file.
     */
    public void setSupportFileExtensions(String[] supportFileExtensions) {
        this.mSupportFileExtensions = supportFileExtensions;
    }

    /**
     * In bytes.
     */
    public void setFileSizeLimit(long fileSizeLimit) {
        this.mFileSizeLimit = fileSizeLimit;
    }

    public void setMetaData(String metaData) {
        this.metaData = metaData;
    }

    /**
     * Hides the hint view for a null-string hint; getView must have run first.
     */
    public void setHint(String hint) {
        mTvHint.setVisibility(Utils.isNullString(hint) ? View.GONE : View.VISIBLE);
        mTvHint.setText(hint);
    }

    public boolean isRequire() {
        return mIsRequire;
    }

    /**
     * Changes what checkValid demands; no view is updated.
     */
    public void setRequire(boolean require) {
        mIsRequire = require;
    }
}
