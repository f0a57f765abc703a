/*
 * Lets the user edit a lease detail: a required description, one cover image and up to nine banner
 * images, then returns them to the calling screen as extras. On launch, the description and two
 * JSON attachment lists are read from the intent and fed through addCoverImages/addBannerImages.
 * Each image section keeps an insertion-ordered map (shared with its GridImageContainer) and a
 * parallel attachment list. Picking an image runs from the bottom dialog through a permission
 * check (or onPermissionGranted) to a camera or gallery activity, and back through
 * onActivityResult into the add methods. The complete menu item validates and serialises both
 * lists with setResult.
 */
package com.taltevo.android.vendor.modual.enterprisesettled;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.taltevo.android.R;
import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.core.utils.FileProviderUtil;
import com.taltevo.android.forum.display.content.GridImageContainer;
import com.taltevo.android.gallery.ImageChooserActivity;
import com.taltevo.android.gallery.module.Image;
import com.taltevo.android.manager.FileManager;
import com.taltevo.android.manager.ToastManager;
import com.taltevo.android.sdk.widget.CleanableEditText;
import com.taltevo.android.sdk.widget.MildClickListener;
import com.taltevo.android.sdk.widget.dialog.BottomDialog;
import com.taltevo.android.sdk.widget.dialog.BottomDialogItem;
import com.taltevo.android.tools.PermissionUtils;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.forum.AttachmentDTO;
import com.taltevo.rest.forum.AttachmentDescriptor;
import com.taltevo.rest.forum.PostContentType;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.UUID;

import org.apache.commons.collections4.CollectionUtils;

public class LeaseDetailEditorActivity extends BaseFragmentActivity implements PermissionUtils.PermissionListener {
    /**
     * The same three keys are used for the launch extras and for the result extras, so callers
     * read the result with the keys they sent.
     */
    private static final String KEY_COVER_ATTACHMENTS = "cover_attachments";
    private static final String KEY_BANNER_ATTACHMENTS = "banner_attachments";
    private static final String KEY_EXTRA_DESC = "desc";
    private static final String KEY_EXTRA_ALBUM = "files";

    /**
     * These request codes route onActivityResult; the camera path for each section is kept in a
     * field, because the camera returns no path.
     */
    private static final int REQUEST_CODE_COVER_CAMERA = 1;
    private static final int REQUEST_CODE_COVER_ALBUM = 2;
    private static final int REQUEST_CODE_BANNER_CAMERA = 3;
    private static final int REQUEST_CODE_BANNER_ALBUM = 4;


    /**
     * Permission request codes go through a separate channel from activity request codes, so their
     * values may overlap the ones above; onPermissionGranted uses them to resume the exact action
     * that was blocked.
     */
    private static final int COVER_REQUEST_PERMISSION_FOR_CAMERA = 1;
    private static final int COVER_REQUEST_PERMISSION_FOR_STORAGE = 2;
    private static final int BANNER_REQUEST_PERMISSION_FOR_CAMERA = 3;
    private static final int BANNER_REQUEST_PERMISSION_FOR_STORAGE = 4;

    /**
     * Upper bounds passed to each grid container and used to compute how many more images the
     * gallery may return.
     */
    private static final int COVER_IMG_MAX_NUM = 1;
    private static final int BANNER_IMG_MAX_NUM = 9;

    /**
     * Ids of the bottom dialog items; only album and camera are added, so ATTACH_CANCEL is checked
     * but never built here.
     */
    private static final int ATTACH_CAMERA = 0;
    private static final int ATTACH_ALBUM = 1;
    private static final int ATTACH_CANCEL = 2;


    private CleanableEditText mEtDesc;
    private ImageView mImgActionAddCover;
    private ImageView mImgActionAddBanner;
    private GridImageContainer mImgCoverContainer;
    private GridImageContainer mImgBannerContainer;
    private BottomDialog mCoverBottomDialog;
    private BottomDialog mBannerBottomDialog;
    /**
     * Built once on the first back press and reused afterwards.
     */
    private AlertDialog alertDialog;

    private CoverAttachMediaChooseListener mCoverAttachMediaChooseListener = new CoverAttachMediaChooseListener();
    private BannerAttachMediaChooseListener mBannerAttachMediaChooseListener = new BannerAttachMediaChooseListener();


