/*
 * Lets the post author attach images (up to nine) or one recorded audio clip. A tap on the chooser
 * opens a bottom dialog; the inner listener then starts the image chooser, the camera or the
 * recording dialog. Results come back through onActivityResult into addImages, or through the
 * recording callback into setAudio. mMediaFileType holds the current mode (text, image or audio),
 * and updateUi turns that mode into which views are visible. getAttachments returns only the
 * attachments that match the mode, and getView must run before the view-handling methods are used.
 */
package com.taltevo.android.forum.editor.subunit;

import android.app.Activity;
import com.taltevo.android.gallery.module.Image;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.developer.ELog;
import com.taltevo.android.forum.display.content.GridImageContainer;
import com.taltevo.android.gallery.ImageChooserActivity;
import com.taltevo.android.manager.FileManager;
import com.taltevo.android.manager.ToastManager;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.sdk.widget.dialog.BottomDialog;
import com.taltevo.android.sdk.widget.dialog.BottomDialogItem;
import com.taltevo.android.sdk.widget.dialog.RecordBottomDialog;
import com.taltevo.android.support.audio.PlayVoice;
import com.taltevo.rest.forum.AttachmentDTO;
import com.taltevo.rest.forum.PostContentType;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.UUID;

public class EditAttachments extends EditView implements View.OnClickListener, GridImageContainer.OnImageKeeperChanged {

    private final static String TAG = EditAttachments.class.getName();

	private BottomDialog mMediaBottomDialog;
    /**
     * One listener serves both bottom dialogs, the full media dialog and the image-only one, so
     * both take the same actions for the same item ids.
     */
    private AttachMediaChoosenListener mAttachMediaChoosenListener = new AttachMediaChoosenListener();

    /**
     * Starts as TEXT, meaning nothing is attached. addImages, setAudio, the clear button and
     * onImageKeeperChanged change it, and updateUi and getAttachments branch on it.
     */
    private String mMediaFileType = PostContentType.TEXT.getCode();

    /**
     * Passed to startActivityForResult and matched in onActivityResult; they are a separate set
     * from the ATTACH_ dialog item ids below, even though their values overlap.
     */
    private static final int REQUEST_CODE_CAMERA = 0;
    private static final int REQUEST_CODE_ALBUM = 1;

	private View view;
	private View mMediaTypeChooserView;
    private View mMediaShowcaseView;

    /**
     * Image attachments keyed by a random int, kept in insertion order by the LinkedHashMap. The
     * map is handed to the grid in getView, and getAttachments replaces it with the grid's own
     * map.
     */
    private LinkedHashMap<Integer, AttachmentDTO> imageMap = new LinkedHashMap<Integer, AttachmentDTO>();
    private GridImageContainer mImageKeeperView;
    private AttachmentDTO mAudio;

    private LinearLayout layoutAudioEditor;
    private TextView tvAudio;
    private PlayVoice mPlayVoice;
    
	public EditAttachments(String tagName) {
		super(tagName);
	}
	
	@Override
	public View getView(LayoutInflater inflater, ViewGroup container) {
		// The view is inflated only once; later calls return it, so the fields bound below stay
		// tied to the shown widgets.
		if(view != null) return view;

        Context context = TaltevoApp.getContext();
		view = inflater.inflate(Res.layout(context, "post_editor_attachments"), container, false);

        mMediaTypeChooserView = view.findViewById(Res.id(context, "media_type_chooser"));
        mMediaTypeChooserView.setOnClickListener(this);

        mMediaShowcaseView = view.findViewById(Res.id(context, "layout_media_showcase"));
        mImageKeeperView = (GridImageContainer) view.findViewById(Res.id(context, "image_showcase"));
        // The grid gets this object as its callback, so it reaches onImageKeeperChanged and
        // onImageKeeperAddClicked.
        mImageKeeperView.setImageMap(imageMap, this);

        layoutAudioEditor = (LinearLayout) view.findViewById(Res.id(context, "audio_showcase"));
        tvAudio = (TextView) view.findViewById(Res.id(context, "audio_showcase_control"));

        view.findViewById(Res.id(context, "audio_showcase_clear")).setOnClickListener(this);
        tvAudio.setOnClickListener(this);

		return view;
	}

