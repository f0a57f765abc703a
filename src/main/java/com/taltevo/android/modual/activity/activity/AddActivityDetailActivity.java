/*
 * Edits an activity detail made of text plus a grid of images, and returns both to the screen that
 * launched it. onCreate restores earlier text and images from the "content" and "attaches" extras.
 * New images come from the camera or an image chooser, which are offered in a bottom dialog, and
 * onActivityResult passes them to addImages. addImages stores them in a map shared with
 * GridImageContainer, and updateUI switches between the add button and the grid. The complete menu
 * item reads the container's map, requires text or at least one image, and writes both back onto
 * the launching intent.
 */
package com.taltevo.android.modual.activity.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.taltevo.android.R;
import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.core.utils.FileProviderUtil;
import com.taltevo.android.forum.display.content.GridImageContainer;
import com.taltevo.android.gallery.ImageChooserActivity;
import com.taltevo.android.gallery.module.Image;
import com.taltevo.android.manager.FileManager;
import com.taltevo.android.sdk.widget.MildClickListener;
import com.taltevo.android.sdk.widget.dialog.BottomDialog;
import com.taltevo.android.sdk.widget.dialog.BottomDialogItem;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.android.volley.vendor.tools.ToastManager;
import com.taltevo.rest.forum.AttachmentDTO;
import com.taltevo.rest.forum.AttachmentDescriptor;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.UUID;

import org.apache.commons.collections.CollectionUtils;

public class AddActivityDetailActivity extends BaseFragmentActivity implements GridImageContainer.OnImageKeeperChanged {

    private TextInputLayout mTextInputLayout;
    /**
     * Keyed by the hash of a random UUID. The same map instance is handed to the container in
     * onCreate, so entries added here appear in the grid. Being a LinkedHashMap, it keeps images
     * in the order they were added.
     */
    private LinkedHashMap<Integer, AttachmentDTO> imageMap;
    private GridImageContainer imageContainer;
    private ImageView imgAction;
    /**
     * Appended to by addImages, but replaced from the container's map on completion, so the
     * container's contents are what gets returned.
     */
    private List<AttachmentDTO> attachments;
    private String uri;
    /**
     * Request codes must match the cases in onActivityResult; any other code reaching it throws.
     */
    private static final int REQUEST_CODE_CAMERA = 0;
    private static final int REQUEST_CODE_ALBUM = 1;
    /** 拍照 */
    private static final int ATTACH_CAMERA = 0;
    /** 从相册中选择 */
    private static final int ATTACH_ALBUM = 1;
    private static final int ATTACH_CANCEL = 2;
    private AttachMediaChoosenListener mAttachMediaChoosenListener = new AttachMediaChoosenListener();
    /**
     * Built on first use in onImageKeeperAddClicked and reused afterwards.
     */
    private BottomDialog bottomDialog;
    /**
     * Set before the camera is launched so the result handler knows where the photo was written,
     * since that branch never reads the result intent.
     */
    private String currentPicturePath;

    /**
     * The map and list exist before onCreate passes the map to the container.
     */
    public AddActivityDetailActivity() {
        imageMap = new LinkedHashMap<Integer, AttachmentDTO>();
        attachments = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_activity_detail);

        Intent intent = getIntent();
        final String content = intent.getStringExtra("content");
        final String attaches = intent.getStringExtra("attaches");
        final Gson gson = new Gson();

        mTextInputLayout = (TextInputLayout) findViewById(R.id.text_input_layout);
        imgAction = (ImageView) findViewById(R.id.img_action);
        imageContainer = (GridImageContainer) findViewById(R.id.img_keeper);

        // Must run before addImages below, because addImages calls notifyImageChanged on the
        // container.
        imageContainer.setImageMap(imageMap, this);
        imgAction.setOnClickListener(mMildClickListener);

        if(TextUtils.isEmpty(content)) {

        } else {
            mTextInputLayout.getEditText().setText(content);
        }