    //普通封面图Map<UUID, 附件内容>
    private LinkedHashMap<Integer, AttachmentDTO> mCoverImageMap = new LinkedHashMap<>();
    //普通轮播图Map<UUID,附件内容>
    private LinkedHashMap<Integer, AttachmentDTO> mBannerImageMap = new LinkedHashMap<>();
    //普通封面图附件
    private List<AttachmentDTO> mCoverAttachments = new ArrayList<>();
    //普通轮播图附件
    private List<AttachmentDTO> mBannerAttachments = new ArrayList<>();
    /**
     * Output file path for the pending cover camera shot; onActivityResult reads it to build the
     * Image, so it must be set before the camera starts.
     */
    private String mCurrentCoverPicPath;
    private String mCurrentBannerPicPath;
    /**
     * Trimmed description, filled only when the complete item is pressed.
     */
    private String desc;

    /**
     * The context must be an Activity, because it is cast to start this screen for a result with
     * request code 2; the caller reads the result with the same extra keys.
     */
    public static void actionActivity(Context context, String desc, String cover_att, String banner_att) {
        Intent intent = new Intent(context, LeaseDetailEditorActivity.class);
        intent.putExtra(KEY_EXTRA_DESC, desc);
        intent.putExtra(KEY_COVER_ATTACHMENTS, cover_att);
        intent.putExtra(KEY_BANNER_ATTACHMENTS, banner_att);
        ((Activity) context).startActivityForResult(intent, 2);
    }

    /**
     * initView must run before loadData, because loadData writes into mEtDesc and the add methods
     * call into the grid containers.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lease_detail_editor);
        initView();
        loadData();
        initListener();
    }

    /**
     * Each container is given the activity's own map and a change callback, so images added here
     * and images removed inside the grid both end up in the same map.
     */
    private void initView() {
        mEtDesc = findViewById(R.id.et_desc);
        mImgActionAddCover = findViewById(R.id.img_action_add_cover);
        mImgActionAddBanner = findViewById(R.id.img_action_add_banner);
        mImgCoverContainer = findViewById(R.id.img_cover_container);
        mImgCoverContainer.setImageMap(mCoverImageMap, mCoverImageKeeperChanged, COVER_IMG_MAX_NUM);
        mImgBannerContainer = findViewById(R.id.img_banner_container);
        mImgBannerContainer.setImageMap(mBannerImageMap, mBannerImageKeeperChanged, BANNER_IMG_MAX_NUM);
    }

    /**
     * Missing or empty extras are skipped, leaving the screen blank; the cursor is placed after
     * any preset description.
     */
    private void loadData() {
        Intent intent = getIntent();
        String desc = intent.getStringExtra(KEY_EXTRA_DESC);
        String cover_attachments = intent.getStringExtra(KEY_COVER_ATTACHMENTS);
        String banner_attachments = intent.getStringExtra(KEY_BANNER_ATTACHMENTS);
        if (!TextUtils.isEmpty(desc)) {
            mEtDesc.setText(desc);
            mEtDesc.setSelection(desc.length());
        }
        if (!TextUtils.isEmpty(cover_attachments)) {
            // Each JSON array is parsed into descriptors, and only the content URI is kept; each
            // URI then goes through the same add path as new picks, so it gets a new key and a
            // fresh AttachmentDTO.
            List<AttachmentDescriptor> attachmentDescriptors = new Gson().fromJson(cover_attachments, new TypeToken<List<AttachmentDescriptor>>() {
            }.getType());

            ArrayList<Image> images = new ArrayList<>();
            for (AttachmentDescriptor descriptor : attachmentDescriptors) {
                images.add(new Image(descriptor.getContentUri()));
            }
            addCoverImages(images);
        }

        if (!TextUtils.isEmpty(banner_attachments)) {
            List<AttachmentDescriptor> bannerAttachments = new Gson().fromJson(banner_attachments, new TypeToken<List<AttachmentDescriptor>>() {
            }.getType());
            ArrayList<Image> images = new ArrayList<>();
            for (AttachmentDescriptor descriptor : bannerAttachments) {
                images.add(new Image(descriptor.getContentUri()));
            }
            addBannerImages(images);
        }
    }

