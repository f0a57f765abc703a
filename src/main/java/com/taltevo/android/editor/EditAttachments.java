/*
 * Lets a post editor attach either a set of images or one audio recording, with mMediaFileType
 * holding the current mode (TEXT meaning nothing attached, IMAGE or AUDIO). Clicks open a bottom
 * dialog. Camera and album picks start an activity whose result comes back through
 * onActivityResult into addImages, while audio goes through a record dialog into setAudio. Images
 * are kept in imageMap, which is handed to the GridImageContainer, and updateUi switches the
 * visible views from the mode. getView must run before anything that touches views, and
 * getAttachments returns the list for whichever mode is current.
 */
package com.taltevo.android.editor;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.core.utils.FileProviderUtil;
import com.taltevo.android.developer.ELog;
import com.taltevo.android.forum.display.content.GridImageContainer;
import com.taltevo.android.gallery.ImageChooserActivity;
import com.taltevo.android.gallery.module.Image;
import com.taltevo.android.manager.FileManager;
import com.taltevo.android.manager.ToastManager;
import com.taltevo.android.sdk.widget.MildClickListener;
import com.taltevo.android.sdk.widget.dialog.BottomDialog;
import com.taltevo.android.sdk.widget.dialog.BottomDialogItem;
import com.taltevo.android.sdk.widget.dialog.RecordBottomDialog;
import com.taltevo.android.support.audio.PlayVoice;
import com.taltevo.android.tools.Utils;
import com.taltevo.rest.forum.AttachmentDTO;
import com.taltevo.rest.forum.PostContentType;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.UUID;

public class EditAttachments extends EditView implements GridImageContainer.OnImageKeeperChanged {

    /**
     * Inflated once in getView and returned as-is on later calls.
     */
    View view;
    private TextView mTvTitle;
    private TextView mTvHint;
    private View mMediaTypeChooserView;
    private View mMediaShowcaseView;
    BottomDialog mMediaBottomDialog;
    private BottomDialog mPicBottomDialog;
    /**
     * One listener instance serves both the media dialog and the picture-only dialog.
     */
    AttachMediaChoosenListener mAttachMediaChoosenListener = new AttachMediaChoosenListener();
    private GridImageContainer mImageKeeperView;
    private LinearLayout layoutAudioEditor;
    /**
     * Set just before the camera is launched and read back in onActivityResult, because the camera
     * result itself does not carry the file path.
     */
    private String currentPicturePath;
    TextView tvAudio;
    PlayVoice mPlayVoice;
    private boolean mTitleVisible = false;
    /**
     * Read only when the media dialog is first built, so changing it after that dialog has been
     * shown has no effect.
     */
    boolean mAudioEnable = true;

    /**
     * Item ids for the bottom dialogs, which are separate from the request codes below.
     */
    private static final int ATTACH_CAMERA = 0;
    private static final int ATTACH_AUDIO = 1;
    private static final int ATTACH_ALBUM = 2;
    private static final int ATTACH_CANCEL = 3;
    /**
     * Request codes that tell camera and album results apart in onActivityResult.
     */
    private static final int REQUEST_CODE_CAMERA = 0;
    private static final int REQUEST_CODE_ALBUM = 1;

    /**
     * Starts as TEXT, which means nothing is attached and the chooser is shown.
     */
    String mMediaFileType = PostContentType.TEXT.getCode();
    /**
     * Keys are random ints taken from UUID hashes. LinkedHashMap keeps insertion order, so images
     * stay in the order they were added.
     */
    private LinkedHashMap<Integer, AttachmentDTO> imageMap = new LinkedHashMap<>();
    AttachmentDTO mAudio;

    private static final String TAG = EditAttachments.class.getName();
    /**
     * Upper bound on image count, checked in AttachMediaChoosenListener before the camera or album
     * is opened.
     */
    private int mAttachmentNumLimit = 9;
    private long mFileSizeLimit = Integer.MAX_VALUE;

    /**
     * When non-empty, copied onto each image attachment created in addImages.
     */
    private String metaData;

    /**
     * When true, checkValid rejects an empty image map.
     */
    private boolean mIsRequire;

    public EditAttachments(String key) {
        super(key);
    }

    public EditAttachments(String key, boolean titleVisible) {
        super(key);
        mTitleVisible = titleVisible;
    }

    public EditAttachments(String key, boolean titleVisible, boolean isRequired) {
        super(key);
        mTitleVisible = titleVisible;
        mIsRequire = isRequired;
    }

