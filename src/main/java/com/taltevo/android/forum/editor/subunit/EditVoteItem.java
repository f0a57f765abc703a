/*
 * One poll-option row: it inflates its layout into the parent on construction, copies typed text
 * into a shared VoteItem, and can attach one image from the camera or the album. Choosing an image
 * runs from the chooser click through a BottomDialog to AttachMediaChoosenListener, which asks the
 * OnRequest host to start an activity. The result comes back through onActivityResult, which sets
 * or clears imagePath and calls updateUI. updateUI shows the image only when its file exists and
 * otherwise clears the path. The delete control removes the row and tells the owner through
 * OnDeleteItemListener.
 */
package com.taltevo.android.forum.editor.subunit;

import android.app.Activity;
import com.taltevo.android.gallery.module.Image;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltevo.android.base.OnRequest;
import com.taltevo.android.gallery.ImageChooserActivity;
import com.taltevo.android.imageloader.RequestManager;
import com.taltevo.android.manager.FileManager;
import com.taltevo.android.sdk.widget.CleanableEditText;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.sdk.widget.dialog.BottomDialog;
import com.taltevo.android.sdk.widget.dialog.BottomDialogItem;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.volley.framwork.toolbox.NetworkImageView;

import java.io.File;
import java.util.ArrayList;

/**
 * 投票选项编辑器
 */