    /**
     * Both standalone add buttons share one debounced listener that dispatches on the view id.
     */
    private void initListener() {
        mImgActionAddCover.setOnClickListener(mMildClickListener);
        mImgActionAddBanner.setOnClickListener(mMildClickListener);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_complete, menu);
        return true;
    }


    /**
     * The home (up) button goes through onBackPressed, so it shows the same discard confirmation
     * as the back key.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handle = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                handle = super.onOptionsItemSelected(item);
        }
        return handle;
    }


    /**
     * Runs the completion checks in order (description, cover count, banner count); the first one
     * that fails shows a toast, breaks out with handle still false and keeps the screen open.
     */
    @Override
    public boolean onOptionsItemMildSelected(MenuItem item) {
        boolean handle = false;
        switch (item.getItemId()) {
            case R.id.menu_complete:
                // Text is trimmed first, so a description made only of spaces counts as empty.
                desc = mEtDesc.getText().toString().trim();
                if (TextUtils.isEmpty(desc)) {
                    ToastManager.show(this, "请输入详情介绍");
                    break;
                }

                // These counts mirror COVER_IMG_MAX_NUM and BANNER_IMG_MAX_NUM; an empty list
                // passes, so neither image is required.
                if (CollectionUtils.isNotEmpty(mCoverAttachments)) {
                    if (mCoverAttachments.size() > 1) {
                        ToastManager.show(this, "封面图最多1张");
                        break;
                    }
                }

                if (CollectionUtils.isNotEmpty(mBannerAttachments)) {
                    if (mBannerAttachments.size() > 9) {
                        ToastManager.show(this, "轮播图片最多9张");
                        break;
                    }
                }

                //成功
                Intent intent = getIntent();
                // The launch intent is reused as the result, so on the way back it holds the new
                // values under the original keys. Both lists are written as JSON, and an empty
                // list still yields an array string.
                intent.putExtra(KEY_EXTRA_DESC, desc);
                intent.putExtra(KEY_COVER_ATTACHMENTS, GsonHelper.toJson(mCoverAttachments));
                intent.putExtra(KEY_BANNER_ATTACHMENTS, GsonHelper.toJson(mBannerAttachments));
                setResult(RESULT_OK, intent);
                finish();
                handle = true;
                break;
            default:
                handle = super.onOptionsItemMildSelected(item);
                break;
        }
        return handle;
    }


    /**
     * Callbacks for the cover grid: a change in the grid rebuilds the attachment list from the
     * map, and the grid's add cell opens the source chooser.
     */
    GridImageContainer.OnImageKeeperChanged mCoverImageKeeperChanged = new GridImageContainer.OnImageKeeperChanged() {

        @Override
        public void onImageKeeperChanged() {
            // The list is cleared and refilled rather than patched, so after the rebuild it
            // follows the map's insertion order.
            mCoverAttachments.clear();
            mCoverAttachments.addAll(mCoverImageMap.values());
            updateCoverUI();
        }

        @Override
        public void onImageKeeperAddClicked() {
            // The dialog is built lazily on the first tap and reused after that, so its items and
            // listener are fixed at creation.
            if (mCoverBottomDialog == null) {
                List<BottomDialogItem> items = new ArrayList<>();
                items.add(new BottomDialogItem(ATTACH_ALBUM, R.string.picture_album));
                items.add(new BottomDialogItem(ATTACH_CAMERA, R.string.picture_camera));
                mCoverBottomDialog = new BottomDialog(LeaseDetailEditorActivity.this, items, mCoverAttachMediaChooseListener);
            }
            mCoverBottomDialog.show();
        }
    };

    /**
     * Handles the cover source choice; if a permission is missing, it requests it with a
     * cover-specific code and returns, and onPermissionGranted then repeats the same launch.
     */
    private class CoverAttachMediaChooseListener implements BottomDialog.OnBottomDialogClickListener {

        @Override
        public void onClick(BottomDialogItem bottomDialogItem) {
            // Guard for a cancel item; this dialog is built with album and camera only.
            if (bottomDialogItem.id == ATTACH_CANCEL) { //取消按钮
                return;
            }

            switch (bottomDialogItem.id) {
                case ATTACH_CAMERA://拍照
                    // Camera capture needs only the camera permission here; storage is checked
                    // only on the album path.
                    if (!PermissionUtils.hasPermissionForCamera(LeaseDetailEditorActivity.this)) {
                        PermissionUtils.requestPermissions(LeaseDetailEditorActivity.this, PermissionUtils.PERMISSION_CAMERA, null, null, COVER_REQUEST_PERMISSION_FOR_CAMERA);
                        return;
                    }

                    // A new target file path is made for every shot and handed to the camera
                    // through a FileProvider URI.
                    mCurrentCoverPicPath = FileManager.createImagePath(LeaseDetailEditorActivity.this);
                    Intent takeIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    takeIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProviderUtil.fromFile(LeaseDetailEditorActivity.this, new File(mCurrentCoverPicPath)));
                    startActivityForResult(takeIntent, REQUEST_CODE_COVER_CAMERA);
                    break;

                case ATTACH_ALBUM://从相册中选择
                    if (!PermissionUtils.hasPermissionForStorage(LeaseDetailEditorActivity.this)) {
                        PermissionUtils.requestPermissions(LeaseDetailEditorActivity.this, PermissionUtils.PERMISSION_STORAGE, null, null, COVER_REQUEST_PERMISSION_FOR_STORAGE);
                        return;
                    }

                    //从相册选取图片
                    Intent intent = new Intent(LeaseDetailEditorActivity.this, ImageChooserActivity.class);
                    // Asks the gallery for only the free slots, for example 1 - 0 = 1 with no
                    // cover yet.
                    intent.putExtra("img_request_num", COVER_IMG_MAX_NUM - getCoverImageCount());
                    startActivityForResult(intent, REQUEST_CODE_COVER_ALBUM);
                    break;
            }
        }
    }

    /**
     * Banner counterpart of the cover callbacks, with the same rebuild-then-refresh order.
     */
    GridImageContainer.OnImageKeeperChanged mBannerImageKeeperChanged = new GridImageContainer.OnImageKeeperChanged() {

        @Override
        public void onImageKeeperChanged() {
            mBannerAttachments.clear();
            // The map also holds the grid's add cell while below the limit; only real images count.
            mBannerAttachments.addAll(mImgBannerContainer.getRealImageMap().values());
            updateBannerUI();
        }

        @Override
        public void onImageKeeperAddClicked() {
            // Same lazy, reused dialog pattern as the cover section, with its own listener so
            // results land in the banner section.
            if (mBannerBottomDialog == null) {
                List<BottomDialogItem> items = new ArrayList<>();
                items.add(new BottomDialogItem(ATTACH_ALBUM, R.string.picture_album));
                items.add(new BottomDialogItem(ATTACH_CAMERA, R.string.picture_camera));

                mBannerBottomDialog = new BottomDialog(LeaseDetailEditorActivity.this, items, mBannerAttachMediaChooseListener);
            }
            mBannerBottomDialog.show();
        }
    };

    /**
     * Banner counterpart of the cover chooser listener, using the banner permission and activity
     * request codes.
     */
    private class BannerAttachMediaChooseListener implements BottomDialog.OnBottomDialogClickListener {

        @Override
        public void onClick(BottomDialogItem bottomDialogItem) {
            if (bottomDialogItem.id == ATTACH_CANCEL) { //取消按钮
                return;
            }

            switch (bottomDialogItem.id) {
                case ATTACH_CAMERA://拍照
                    if (!PermissionUtils.hasPermissionForCamera(LeaseDetailEditorActivity.this)) {
                        PermissionUtils.requestPermissions(LeaseDetailEditorActivity.this, PermissionUtils.PERMISSION_CAMERA, null, null, BANNER_REQUEST_PERMISSION_FOR_CAMERA);
                        return;
                    }

                    mCurrentBannerPicPath = FileManager.createImagePath(LeaseDetailEditorActivity.this);
                    Intent takeIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    takeIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProviderUtil.fromFile(LeaseDetailEditorActivity.this, new File(mCurrentBannerPicPath)));
                    startActivityForResult(takeIntent, REQUEST_CODE_BANNER_CAMERA);
                    break;

                case ATTACH_ALBUM://从相册中选择
                    if (!PermissionUtils.hasPermissionForStorage(LeaseDetailEditorActivity.this)) {
                        PermissionUtils.requestPermissions(LeaseDetailEditorActivity.this, PermissionUtils.PERMISSION_STORAGE, null, null, BANNER_REQUEST_PERMISSION_FOR_STORAGE);
                        return;
                    }

                    //从相册选取图片
                    Intent intent = new Intent(LeaseDetailEditorActivity.this, ImageChooserActivity.class);
                    // Remaining banner slots, for example 9 - 3 = 6 when three banner images are
                    // present.
                    intent.putExtra("img_request_num", BANNER_IMG_MAX_NUM - getBannerImageCount());
                    startActivityForResult(intent, REQUEST_CODE_BANNER_ALBUM);
                    break;
            }
        }
    }

    /**
     * Called once a requested permission is granted; it repeats the launch that was blocked,
     * building the same intents as the chooser listeners.
     */
    @Override
    public void onPermissionGranted(int requestCode) {
        // Any request code not listed here falls through and does nothing.
        switch (requestCode) {
            case COVER_REQUEST_PERMISSION_FOR_CAMERA:
                mCurrentCoverPicPath = FileManager.createImagePath(this);
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProviderUtil.fromFile(this, new File(mCurrentCoverPicPath)));
                startActivityForResult(intent, REQUEST_CODE_COVER_CAMERA);
                break;

            case COVER_REQUEST_PERMISSION_FOR_STORAGE:
                Intent coverAlbumIntent = new Intent(this, ImageChooserActivity.class);
                coverAlbumIntent.putExtra("img_request_num", COVER_IMG_MAX_NUM - getCoverImageCount());
                startActivityForResult(coverAlbumIntent, REQUEST_CODE_COVER_ALBUM);
                break;

            case BANNER_REQUEST_PERMISSION_FOR_CAMERA:
                mCurrentBannerPicPath = FileManager.createImagePath(this);
                Intent bannerCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                bannerCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProviderUtil.fromFile(this, new File(mCurrentBannerPicPath)));
                startActivityForResult(bannerCameraIntent, REQUEST_CODE_BANNER_CAMERA);
                break;

            case BANNER_REQUEST_PERMISSION_FOR_STORAGE:
                Intent bannerAlbumIntent = new Intent(this, ImageChooserActivity.class);
                bannerAlbumIntent.putExtra("img_request_num", BANNER_IMG_MAX_NUM - getBannerImageCount());
                startActivityForResult(bannerAlbumIntent, REQUEST_CODE_BANNER_ALBUM);
                break;
        }
    }

    @Override
    public void onPermissionDenied(int requestCode) {

    }

    /**
     * PermissionUtils gets the first chance at the result and reports whether it consumed it; only
     * unconsumed results reach the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        boolean result = PermissionUtils.onRequestPermissionResult(requestCode, permissions, grantResults, this);
        if (result) {
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Cancelled or failed results are dropped before the switch, so a stale camera path is never
     * turned into an image.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        ArrayList<Image> images;
        switch (requestCode) {
            case REQUEST_CODE_COVER_CAMERA:
                images = new ArrayList<>();
                // The camera returns no data here; the image is the file written to the path saved
                // before launch.
                images.add(new Image(mCurrentCoverPicPath));
                addCoverImages(images);
                break;

            case REQUEST_CODE_COVER_ALBUM:
                if (data == null) {
                    return;
                }

                // The gallery returns its picks as a parcelable list under the "files" key; if the
                // intent or the list is missing, nothing is added.
                images = data.getParcelableArrayListExtra(KEY_EXTRA_ALBUM);
                if (images == null) {
                    return;
                }
                addCoverImages(images);
                // After adding, the path field is set to the first picked image; a list that is
                // non-null but empty would make this index fail.
                mCurrentCoverPicPath = images.get(0).urlPath;
                break;

            case REQUEST_CODE_BANNER_CAMERA:
                images = new ArrayList<>();
                images.add(new Image(mCurrentBannerPicPath));
                addBannerImages(images);
                break;

            case REQUEST_CODE_BANNER_ALBUM:
                if (data == null) {
                    return;
                }

                images = data.getParcelableArrayListExtra(KEY_EXTRA_ALBUM);
                if (images == null) {
                    return;
                }
                addBannerImages(images);
                mCurrentBannerPicPath = images.get(0).urlPath;
                break;

            default:
                // Any request code this screen did not start throws instead of being ignored.
                throw new IllegalArgumentException("不支持的requestCode" + requestCode);
        }
    }


    /**
     * 添加图片列表
     */
    protected void addCoverImages(ArrayList<Image> images) {
        // Null or empty input does nothing; null entries in the list are skipped one by one.
        if (CollectionUtils.isEmpty(images)) {
            return;
        }

        int size = images.size();
        for (int i = 0; i < size; i++) {
            if (images.get(i) == null) {
                continue;
            }

            String imagePath = images.get(i).urlPath;
            // Each image gets a random int key from a UUID hash; if that key is already in the map
            // the image is skipped, not re-keyed.
            int uuid = UUID.randomUUID().hashCode();
            if (mCoverImageMap.containsKey(uuid)) {
                continue;
            }

            AttachmentDTO attachmentDTO = new AttachmentDTO();
            attachmentDTO.setContentUri(imagePath);
            attachmentDTO.setContentType(PostContentType.IMAGE.getCode());
            mCoverImageMap.put(uuid, attachmentDTO);
            // The map and the list get the same DTO instance, so the list matches the map until
            // the next keeper change rebuilds it.
            mCoverAttachments.add(attachmentDTO);
        }
        // The visibility refresh reads the count from the container, then the container is told to
        // redraw from the shared map.
        updateCoverUI();
        mImgCoverContainer.notifyImageChanged();
    }

    /**
     * 添加图片列表
     */
    protected void addBannerImages(ArrayList<Image> images) {
        // Same flow as addCoverImages, writing into the banner map and banner list.
        if (CollectionUtils.isEmpty(images)) {
            return;
        }

        int size = images.size();
        for (int i = 0; i < size; i++) {
            if (images.get(i) == null) {
                continue;
            }

            String imagePath = images.get(i).urlPath;
            // Random key per image; on a key that is already present the image is dropped.
            int uuid = UUID.randomUUID().hashCode();
            if (mCoverImageMap.containsKey(uuid)) {
                continue;
            }

            AttachmentDTO attachmentDTO = new AttachmentDTO();
            attachmentDTO.setContentUri(imagePath);
            attachmentDTO.setContentType(PostContentType.IMAGE.getCode());
            mBannerImageMap.put(uuid, attachmentDTO);
            mBannerAttachments.add(attachmentDTO);
        }
        updateBannerUI();
        mImgBannerContainer.notifyImageChanged();
    }

    /**
     * When there is at least one real image, the grid replaces the standalone add button; when
     * there is none, the button shows instead.
     */
    private void updateCoverUI() {
        if (getCoverImageCount() > 0) {
            mImgActionAddCover.setVisibility(View.GONE);
            mImgCoverContainer.setVisibility(View.VISIBLE);
        } else {
            mImgActionAddCover.setVisibility(View.VISIBLE);
            mImgCoverContainer.setVisibility(View.GONE);
        }
    }

    private void updateBannerUI() {
        if (getBannerImageCount() > 0) {
            mImgActionAddBanner.setVisibility(View.GONE);
            mImgBannerContainer.setVisibility(View.VISIBLE);
        } else {
            mImgActionAddBanner.setVisibility(View.VISIBLE);
            mImgBannerContainer.setVisibility(View.GONE);
        }
    }

    /**
     * The container's real count excludes the grid's add cell; a null container (before initView)
     * counts as 0.
     */
    private int getCoverImageCount() {
        return mImgCoverContainer == null ? 0 : mImgCoverContainer.getRealMapSize();
    }

    private int getBannerImageCount() {
        return mImgBannerContainer == null ? 0 : mImgBannerContainer.getRealMapSize();
    }


    /**
     * Debounced click handler; both buttons reuse the grid callbacks' add-click logic, so a button
     * and a grid add cell open the same dialog.
     */
    private MildClickListener mMildClickListener = new MildClickListener() {
        @Override
        public void onMildClick(View v) {
            switch (v.getId()) {
                case R.id.img_action_add_cover:
                    mCoverImageKeeperChanged.onImageKeeperAddClicked();
                    break;
                case R.id.img_action_add_banner:
                    mBannerImageKeeperChanged.onImageKeeperAddClicked();
                    break;
            }
        }
    };


    /**
     * Leaving always asks first; confirming finishes with RESULT_CANCELED and no extras, and the
     * negative button only closes the dialog.
     */
    @Override
    public void onBackPressed() {
        // Created once and kept, so later back presses show the same dialog instance.
        if (alertDialog == null) {
            alertDialog = new AlertDialog.Builder(this)
                    .setTitle(R.string.dialog_title_hint)
                    .setMessage("确定放弃此次编辑?")
                    .setNegativeButton(R.string.dialog_cancel_button_text, null)
                    .setPositiveButton(R.string.dialog_ok_button_text, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The result is set before finish so the caller sees RESULT_CANCELED.
                            setResult(RESULT_CANCELED);
                            finish();
                        }
                    }).create();
        }
        alertDialog.show();
    }
}