    private MildClickListener mMildClickListener = new MildClickListener() {
        @Override
        public void onMildClick(View v) {
            switch (v.getId()) {
                case R.id.media_type_chooser:
                    // Built lazily on the first click and reused, so its item set is fixed at that
                    // point.
                    if (null == mMediaBottomDialog) {
                        List<BottomDialogItem> items = new ArrayList<>();
                        items.add(new BottomDialogItem(ATTACH_ALBUM, R.string.picture_album));
                        items.add(new BottomDialogItem(ATTACH_CAMERA, R.string.picture_camera));

                        if (mAudioEnable) {
                            items.add(new BottomDialogItem(ATTACH_AUDIO, R.string.media_type_audio));
                        }

                        mMediaBottomDialog = new BottomDialog(view.getContext(), items, mAttachMediaChoosenListener);
                    }
                    mMediaBottomDialog.show();
                    break;
                case R.id.audio_showcase_control:
                    // Nothing to play until a recording exists and the player has been fetched in
                    // the audio branch of the dialog listener.
                    if (null == mAudio || null == mPlayVoice)
                        return;

                    // Selected state marks playback. It is cleared first and set again only if
                    // play reports success, and onStop clears it when playback ends.
                    tvAudio.setSelected(false);
                    boolean ret = mPlayVoice.play(mAudio.getContentUri(), view,mVoiceStatusChangedListener);
                    if (ret) {
                        tvAudio.setSelected(true);
                    } else {
                        tvAudio.setSelected(false);
                    }
                    break;
                case R.id.audio_showcase_clear:
                    if (null != mPlayVoice)
                        mPlayVoice.stopPlay();

                    // Dropping the audio returns to TEXT mode, so updateUi shows the chooser
                    // again.
                    mAudio = null;
                    mMediaFileType = PostContentType.TEXT.getCode();
                    updateUi();
                    break;
            }
        }
    };

    private RecordBottomDialog.OnRecodeDone mRecordStateListener = new RecordBottomDialog.OnRecodeDone() {
        @Override
        public void onRecordDone(String path) {
            // setAudio discards any images, and updateUi then shows the audio editor.
            setAudio(path);
            updateUi();
        }
    };

    PlayVoice.OnVoiceStatusChanged mVoiceStatusChangedListener = new PlayVoice.OnVoiceStatusChanged() {
        @Override
        public void onPrepare(int duration) {

        }

        @Override
        public void onStop() {
            tvAudio.setSelected(false);
        }
    };

    @Override
    public View getView(LayoutInflater inflater, ViewGroup container) {
        if (null != view) {
            return view;
        }

        view = inflater.inflate(R.layout.post_editor_attachments, container, false);
        mTvTitle = (TextView) view.findViewById(R.id.tv_title);
        mTvHint = (TextView) view.findViewById(R.id.tv_hint);
        mMediaTypeChooserView = view.findViewById(R.id.media_type_chooser);
        mMediaShowcaseView = view.findViewById(R.id.layout_media_showcase);
        mImageKeeperView = (GridImageContainer) view.findViewById(R.id.image_showcase);

        // Gives the grid the map plus this object as its change and add-click listener.
        mImageKeeperView.setImageMap(imageMap, this);

        layoutAudioEditor = (LinearLayout) view.findViewById(R.id.audio_showcase);
        tvAudio = (TextView) view.findViewById(R.id.audio_showcase_control);

        // The title is shown only when a constructor was passed titleVisible true.
        mTvTitle.setVisibility(mTitleVisible ? View.VISIBLE : View.GONE);
        setOnClickListener(R.id.media_type_chooser);
        setOnClickListener(R.id.audio_showcase_clear);
        setOnClickListener(R.id.audio_showcase_control);

        return view;
    }

    private void setOnClickListener(int id) {
        view.findViewById(id).setOnClickListener(mMildClickListener);
    }

    @Override
    public void onInterrupt() {
        // Stops any playback before the base class handles the interruption.
        if (null != mPlayVoice)
            mPlayVoice.stopPlay();

        super.onInterrupt();
    }

    @Override
    public void destroy() {
        imageMap.clear();
        if (null != mPlayVoice)
            mPlayVoice.stopPlay();

        super.destroy();
    }