public class EditVoteItem implements View.OnClickListener, OnRequest.OnRequestListener,
		TextWatcher {
	/**
	 * updateUI shows either the chooser or the image layout, never both.
	 */
	private View chooser;
	private View imageLayout;

	private CleanableEditText editText;
	private TextView hintText;

	private NetworkImageView imageView;

	/**
	 * Built on the first chooser click and reused afterwards.
	 */
	private BottomDialog mPicBottomDialog;

	public interface OnDeleteItemListener {
		void onDeleteItem(EditVoteItem delItem);
	}

	/**
	 * Shared with EditVote.getVoteItems; afterTextChanged writes the text and the image handlers
	 * write the path.
	 */
	private EditVote.VoteItem voteItem;
	private int index;    // 第几项

	private View view;
	private final ViewGroup root;
	private final Context context;
	private final OnRequest onRequest;
	private final OnDeleteItemListener onDeleteItemListener;

	/**
	 * ATTACH_CANCEL falls into the listener's default branch and does nothing, which just closes
	 * the choice.
	 */
	private static final int ATTACH_CAMERA = 0;
	private static final int ATTACH_ALBUM = 2;
	private static final int ATTACH_CANCEL = 3;

	/**
	 * Tell results apart in onActivityResult; any other code throws there.
	 */
	private static final int REQUEST_CODE_CAMERA = 0;
	private static final int REQUEST_CODE_ALBUM = 1;

	public EditVoteItem(OnRequest onRequest, ViewGroup root,
			OnDeleteItemListener listener, EditVote.VoteItem voteItem) {
		this.onRequest = onRequest;
		this.context = root.getContext();
		this.onDeleteItemListener = listener;
		this.root = root;

		// Replaces null with an empty item so voteItem is never null afterwards.
		if(voteItem == null){
			voteItem = new EditVote.VoteItem();
		}
		this.voteItem = voteItem;
		// Views must exist before updateUI touches them; index is still 0 here until the owner
		// calls setIndex.
		inflateLayout();
		updateUI();
	}

	public EditVote.VoteItem getVoteItem() {
		return voteItem;
	}

	public void setIndex(int index) {
		this.index = index;
		// Formats the index into the choice resource string, for example index 3 for the third
		// row.
		hintText.setText(String.format(context
				.getString(Res.string(context, "forum_editor_choice")), index));
	}

	/**
	 * Only the text is required; the image is optional.
	 */
	public boolean checkValid() {
		boolean valid = true;
		if (Utils.isNullString(voteItem.text)) {
			editText.requestFocus();
			editText.setError(context.getString(Res.string(context, "forum_editor_vote_invalid")));
			valid = false;
		}
		return valid;
	}

	private void inflateLayout() {
		// Makes sure the row is inflated and added to the parent only once per instance.
		if (null == view) {
			view = LayoutInflater.from(context).inflate(
					Res.layout(context, "topic_editer_vote_item_editer"), root, false);
			editText = (CleanableEditText) view.findViewById(Res.id(context, "topic_editer_vote_item_editer_text"));
			editText.addTextChangedListener(this);
			hintText = (TextView) view.findViewById(Res.id(context, "topic_editer_vote_item_editer_hint_text"));
			chooser = view.findViewById(Res.id(context, "topic_editer_vote_item_editer_chooser"));
			chooser.setOnClickListener(this);
			view.findViewById(Res.id(context, "topic_editer_vote_item_editer_del_image")).setOnClickListener(this);
			view.findViewById(Res.id(context, "topic_editer_vote_item_editer_del")).setOnClickListener(this);

			imageLayout = view.findViewById(Res.id(context, "topic_editer_vote_item_editer_showcase_layout"));
			imageView = (NetworkImageView) view
					.findViewById(Res.id(context, "topic_editer_vote_item_editer_image"));

			// Inflated without attaching and then appended, so the row goes at the end of the
			// parent's children.
			root.addView(view);
		}
	}

	@Override
	public void onClick(View v) {
		// Ids are looked up by name on each click and compared with the clicked view's id.
		int topicEditerVoteItemEditerChooser = Res.id(context, "topic_editer_vote_item_editer_chooser");

		int topicEditerVoteItemEditerDelImage = Res.id(context, "topic_editer_vote_item_editer_del_image");
		int topicEditerVoteItemEditerDelId = Res.id(context, "topic_editer_vote_item_editer_del");

		if (v.getId() == topicEditerVoteItemEditerChooser) {

			// Album is listed before camera, and cancel is shown in grey.
			if (null == mPicBottomDialog) {
				ArrayList<BottomDialogItem> list = new ArrayList<>();
				list.add(new BottomDialogItem(ATTACH_ALBUM, Res.string(context,
						"picture_album")));
				list.add(new BottomDialogItem(ATTACH_CAMERA, Res.string(
						context, "picture_camera")));
				list.add(new BottomDialogItem(ATTACH_CANCEL, Res.string(
						context, "button_cancel"),
						BottomDialogItem.ItemStyle.STYLE_GREY));

				mPicBottomDialog = new BottomDialog(v.getContext(), list,
						new AttachMediaChoosenListener());
			}

			mPicBottomDialog.show();
		} else if (v.getId() == topicEditerVoteItemEditerDelImage) {
			// Clearing the path makes updateUI hide the image and show the chooser again.
			voteItem.imagePath = null;
			updateUI();
		} else if (v.getId() == topicEditerVoteItemEditerDelId) {
			// Removes its own row first, then lets the owner drop it from its list and renumber.
			root.removeView(view);
			if (null != onDeleteItemListener) {
				onDeleteItemListener.onDeleteItem(this);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A failed or cancelled result discards any path, including the camera path reserved
		// before the capture started.
		if (resultCode != Activity.RESULT_OK) {
			voteItem.imagePath = null;
			return;
		}

		switch (requestCode) {
		case REQUEST_CODE_CAMERA:
			// The camera wrote to the path set before launching, so only a refresh is needed;
			// updateUI confirms the file exists.
			updateUI();
			break;
		case REQUEST_CODE_ALBUM:
			if (data != null) {
				// The album chooser returns its picks as a parcelable list under "files".
				ArrayList<Image> images = data.getParcelableArrayListExtra("files");
				// Only the first returned image is used, since the chooser was asked for one image.
				voteItem.imagePath = images.get(0).urlPath;

				updateUI();
			}
			break;
		default:
			throw new IllegalArgumentException(context.getString(Res.string(context, "request_code_unsupported"))
					+ requestCode);
		}
	}

	private void updateUI() {
		hintText.setText(String
				.format(context
						.getString(Res.string(context, "forum_editor_choice")), index));

		// The text watcher is already attached, so this also writes the field's text back into
		// voteItem.text.
		editText.setText(voteItem.text);

		// For example, a camera path whose file was never written is cleared here and the chooser
		// shown instead.
		if (voteItem.imagePath != null && new File(voteItem.imagePath).exists()) {
			RequestManager.applyPortrait(imageView, voteItem.imagePath);
			imageLayout.setVisibility(View.VISIBLE);
			chooser.setVisibility(View.GONE);
		} else {
			voteItem.imagePath = null;
			imageLayout.setVisibility(View.GONE);
			chooser.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// Copies the whole current text on every edit.
		voteItem.text = s.toString();
	}

	private class AttachMediaChoosenListener implements
			BottomDialog.OnBottomDialogClickListener {
		@Override
		public void onClick(BottomDialogItem item) {
			Intent intent;

			switch (item.id) {
			case ATTACH_CAMERA:
				// Reserves a new file path and passes it as the capture output URI, so the camera
				// saves the photo there.
				voteItem.imagePath = FileManager.createImagePath(context);
				Uri outputFileUri = Uri.fromFile(new File(voteItem.imagePath));

				intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);

				onRequest.onRequest(EditVoteItem.this, intent, REQUEST_CODE_CAMERA);
				break;
			case ATTACH_ALBUM:
				intent = new Intent(context, ImageChooserActivity.class);
				// Asks the image chooser for a single image.
				intent.putExtra("img_request_num", 1);
				onRequest.onRequest(EditVoteItem.this, intent, REQUEST_CODE_ALBUM);
				break;
			default:
				break;
			}
		}
	}
}