        if(TextUtils.isEmpty(attaches)) {

        } else {
            // Only each descriptor's content URI is kept. Restored images get fresh random keys,
            // not their earlier ones.
            List<AttachmentDescriptor> attachmentDescriptors = gson.fromJson(attaches, new TypeToken<List<AttachmentDescriptor>>() {}.getType());
            ArrayList<Image> images = new ArrayList<>();
            for(AttachmentDescriptor attachment : attachmentDescriptors) {
                images.add(new Image(attachment.getContentUri()));
            }
            addImages(images);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_complete, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemMildSelected(MenuItem item) {
            switch (item.getItemId()) {
                case android.R.id.home: {
                    InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                    this.finish();
                }
                return true;
                case R.id.menu_complete: {
                    // Snapshot taken from getRealImageMap rather than the attachments field, so
                    // images removed in the grid are left out.
                    attachments = new ArrayList<>(imageContainer.getRealImageMap().values());
                    String content = mTextInputLayout.getEditText().getText().toString();
                    // Text or images are enough on their own. For example, empty text with two
                    // images passes, while empty text with no images shows a toast and returns
                    // false, leaving the screen open.
                    if(!TextUtils.isEmpty(content)) {

                    } else {
                        if(CollectionUtils.isEmpty(attachments)) {
                            ToastManager.show(this, "活动详情不能为空");
                            return false;
                        } else {

                        }
                    }
                    // Reusing the launching intent writes the results under the same "content" and
                    // "attaches" keys that onCreate reads, so a caller can pass them straight back
                    // in.
                    Intent intent = getIntent();
                    intent.putExtra("content", mTextInputLayout.getEditText().getText().toString());
                    intent.putExtra("attaches", GsonHelper.toJson(attachments));
                    setResult(RESULT_OK, intent);
                    this.finish();
                }
                return true;
            }

        return super.onOptionsItemMildSelected(item);
    }

    @Override
    public void onImageKeeperChanged() {
        updateUI();
    }

    @Override
    public void onImageKeeperAddClicked() {
        if(null != bottomDialog) {

        } else {
            List<BottomDialogItem> items = new ArrayList<>();
            items.add(new BottomDialogItem(ATTACH_ALBUM, R.string.picture_album));
            items.add(new BottomDialogItem(ATTACH_CAMERA, R.string.picture_camera));
            bottomDialog = new BottomDialog(this, items, mAttachMediaChoosenListener);
        }
        bottomDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera or chooser adds nothing and skips updateUI.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case REQUEST_CODE_CAMERA: // 拍照获取图片
                uri = null;
                ArrayList<Image> images = new ArrayList<>();
                images.add(new Image(currentPicturePath));
                addImages(images);
                break;
            case REQUEST_CODE_ALBUM: // 从相册中选择
                uri = null;
                if (null == data) {
                    break;
                }
                // The chooser returns its picks as a parcelable list under "files".
                ArrayList<Image> pictures = data.getParcelableArrayListExtra("files");
                if (pictures != null) {
                    addImages(pictures);
                    // Remembers the first picked image's path, overwriting any camera path stored
                    // earlier.
                    currentPicturePath = pictures.get(0).urlPath;
                }
                break;
            default:
                throw new IllegalArgumentException("不支持的requestCode" + requestCode);
        }
        updateUI();

    }

    /**
     * Null or empty input returns without touching the map or the UI. Null elements in the list
     * are skipped.
     */
    protected void addImages(ArrayList<Image> images) {
        if (null == images) {
            return;
        }
        if (images.size() != 0) {
            for (int i = 0; i < images.size(); i++) {
                if (images.get(i) == null)
                    continue;
                String path = images.get(i).urlPath;
                // A key that already exists in the map causes that image to be skipped, not
                // re-keyed.
                int key = UUID.randomUUID().hashCode();
                if(imageMap.containsKey(key)) continue;
                AttachmentDTO attachmentDTO = new AttachmentDTO();
                attachmentDTO.setContentUri(path);
                imageMap.put(key, attachmentDTO);
                attachments.add(attachmentDTO);
            }
            // The UI and the grid are refreshed once per batch, not once per image.
            updateUI();
            imageContainer.notifyImageChanged();
        }
    }

    /**
     * Shows the add button only when the grid is empty; otherwise it hides the button and shows
     * the grid. The count comes from the container, not from imageMap.
     */
    private void updateUI() {
        int imageCount = getImageCount();
        if (imageCount > 0) {
            imgAction.setVisibility(View.GONE);
            imageContainer.setVisibility(View.VISIBLE);
        } else {
            imgAction.setVisibility(View.VISIBLE);
            imageContainer.setVisibility(View.GONE);
        }
    }

    private int getImageCount() {
        // Returns 0 while the container is not yet bound.
        return imageContainer == null ? 0 : imageContainer.getRealMapSize();
    }

    private MildClickListener mMildClickListener = new MildClickListener() {
        @Override
        public void onMildClick(View v) {
            switch (v.getId()) {
                case R.id.img_action:
                    onImageKeeperAddClicked();
                    break;
            }
        }
    };

    /** 选择附件回调 */
    private class AttachMediaChoosenListener implements BottomDialog.OnBottomDialogClickListener {

        @Override
        public void onClick(BottomDialogItem item) {
            if(item.id == 65536) {
                return;
            }
            switch (item.id) {
                case ATTACH_CAMERA: {
                    // The output file path is created before launching the camera, and the camera
                    // gets a FileProvider URI for it as EXTRA_OUTPUT, so the photo is written to a
                    // file this screen can read.
                    currentPicturePath = FileManager.createImagePath(AddActivityDetailActivity.this);
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProviderUtil.fromFile(AddActivityDetailActivity.this, new File(currentPicturePath)));
                    startActivityForResult(intent, REQUEST_CODE_CAMERA);
                    break;
                }
                case ATTACH_ALBUM: {
                    Intent intent = new Intent(AddActivityDetailActivity.this,
                            ImageChooserActivity.class);
                    // Asks the chooser for the remaining slots out of nine; with three images
                    // already added, it requests six.
                    intent.putExtra("img_request_num", 9 - getImageCount());
                    startActivityForResult(intent, REQUEST_CODE_ALBUM);
                    break;
                }
            }
        }
    }


}