    /**
     * Returns this for chaining. It must be called before the media dialog is first opened to take
     * effect.
     */
    public EditAttachments setAudioEnable(boolean bool) {
        mAudioEnable = bool;
        return this;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ELog.d(TAG, "onActivityResult " + requestCode + ", " + resultCode + ", " + data);
        // Cancelled or failed results are ignored, leaving images and mode unchanged.
        if (resultCode != Activity.RESULT_OK)
            return;

        switch (requestCode) {
            case REQUEST_CODE_CAMERA:
                // The camera writes to currentPicturePath, so that path becomes the single new
                // image.
                ArrayList<Image> files = new ArrayList<>();
                files.add(new Image(currentPicturePath));
                addImages(files);
                break;
            case REQUEST_CODE_ALBUM:
                if (data == null) break;
                // The album chooser returns its picks as a parcelable list under "files".
                ArrayList<Image> list = data.getParcelableArrayListExtra("files");
                addImages(list);
                break;
        }
    }

    protected void addImages(ArrayList<Image> list) {
        // A null or empty list returns early, leaving the mode and views as they were.
        if (null == list)
            return;
        if (0 == list.size()) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            Image file = list.get(i);
            if (null != file) {
                String url = file.urlPath;
                // Each image gets a fresh random key. If that key is already in the map, the image
                // is skipped rather than overwriting the existing entry.
                int randKey = UUID.randomUUID().hashCode();
                if (imageMap.containsKey(randKey)) {
                    continue;
                }

                AttachmentDTO imageAttachment = new AttachmentDTO();
                imageAttachment.setContentUri(url);
                imageAttachment.setContentType(PostContentType.IMAGE.getCode());
                if (!TextUtils.isEmpty(metaData)) {
                    imageAttachment.setMetadata(metaData);
                }
                imageMap.put(randKey, imageAttachment);
            }
        }