	@Override
	public void destroy() {
        imageMap.clear();
        // Stops any playing clip before the base teardown runs; onInterrupt does the same.
        if (mPlayVoice != null) {
            mPlayVoice.stopPlay();
        }
		super.destroy();
	}

    @Override
    public void onInterrupt() {
        if (mPlayVoice != null) {
            mPlayVoice.stopPlay();
        }
        super.onInterrupt();
    }

    @Override
	public boolean checkValid() {
		return true;
	}
	
	@Override
	public void saveDraft(String draftKey, SparseArray<String> draftValue) {
		// nothing to do.
	}
	
	@Override
	public void useDraft(String draftKey, SparseArray<String> draftValue) {
		// nothing to do.
	}

	@Override
	public void onClick(View v) {
        Context context = TaltevoApp.getContext();
        // The ids are looked up by name at run time through Res and are not compile-time
        // constants, so they are compared with if/else rather than a switch.
        int MEDIA_TYPE_CHOOSER = Res.id(TaltevoApp.getContext(), "media_type_chooser");
        int AUDIO_SHOWCASE_CONTROL = Res.id(context, "audio_showcase_control");
        int AUDIO_SHOWCASE_CLEAR = Res.id(context, "audio_showcase_clear");
        if (v.getId() ==  MEDIA_TYPE_CHOOSER){
			// Built on the first tap and reused afterwards; it offers album, camera, audio and
			// cancel.
			if (mMediaBottomDialog == null) {
				ArrayList<BottomDialogItem> secendaryActions = new ArrayList<BottomDialogItem>();
				secendaryActions.add(new BottomDialogItem(ATTACH_ALBUM, Res.string(context, "picture_album")));
				secendaryActions.add(new BottomDialogItem(ATTACH_CAMERA, Res.string(context, "picture_camera")));
                secendaryActions.add(new BottomDialogItem(ATTACH_AUDIO, Res.string(context, "media_type_audio")));
				secendaryActions.add(new BottomDialogItem(ATTACH_CANCEL, Res.string(context, "button_cancel"), BottomDialogItem.ItemStyle.STYLE_GREY));
				mMediaBottomDialog = new BottomDialog(v.getContext(), secendaryActions, mAttachMediaChoosenListener);
			}
			mMediaBottomDialog.show();
		} else if (v.getId() == AUDIO_SHOWCASE_CONTROL) {

            // mPlayVoice is only set once the audio option has been chosen, and mAudio only once a
            // recording is done, so before that a tap does nothing.
            if (mAudio == null || mPlayVoice == null) {
                return;
            }

            // The selected state marks playback. It is cleared first and set only when play
            // reports success, and mVoiceStatusChangedListener clears it again when playback
            // stops.
            tvAudio.setSelected(false);
            if (mPlayVoice.play(mAudio.getContentUri(), v, mVoiceStatusChangedListener)) {
                tvAudio.setSelected(true);
            } else {
                tvAudio.setSelected(false);
            }
        } else if (v.getId() == AUDIO_SHOWCASE_CLEAR) {

            // Clearing stops playback, drops the clip and returns to TEXT mode, so updateUi shows
            // the chooser again.
            if (mPlayVoice != null) {
                mPlayVoice.stopPlay();
            }

            mAudio = null;
            mMediaFileType = PostContentType.TEXT.getCode();
            updateUi();
        }
	}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ELog.d(TAG, "onActivityResult " + requestCode + ", " + resultCode + ", " + data);
        // Cancelled results are ignored. The camera case depends on currentPicturePath, which was
        // stored before the camera was launched.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_CAMERA: {
                    ArrayList<String> files = new ArrayList<String>();
                    files.add(currentPicturePath);
                    addImages(files);
                    break;
                }
                case REQUEST_CODE_ALBUM: {
                    if (data != null) {
                        ArrayList<String> files = new ArrayList<String>();
                        // The image chooser returns the selected images under the "files" extra.
                        for (Image image : data.<Image>getParcelableArrayListExtra("files")) {
                            files.add(image.urlPath);
                        }
                        addImages(files);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    protected void addImages(ArrayList<String> resPathList) {
        // A null or empty list returns early, leaving the mode and the views unchanged.
        if (resPathList == null || resPathList.size() == 0) {
            return;
        }

        for (int i = 0; i < resPathList.size(); i++) {
            String resPath = resPathList.get(i);
            // Each path gets a random key. If that key is already in the map, the path is skipped
            // rather than overwriting an attachment.
            int key = UUID.randomUUID().hashCode();
            if (!imageMap.containsKey(key)) {
                AttachmentDTO attach = new AttachmentDTO();
                attach.setContentUri(resPath);
                attach.setContentType(PostContentType.IMAGE.getCode());
                imageMap.put(key, attach);
            }
        }

        mMediaFileType = PostContentType.IMAGE.getCode();
        updateUi();
        mImageKeeperView.notifyImageChanged();
    }

    private void updateUi() {

        // IMAGE shows the grid, AUDIO shows the audio row, and in both cases the showcase replaces
        // the chooser through the last two lines.
        switch (PostContentType.fromCode(mMediaFileType)) {
            case IMAGE:
                mImageKeeperView.setVisibility(View.VISIBLE);
                layoutAudioEditor.setVisibility(View.GONE);
                break;
            case AUDIO:
                mImageKeeperView.setVisibility(View.GONE);
                layoutAudioEditor.setVisibility(View.VISIBLE);
                break;
            case TEXT:

                mMediaTypeChooserView.setVisibility(View.VISIBLE);
                mMediaShowcaseView.setVisibility(View.GONE);
                // TEXT returns early, so the two lines after the switch run only for IMAGE and
                // AUDIO.
                return;
            default:
                // A code that matches none of the cases throws, with the bad code formatted into
                // the localized message.
                throw new IllegalArgumentException(view.getContext().getString(Res.string(view.getContext(), "media_type_unsupported"), mMediaFileType));
        }

        mMediaTypeChooserView.setVisibility(View.GONE);
        mMediaShowcaseView.setVisibility(View.VISIBLE);
    }

    /**
     * 获取图片个数
     */
    private int getImageCount() {
        // Returns 0 before getView has bound the grid. Otherwise it counts the grid's real map,
        // not imageMap.
        return mImageKeeperView == null ? 0 : mImageKeeperView.getRealMapSize();
    }

    private class AttachMediaChoosenListener implements BottomDialog.OnBottomDialogClickListener {

		@Override
		public void onClick(BottomDialogItem action) {
			// Cancel returns before the image count is read or anything is launched.
			switch (action.id) {
            case ATTACH_CANCEL: {
                return;
            }

            default:
                break;
            }

            int imgCount = getImageCount();
			switch (action.id) {
			case ATTACH_ALBUM: {
				// The limit is nine images. For example, with 3 images already attached, the
				// chooser is asked for at most 6 through img_request_num; at 9, a toast states the
				// limit instead.
				if (imgCount < 9) {
                    Intent i = new Intent(view.getContext(), ImageChooserActivity.class);
                    i.putExtra("img_request_num", 9 - imgCount);
                    startActivityForResult(i, REQUEST_CODE_ALBUM);
				} else {
                    ToastManager.showToastShort(view.getContext(), String.format(view.getContext().getString(Res.string(view.getContext(), "forum_attach_picture_num")), 9));
				}
				break;
			}

            case ATTACH_CAMERA:{
				if (imgCount < 9) {
                    // The output file path is created before launch and kept in the field. The
                    // camera writes to it through EXTRA_OUTPUT, and onActivityResult adds it as an
                    // image.
                    currentPicturePath = FileManager.createImagePath(view.getContext());

                    Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(currentPicturePath)));
                    startActivityForResult(intentCamera, REQUEST_CODE_CAMERA);
				} else {
                    ToastManager.showToastShort(view.getContext(), String.format(view.getContext().getString(Res.string(view.getContext(), "forum_attach_picture_num")), 9));
				}
				break;
			}

            case ATTACH_AUDIO:{
                // The player is fetched lazily on the first audio choice; it is also what enables
                // the play control in onClick.
                if(mPlayVoice == null)
                    mPlayVoice = TaltevoApp.getPlayVoice();
                RecordBottomDialog recordBottomDialog = new RecordBottomDialog(view.getContext(), mPlayVoice, mRecordStateListener);
                recordBottomDialog.show();

                break;
            }

			default:
				break;
			}

		}

	}

	/**
	 * Replaces any earlier clip, switches to AUDIO and clears the images. It does not call
	 * updateUi itself; the record listener calls it afterwards.
	 */
	private void setAudio(String resPath) {
        mAudio = null;

        mAudio = new AttachmentDTO();
        mAudio.setContentUri(resPath);
        mAudio.setContentType(PostContentType.AUDIO.getCode());

        mMediaFileType = PostContentType.AUDIO.getCode();
        imageMap.clear();
        mImageKeeperView.notifyImageChanged();
    }

	// /////////////////////
	// get data.
	// /////////////////////

    public ArrayList<AttachmentDTO> getAttachments() {
        // Returns null in TEXT mode. In IMAGE mode it takes the grid's map, stores it back into
        // imageMap and lists its values; in AUDIO mode it returns a single-element list.
        ArrayList<AttachmentDTO> list = null;
        switch (PostContentType.fromCode(mMediaFileType)) {
            case IMAGE:
                imageMap = mImageKeeperView.getRealImageMap();
                list = new ArrayList<AttachmentDTO>(imageMap.values());
                break;
            case AUDIO:
                list = new ArrayList<>();
                list.add(mAudio);
                break;

            case TEXT:
                break;
        }
        return list;
    }

    @Override
    public void onImageKeeperChanged() {
        // Falls back to TEXT, showing the chooser again, only when the grid is empty and no clip
        // is held.
        if (getImageCount() == 0 && mAudio == null) {
            mMediaFileType = PostContentType.TEXT.getCode();
            updateUi();
        }
    }

    private BottomDialog mPicBottomDialog;

    @Override
    public void onImageKeeperAddClicked() {
        // An image-only dialog for the grid's add button. It is built once and shares the same
        // listener, so the nine-image limit applies here too.
        if (mPicBottomDialog == null) {
            Context context = TaltevoApp.getContext();
            ArrayList<BottomDialogItem> secendaryActions = new ArrayList<BottomDialogItem>();
            secendaryActions.add(new BottomDialogItem(ATTACH_ALBUM, Res.string(context, "picture_album")));
            secendaryActions.add(new BottomDialogItem(ATTACH_CAMERA, Res.string(context, "picture_camera")));
            secendaryActions.add(new BottomDialogItem(ATTACH_CANCEL, Res.string(context, "button_cancel"), BottomDialogItem.ItemStyle.STYLE_GREY));
            mPicBottomDialog = new BottomDialog(view.getContext(), secendaryActions, mAttachMediaChoosenListener);
        }
        mPicBottomDialog.show();
    }

    /**
     * Ids of the bottom dialog items, matched by AttachMediaChoosenListener.
     */
    private static final int ATTACH_CAMERA = 0;
    private static final int ATTACH_AUDIO = 1;
    private static final int ATTACH_ALBUM = 2;
    private static final int ATTACH_CANCEL = 3;

    private PlayVoice.OnVoiceStatusChanged mVoiceStatusChangedListener = new PlayVoice.OnVoiceStatusChanged() {
        @Override
        public void onPrepare(int length) {
        }

        @Override
        public void onStop() {
            // Playback ended, so the control no longer shows the selected (playing) state.
            tvAudio.setSelected(false);
        }
    };

    private String currentPicturePath;
    private RecordBottomDialog.OnRecodeDone mRecordStateListener = new RecordBottomDialog.OnRecodeDone() {
        @Override
        public void onRecordDone(String resPath) {
            // setAudio changes the mode and clears the images, and updateUi then shows the audio
            // row.
            setAudio(resPath);
            updateUi();
        }
    };
}
