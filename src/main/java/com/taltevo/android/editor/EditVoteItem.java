/*
 * Manages one editable choice row of a vote form inside a parent layout, keeping a VoteItem's text
 * and optional image path in step with the row's views. The constructor inflates and attaches the
 * row, then updateUI renders the item, and each text edit is written back into the item. Picking
 * an image opens a bottom dialog that asks the OnRequest host to start an album or camera
 * activity; the outcome arrives in onActivityResult, which stores the path and refreshes the row.
 * Deleting detaches the view and then notifies the listener so the owner can drop the item.
 */
package com.taltevo.android.editor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.base.OnRequest;
import com.taltevo.android.core.utils.FileProviderUtil;
import com.taltevo.android.gallery.ImageChooserActivity;
import com.taltevo.android.gallery.module.Image;
import com.taltevo.android.imageloader.RequestManager;
import com.taltevo.android.manager.FileManager;
import com.taltevo.android.sdk.widget.CleanableEditText;
import com.taltevo.android.sdk.widget.MildClickListener;
import com.taltevo.android.sdk.widget.dialog.BottomDialog;
import com.taltevo.android.sdk.widget.dialog.BottomDialogItem;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.volley.framwork.toolbox.NetworkImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class EditVoteItem implements OnRequest.OnRequestListener, TextWatcher {
    /**
     * Ids of the bottom dialog entries, matched in AttachMediaChoosenListener.onClick.
     */
    private static final int ATTACH_CAMERA = 0;
    private static final int ATTACH_ALBUM = 2;
    private static final int ATTACH_CANCEL = 3;
    /**
     * Request codes passed to the host and switched on in onActivityResult, where any other code
     * throws.
     */
    private static final int REQUEST_CODE_CAMERA = 0;
    private static final int REQUEST_CODE_ALBUM = 1;
    private final OnRequest onRequest;
    private final Context context;
    final ViewGroup root;
    View view;
    private TextView hintText;
    private NetworkImageView imageView;
    private CleanableEditText editText;
    private View chooser;
    private View imageLayout;
    final OnDeleteItemListener onDeleteItemListener;
    EditVote.VoteItem voteItem;
    private int index;
    BottomDialog mPicBottomDialog;

    public interface OnDeleteItemListener {
        void onDeleteItem(EditVoteItem editVoteItem);
    }

    /**
     * A null item is replaced by an empty one so later code never has to null-check voteItem;
     * inflateLayout must run before updateUI because updateUI writes to the views it looks up.
     */
    public EditVoteItem(OnRequest onRequest, ViewGroup parent, OnDeleteItemListener onDeleteItemListener, EditVote.VoteItem voteItem) {
        this.onRequest = onRequest;
        this.context = parent.getContext();
        this.onDeleteItemListener = onDeleteItemListener;
        this.root = parent;
        if (voteItem == null)
            voteItem = new EditVote.VoteItem();
        this.voteItem = voteItem;

        inflateLayout();
        updateUI();
    }

    public EditVote.VoteItem getVoteItem() {
        return this.voteItem;
    }

    /**
     * The hint shows this index; until setIndex is called, updateUI formats the hint with the
     * default index 0.
     */
    public void setIndex(int index) {
        this.index = index;
        hintText.setText(context.getString(R.string.forum_editor_choice, index));
    }

    /**
     * When Utils.isNullString judges the text empty, the field takes focus and shows an error, and
     * false lets the caller refuse to submit.
     */
    public boolean checkValid() {
        if (Utils.isNullString(voteItem.text)) {
            editText.requestFocus();
            editText.setError(context.getString(R.string.forum_editor_vote_invalid));
            return false;
        }
        return true;
    }

    private void inflateLayout() {
        // Guard keeps the row from being inflated and added to root more than once.
        if (view != null)
            return;

        // Inflated without attaching so the explicit addView below attaches it exactly once.
        view = LayoutInflater.from(context).inflate(R.layout.topic_editer_vote_item_editer, root, false);

        editText = (CleanableEditText) view.findViewById(R.id.topic_editer_vote_item_editer_text);
        editText.addTextChangedListener(this);
        hintText = (TextView) view.findViewById(R.id.topic_editer_vote_item_editer_hint_text);
        chooser = view.findViewById(R.id.topic_editer_vote_item_editer_chooser);
        imageLayout = view.findViewById(R.id.topic_editer_vote_item_editer_showcase_layout);
        imageView = (NetworkImageView) view.findViewById(R.id.topic_editer_vote_item_editer_image);

        root.addView(view);

        setOnClickListener(R.id.topic_editer_vote_item_editer_chooser);
        setOnClickListener(R.id.topic_editer_vote_item_editer_del_image);
        setOnClickListener(R.id.topic_editer_vote_item_editer_del);
    }

    private void setOnClickListener(int id) {
        view.findViewById(id).setOnClickListener(mMildClickListener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any non-OK result clears the path, including a camera path set before launch or an image
        // chosen earlier; the views are not refreshed here.
        if (Activity.RESULT_OK != resultCode) {
            voteItem.imagePath = null;
            return;
        }

        switch (requestCode) {
            // The camera wrote to the path assigned before launch, so only a refresh is needed;
            // updateUI drops the path if no file was written.
            case REQUEST_CODE_CAMERA:
                updateUI();
                break;
            case REQUEST_CODE_ALBUM:
                if (data == null)
                    return;

                // Only the first returned image is used, matching the single image requested from
                // the chooser.
                ArrayList<Image> files = data.getParcelableArrayListExtra("files");
                if (null == files)
                    return;

                if (files.size() <= 0)
                    return;
                voteItem.imagePath = files.get(0).urlPath;
                updateUI();
                break;
            default:
                throw new IllegalArgumentException(context.getString(R.string.request_code_unsupported) + requestCode);
        }
    }

    final void updateUI() {
        hintText.setText(context.getString(R.string.forum_editor_choice, index));
        // Setting the text fires afterTextChanged, which writes it back into voteItem.text, so a
        // null text ends up stored as an empty string.
        editText.setText(voteItem.text);
        // Fall back to the chooser when there is no image or the file is gone
        if(voteItem.imagePath == null ||
                !(new File(voteItem.imagePath)).exists()) {
            // Clearing a stale path keeps getVoteItem from reporting an image that no longer
            // exists.
            voteItem.imagePath = null;
            imageLayout.setVisibility(View.GONE);
            chooser.setVisibility(View.VISIBLE);
            return;
        }

        RequestManager.applyPortrait(imageView, voteItem.imagePath);
        imageLayout.setVisibility(View.VISIBLE);
        chooser.setVisibility(View.GONE);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Each edit is copied into the model, so getVoteItem and checkValid see what is typed
        // without reading the view.
        voteItem.text = s.toString();
    }

    private  MildClickListener mMildClickListener = new MildClickListener() {

        @Override
        public void onMildClick(View v) {
            switch (v.getId()) {
                case R.id.topic_editer_vote_item_editer_chooser:
                    // The dialog is built on first use and reused on later taps.
                    if (null == mPicBottomDialog)  {
                        List<BottomDialogItem> dialogItems = new ArrayList<>();
                        dialogItems.add(new BottomDialogItem(ATTACH_ALBUM, R.string.picture_album));
                        dialogItems.add(new BottomDialogItem(ATTACH_CAMERA, R.string.picture_camera));
                        mPicBottomDialog = new BottomDialog(v.getContext(), dialogItems, new AttachMediaChoosenListener());
                    }

                    mPicBottomDialog.show();
                    break;
                case R.id.topic_editer_vote_item_editer_del_image:
                    // Removing the image only clears the path and re-renders; the file itself
                    // stays on disk.
                    voteItem.imagePath = null;
                    updateUI();
                    break;
                case R.id.topic_editer_vote_item_editer_del:
                    // The view is removed even when no listener is set; the listener is told
                    // afterwards.
                    root.removeView(view);
                    if (onDeleteItemListener == null)
                        return;
                    onDeleteItemListener.onDeleteItem(EditVoteItem.this);
                    break;
            }
        }
    };

    /**
     * Turns a dialog choice into an activity request sent through the host.
     */
    class AttachMediaChoosenListener implements  BottomDialog.OnBottomDialogClickListener{

        @Override
        public void onClick(BottomDialogItem item) {
            switch (item.id){
                case ATTACH_ALBUM :
                    Intent attachIntent = new Intent(context, ImageChooserActivity.class);
                    // Asks the chooser for one image, which is why onActivityResult reads only the
                    // first.
                    attachIntent.putExtra("img_request_num", 1);
                    onRequest.onRequest(EditVoteItem.this, attachIntent, REQUEST_CODE_ALBUM);
                    break;
                case ATTACH_CAMERA:
                    // The path is set before launch so onActivityResult and updateUI can find the
                    // captured file there.
                    voteItem.imagePath = FileManager.createImagePath(context);

                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The file path is turned into the Uri the camera writes its output to.
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProviderUtil.fromFile(context, voteItem.imagePath));
                    onRequest.onRequest(EditVoteItem.this, cameraIntent, REQUEST_CODE_CAMERA);
                    break;
            }
        }
    }
}