        // Switches to IMAGE mode, so updateUi shows the grid and hides the audio editor before the
        // grid redraws.
        mMediaFileType = PostContentType.IMAGE.getCode();
        updateUi();
        // 这里手动调用刷新列表
        mImageKeeperView.notifyImageChanged();
    }

    /**
     * IMAGE and AUDIO pick which showcase child is visible and then fall through to show the
     * showcase. TEXT returns early with only the chooser shown. Any other code throws with a
     * message naming the unsupported type.
     */
    final void updateUi() {
        switch (PostContentType.fromCode(mMediaFileType)) {
            case IMAGE: {
                mImageKeeperView.setVisibility(View.VISIBLE);
                layoutAudioEditor.setVisibility(View.GONE);
                break;
            }
            case AUDIO: {
                mImageKeeperView.setVisibility(View.GONE);
                layoutAudioEditor.setVisibility(View.VISIBLE);
                break;
            }
            case TEXT: {
                mMediaTypeChooserView.setVisibility(View.VISIBLE);
                mMediaShowcaseView.setVisibility(View.GONE);
                return;
            }
            default:
                throw new IllegalArgumentException(
                        view.getContext().getString(R.string.media_type_unsupported,
                                mMediaFileType));
        }

        // Reached only for IMAGE and AUDIO.
        mMediaTypeChooserView.setVisibility(View.GONE);
        mMediaShowcaseView.setVisibility(View.VISIBLE);
    }

    @Override
    public void saveDraft(String key, SparseArray<String> data) {

    }

    @Override
    public void useDraft(String key, SparseArray<String> data) {

    }

    @Override
    public boolean checkValid() {
        // When required, the check fails with a toast built from the title text if no image is
        // held.
        if (isRequire()) {
            if (imageMap == null || imageMap.isEmpty()) {
                ToastManager.showToastShort(TaltevoApp.getContext(), "请上传" + mTvTitle.getText());
                return false;
            }
        }

        return true;
    }

    public ArrayList<AttachmentDTO> getAttachments() {
        // Stays null in TEXT mode, since neither case matches.
        ArrayList<AttachmentDTO> imageAttachments = null;
        switch (PostContentType.fromCode(mMediaFileType)) {
            case AUDIO: {
                imageAttachments = new ArrayList<>();
                imageAttachments.add(mAudio);
                break;
            }
            case IMAGE: {
                // Refreshes imageMap from the grid first, so the result reflects the images the
                // grid currently holds.
                imageMap = mImageKeeperView.getRealImageMap();
                imageAttachments = new ArrayList<>(imageMap.values());
                break;
            }
        }

        return imageAttachments;
    }

    private int getImageCount() {
        // Returns 0 before getView has created the grid.
        return null == mImageKeeperView ? 0 : mImageKeeperView.getRealMapSize();
    }

    /**
     * Replaces any earlier recording, switches to AUDIO mode, and clears all images. The grid is
     * notified so it redraws empty.
     */
    private void setAudio(String path) {
        mAudio = null;
        mAudio = new AttachmentDTO();
        mAudio.setContentUri(path);
        mAudio.setContentType(PostContentType.AUDIO.getCode());
        mMediaFileType = PostContentType.AUDIO.getCode();

        imageMap.clear();
        mImageKeeperView.notifyImageChanged();
    }

    @Override
    public void onImageKeeperAddClicked() {
        // Offers only album and camera, with no audio entry. It is built once and reused.
        if (null == mPicBottomDialog) {
            List<BottomDialogItem> items = new ArrayList<>();
            items.add(new BottomDialogItem(ATTACH_ALBUM, R.string.picture_album));
            items.add(new BottomDialogItem(ATTACH_CAMERA, R.string.picture_camera));
            mPicBottomDialog = new BottomDialog(view.getContext(), items, mAttachMediaChoosenListener);
        }

        mPicBottomDialog.show();
    }

    @Override
    public void onImageKeeperChanged() {
        // When the grid empties and no recording is held, the editor falls back to TEXT mode and
        // shows the chooser.
        if (0 == getImageCount()) {
            if (null != mAudio) {
                return;
            }
            mMediaFileType = PostContentType.TEXT.getCode();
            updateUi();
        }
    }

    class AttachMediaChoosenListener implements BottomDialog.OnBottomDialogClickListener {

        @Override
        public void onClick(BottomDialogItem item) {
            // Counted before each choice. For example, with the default limit of 9 and 7 images,
            // the album is asked for at most 9 - 7 = 2 more, and at 9 images both choices show a
            // toast instead.
            int num = getImageCount();
            switch (item.id) {
                case ATTACH_CAMERA: {
                    if (num < mAttachmentNumLimit) {
                        // The path is created before launch so onActivityResult can add the file
                        // the camera writes.
                        currentPicturePath = FileManager.createImagePath(view.getContext());

                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // The file path is wrapped by FileProviderUtil before being passed as the
                        // camera's output target.
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProviderUtil.fromFile(view.getContext(), currentPicturePath));
                        startActivityForResult(intent, REQUEST_CODE_CAMERA);
                    } else {
                        ToastManager.showToastShort(view.getContext(), view.getContext().getString(R.string.forum_attach_picture_num, mAttachmentNumLimit));
                    }
                    break;
                }
                case ATTACH_ALBUM: {
                    if (num < mAttachmentNumLimit) {
                        Intent intent = new Intent(view.getContext(), ImageChooserActivity.class);
                        intent.putExtra("img_request_num", mAttachmentNumLimit - num);
                        startActivityForResult(intent, REQUEST_CODE_ALBUM);
                    } else {
                        ToastManager.showToastShort(view.getContext(), view.getContext().getString(R.string.forum_attach_picture_num, mAttachmentNumLimit));
                    }
                    break;
                }
                case ATTACH_AUDIO: {
                    // The player is fetched from the app on first use and kept for later playback
                    // and stopping.
                    if (null == mPlayVoice)
                        mPlayVoice = TaltevoApp.getPlayVoice();
                    new RecordBottomDialog(view.getContext(), mPlayVoice, mRecordStateListener).show();
                    break;
                }
            }
        }
    }

    /**
     * mTvTitle exists only after getView, so this must be called after it.
     */
    public void setTitle(CharSequence title) {
        mTvTitle.setText(title);
    }

    public void setTitle(@StringRes int resId) {
        mTvTitle.setText(TaltevoApp.getContext().getResources().getText(resId));
    }

    public void setHint(String hint) {
        // The hint view is hidden whenever Utils.isNullString reports the text as null.
        mTvHint.setVisibility(Utils.isNullString(hint) ? View.GONE : View.VISIBLE);
        mTvHint.setText(hint);
    }

    public void setMetaData(String metaData) {
        this.metaData = metaData;
    }

    public void setFileSizeLimit(long fileSizeLimit) {
        mFileSizeLimit = fileSizeLimit;
    }

    /**
     * Takes effect at the next dialog choice, since the limit is read there each time.
     */
    public void setAttachmentNumLimit(int attachmentNumLimit) {
        mAttachmentNumLimit = attachmentNumLimit;
    }

    public boolean isRequire() {
        return mIsRequire;
    }

    public void setRequire(boolean require) {
        mIsRequire = require;
    }
}
