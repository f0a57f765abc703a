/*
 * Collects front and back photos of a driving licence, uploads both, then sends a parking card
 * request and opens a success screen. A side container click records the side in mRequestCode and
 * shows a camera or album dialog. The dialog listener assigns a fresh temp file path, checks the
 * permission and launches the picker; onActivityResult then previews the file found at that path.
 * The next-step button starts both uploads at once; each onUploadComplete appends an attachment
 * and decrements imgCount, and the call that reaches zero builds descriptors and sends the
 * request. Vehicle and lot details arrive as intent extras from actionActivity and are read back
 * when the request is built and when the success screen opens.
 */
package com.taltevo.android.vendor.modual.park;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.cache.UserCacheSupport;
import com.taltevo.android.developer.ELog;
import com.taltevo.android.entity.EntityHelper;
import com.taltevo.android.gallery.picturepicker.PicturePicker;
import com.taltevo.android.manager.FileManager;
import com.taltevo.android.preferences.LocalPreferences;
import com.taltevo.android.rest.techpark.park.RequestParkingCardRequest;
import com.taltevo.android.sdk.widget.MildClickListener;
import com.taltevo.android.sdk.widget.dialog.BottomDialog;
import com.taltevo.android.sdk.widget.dialog.BottomDialogItem;
import com.taltevo.android.tools.ImageUtils;
import com.taltevo.android.tools.PermissionUtils;
import com.taltevo.android.vendor.modual.park.model.UploadAttachment;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.UploadRequest;
import com.taltevo.android.volley.vendor.UploadRestCallback;
import com.taltevo.android.volley.vendor.response.UploadRestResponse;
import com.taltevo.android.volley.vendor.tools.ToastManager;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.forum.PostContentType;
import com.taltevo.rest.parking.AttachmentDescriptor;
import com.taltevo.rest.parking.ParkingOwnerType;
import com.taltevo.rest.parking.ParkingRequestContentType;
import com.taltevo.rest.parking.RequestParkingCardCommand;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements three callback interfaces, so permission results, file uploads and the card request
 * all report back to this same instance.
 */
public class UploadDriverLicenseActivity extends BaseFragmentActivity implements PermissionUtils.PermissionListener, UploadRestCallback, RestCallback {

    private LinearLayout mFrontContainer;
    private LinearLayout mBackContainer;
    private ImageView mImgFront;
    private ImageView mImgBack;
    private Button mBtnNextStep;
    private TextView mTvFront;
    private TextView mTvBack;
    /**
     * 照相本地路径
     */
    String mFrontImagePath;

    /**
     * 照相本地路径
     */
    String mBackImagePath;

    /**
     * Says which side, front or back, the current picture flow is for. It is set by the container
     * clicks and read by the dialog listener and the permission callback. It is also passed to the
     * picker as the request code, so onActivityResult can tell the sides apart.
     */
    int mRequestCode;

    /**
     * Each dialog is created on the first tap of its side and reused afterwards; both get their
     * own listener instance.
     */
    BottomDialog mFrontBottomDialog;
    BottomDialog mBackBottomDialog;

    private Intent intent;

    /**
     * Ids of the dialog items. The listener matches on these ids, not on item position, so the
     * album-first order in the dialog does not matter.
     */
    private final static int INDEX_CAMERA = 0;
    private final static int INDEX_ALBUM = 1;
    private final static int INDEX_CANCEL = 2;

    /**
     * Permission request codes, separate from the picker request codes below; onPermissionGranted
     * switches on these.
     */
    private static final int REQUEST_PERMISSION_FOR_STORAGE = 1;
    private static final int REQUEST_PERMISSION_FOR_CAMERA = 2;

    /**
     * Passed to the picker as activity request codes and stored in mRequestCode; onActivityResult
     * switches on them to choose which preview to update.
     */
    private static final int REQUEST_CODE_FRONT_IMAGE = 0;
    private static final int REQUEST_CODE_BACK_IMAGE = 1;

    private static final String TAG = UploadDriverLicenseActivity.class.getSimpleName();

    /**
     * Filled only once both uploads have finished, from attachments. It is cleared on each
     * next-step press so a repeated press does not resend earlier descriptors.
     */
    private List<AttachmentDescriptor> mAttachmentDescriptors = new ArrayList<>();

    /**
     * Holds the caller's attachments plus one per finished upload here, each typed as a driving
     * licence.
     */
    private ArrayList<UploadAttachment> attachments = new ArrayList<>();

    /**
     * Uploads still outstanding; reaching zero in onUploadComplete triggers the card request.
     * Example: 2 after the press, 1 after the first success, 0 after the second.
     */
    private int imgCount = 2;

    /**
     * Packs the vehicle details into extras under fixed keys; onUploadComplete and onRestComplete
     * read them back under the same keys, so a key renamed here must be renamed there too.
     * attachments must be non-null for onCreate and for the copy made on next step.
     */
    public static void actionActivity(Context context,long parkingLotId, long id, String plateNumber,
                                      String name, long carSeriesId, String carSeriesName,
                                      String carBrand, String carColor, int flowMode,
                                      ArrayList<UploadAttachment> attachments) {
        Intent intent = new Intent(context, UploadDriverLicenseActivity.class);
        intent.putExtra("parkingLotId", parkingLotId);
        intent.putExtra("id", id);
        intent.putExtra("plateNumber", plateNumber);
        intent.putExtra("name", name);
        intent.putExtra("carSeriesId", carSeriesId);
        intent.putExtra("carSeriesName", carSeriesName);
        intent.putExtra("carBrand", carBrand);
        intent.putExtra("carColor", carColor);
        intent.putExtra("flowMode", flowMode);
        intent.putExtra("attachments", attachments);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_driver_license);
        initView();
        initListener();
        // Kept in a field because the upload and REST callbacks read extras from it later.
        intent = getIntent();
        // Replaces the empty default list with the caller's list. If the extra is missing, this
        // becomes null and copying it on next step fails.
        attachments = intent.getParcelableArrayListExtra("attachments");
    }

    private void initView() {
        mFrontContainer = findViewById(R.id.front_container);
        mBackContainer = findViewById(R.id.back_container);
        mTvFront = findViewById(R.id.tv_front);
        mTvBack = findViewById(R.id.tv_back);
        mImgFront = findViewById(R.id.img_front);
        mImgBack = findViewById(R.id.img_back);
        mBtnNextStep = findViewById(R.id.btn_next_step);
    }

    private void initListener() {

        mFrontContainer.setOnClickListener(new MildClickListener() {
            @Override
            public void onMildClick(View view) {
                // Must be set before the dialog shows, since the dialog listener reads it to
                // decide which path field to fill.
                mRequestCode = REQUEST_CODE_FRONT_IMAGE;
                if (mFrontBottomDialog == null) {

                    ArrayList<BottomDialogItem> items = new ArrayList<>();
                    items.add(new BottomDialogItem(INDEX_ALBUM, R.string.picture_album));
                    items.add(new BottomDialogItem(INDEX_CAMERA, R.string.picture_camera));

                    mFrontBottomDialog = new BottomDialog(UploadDriverLicenseActivity.this, items, new AvatarListener());
                }

                mFrontBottomDialog.show();
            }
        });

        mBackContainer.setOnClickListener(new MildClickListener() {
            @Override
            public void onMildClick(View view) {
                mRequestCode = REQUEST_CODE_BACK_IMAGE;
                if (mBackBottomDialog == null) {

                    ArrayList<BottomDialogItem> items = new ArrayList<>();
                    items.add(new BottomDialogItem(INDEX_ALBUM, R.string.picture_album));
                    items.add(new BottomDialogItem(INDEX_CAMERA, R.string.picture_camera));

                    mBackBottomDialog = new BottomDialog(UploadDriverLicenseActivity.this, items, new AvatarListener());
                }

                mBackBottomDialog.show();
            }
        });

        mBtnNextStep.setOnClickListener(new MildClickListener() {
            @Override
            public void onMildClick(View view) {
                // Only checks that a path was assigned, which happens as soon as a dialog option
                // is chosen.
                if(TextUtils.isEmpty(mFrontImagePath)){
                    ToastManager.show(UploadDriverLicenseActivity.this,"请上传驾驶证主页照");
                }else if(TextUtils.isEmpty(mBackImagePath)){
                    ToastManager.show(UploadDriverLicenseActivity.this,"请上传驾驶证副页照");
                }else{
                    // Both uploads are started at the same time, and the progress dialog stays up
                    // until the card request finishes or an upload fails. Each press starts from
                    // the passed attachments and a full count.
                    imgCount = 2;
                    attachments = new ArrayList<>(getIntent().<UploadAttachment>getParcelableArrayListExtra("attachments"));
                    mAttachmentDescriptors.clear();
                    showProgress(getString(R.string.uploading));
                    // Both requests report to this activity. Their completion order does not
                    // matter, since each success only appends and decrements.
                    UploadRequest uploadFrontRequest = new UploadRequest(UploadDriverLicenseActivity.this, mFrontImagePath, UploadDriverLicenseActivity.this);
                    uploadFrontRequest.call();

                    UploadRequest uploadBackRequest = new UploadRequest(UploadDriverLicenseActivity.this, mBackImagePath, UploadDriverLicenseActivity.this);
                    uploadBackRequest.call();
                }
            }
        });
    }

    @Override
    public void onPermissionGranted(int requestCode) {
        switch (requestCode) {
            case REQUEST_PERMISSION_FOR_CAMERA:
                PicturePicker.action(this, mRequestCode, PicturePicker.TYPE.TYPE_CAMERA, 0, 0, mRequestCode == REQUEST_CODE_FRONT_IMAGE ? mFrontImagePath : mBackImagePath);
                break;
            case REQUEST_PERMISSION_FOR_STORAGE:
                PicturePicker.action(this, mRequestCode, PicturePicker.TYPE.TYPE_ALBUM, 0, 0, mRequestCode == REQUEST_CODE_FRONT_IMAGE ? mFrontImagePath : mBackImagePath);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPermissionDenied(int requestCode) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // When PermissionUtils returns true, nothing more is done here; otherwise the result goes
        // to the base class.
        if (PermissionUtils.onRequestPermissionResult(requestCode, permissions, grantResults, this)) {

        } else super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Handles a choice from either side's dialog; the side comes from mRequestCode, not from which
     * dialog fired.
     */
    class AvatarListener implements BottomDialog.OnBottomDialogClickListener {
        @Override
        public void onClick(BottomDialogItem item) {

            // cancel item of the bottom dialog
            if (item.id == 65536)
                return;

            // A new timestamped temp file is named on every choice, so choosing again points the
            // side at a different file.
            File file = FileManager.getTempFile(TaltevoApp.getContext(), "parking_tmp_" + System.currentTimeMillis() + ".jpg");
            String path = file.toString();
            switch (mRequestCode) {
                case REQUEST_CODE_FRONT_IMAGE:
                    mFrontImagePath = path;
                    break;
                case REQUEST_CODE_BACK_IMAGE:
                    mBackImagePath = path;
                    break;
            }

            // Camera and album need different permissions. When one is missing, the request code
            // tells onPermissionGranted which picker type to open after the grant.
            if (item.id == INDEX_CAMERA) {
                //检查相机权限
                if (!PermissionUtils.hasPermissionForCamera(UploadDriverLicenseActivity.this)) {
                    PermissionUtils.requestPermissions(UploadDriverLicenseActivity.this, PermissionUtils.PERMISSION_CAMERA, null, null, REQUEST_PERMISSION_FOR_CAMERA);
                } else {
                    PicturePicker.action(UploadDriverLicenseActivity.this, mRequestCode, PicturePicker.TYPE.TYPE_CAMERA, 0, 0, mRequestCode == REQUEST_CODE_FRONT_IMAGE ? mFrontImagePath : mBackImagePath);
                }
            } else if (item.id == INDEX_ALBUM) {
                //检查相册权限
                if (!PermissionUtils.hasPermissionForStorage(UploadDriverLicenseActivity.this)) {
                    PermissionUtils.requestPermissions(UploadDriverLicenseActivity.this, PermissionUtils.PERMISSION_STORAGE, null, null, REQUEST_PERMISSION_FOR_STORAGE);
                } else {
                    PicturePicker.action(UploadDriverLicenseActivity.this, mRequestCode, PicturePicker.TYPE.TYPE_ALBUM, 0, 0, mRequestCode == REQUEST_CODE_FRONT_IMAGE ? mFrontImagePath : mBackImagePath);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picks fall to the default branch and change nothing, while the path assigned
        // in the dialog stays set.
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case REQUEST_CODE_FRONT_IMAGE: {

                        // The picked image is expected at the path chosen before launch; if no
                        // file exists there, the method returns without showing a preview.
                        if (mFrontImagePath == null) {
                            return;
                        }

                        File imageFile = new File(mFrontImagePath);

                        if (!imageFile.exists()) {
                            return;
                        }

                        Bitmap resource = ImageUtils.decodeFile(imageFile);

                        mImgFront.setImageBitmap(resource);

                        mImgFront.setVisibility(View.VISIBLE);
                        mTvFront.setVisibility(View.GONE);

                        break;
                    }
                    case REQUEST_CODE_BACK_IMAGE: {

                        if (mBackImagePath == null) {
                            return;
                        }

                        File imageFile = new File(mBackImagePath);

                        if (!imageFile.exists()) {
                            return;
                        }

                        Bitmap resource = ImageUtils.decodeFile(imageFile);

                        mImgBack.setImageBitmap(resource);

                        mImgBack.setVisibility(View.VISIBLE);
                        mTvBack.setVisibility(View.GONE);
                        break;
                    }
                    // Only request codes other than the two sides, with RESULT_OK, reach the base
                    // class; results with other codes are not passed on.
                    default:
                        super.onActivityResult(requestCode, resultCode, data);
                        break;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onUploadComplete(UploadRequest request, UploadRestResponse response) {
        // A null response only closes the progress dialog. The count is not decremented, so the
        // card request is not sent.
        if (response == null) {
            hideProgress();
        } else {
            String resourceUrl = response.getResponse().getUrl();
            String resourceUri = response.getResponse().getUri();
            UploadAttachment attachment = new UploadAttachment();
            attachment.type = ParkingRequestContentType.DRIVING_LICENSE.getCode();
            attachment.url = resourceUrl;
            attachment.uri = resourceUri;
            attachments.add(attachment);
            // Each success decrements once, and the card request is sent only on the call that
            // brings the count to zero.
            imgCount = imgCount - 1;
            ELog.d(TAG, "imgCount:" + imgCount);
            if (imgCount == 0) {
                // Each attachment, passed in or new, becomes an image descriptor carrying its own
                // type. Example: one passed attachment plus the two uploads gives three
                // descriptors.
                for (int i = 0; i < attachments.size(); i++) {
                    UploadAttachment uploadAttachment = attachments.get(i);
                    AttachmentDescriptor descriptor = new AttachmentDescriptor();
                    descriptor.setContentUri(uploadAttachment.uri);
                    descriptor.setContentUrl(uploadAttachment.url);
                    descriptor.setContentType(PostContentType.IMAGE.getCode());
                    descriptor.setInformationType(uploadAttachment.type);
                    mAttachmentDescriptors.add(descriptor);
                }
                // Missing numeric extras arrive as 0. The plate owner name and phone come from the
                // cached user nickname and the stored account, not from the extras.
                requestParkingCard(ParkingOwnerType.COMMUNITY.getCode(),
                        EntityHelper.getCurrentCommunityId(),
                        intent.getLongExtra("parkingLotId",0),
                        intent.getLongExtra("id",0),
                        intent.getStringExtra("plateNumber"),
                        intent.getStringExtra("name"),
                        UserCacheSupport.get(this).getNickName(),
                        LocalPreferences.getAccount(this),
                        intent.getLongExtra("carSeriesId",0l),
                        intent.getStringExtra("carSeriesName"),
                        intent.getStringExtra("carBrand"),
                        intent.getStringExtra("carColor"),
                        mAttachmentDescriptors);
            }
        }
    }

    @Override
    public void onUploadFailed(UploadRequest request, String filePath) {
        // Any failure hides the progress. If the other upload still succeeds, imgCount only drops
        // to 1, so the card request is not sent.
        hideProgress();
        ToastManager.show(this, R.string.upload_failed);
    }

    private void requestParkingCard(String ownerType, Long ownerId,
                                    Long parkingLotId, Long requestorEnterpriseId,
                                    String plateNumber, String plateOwnerEnterpriseName,
                                    String plateOwnerName, String plateOwnerPhone,
                                    Long carSerieId, String carSerieName,
                                    String carBrand, String carColor,
                                    List<AttachmentDescriptor> attachments) {
        RequestParkingCardCommand command = new RequestParkingCardCommand();
        command.setOwnerType(ownerType);
        command.setOwnerId(ownerId);
        command.setParkingLotId(parkingLotId);
        command.setRequestorEnterpriseId(requestorEnterpriseId);
        command.setPlateNumber(plateNumber);
        command.setPlateOwnerEntperiseName(plateOwnerEnterpriseName);
        command.setPlateOwnerName(plateOwnerName);
        command.setPlateOwnerPhone(plateOwnerPhone);
        // carSerieId is unboxed for this comparison, so 0 (the default for a missing extra) leaves
        // the series id unset. An empty series name or brand is also left unset, while the colour
        // is set even when null.
        if (carSerieId != 0) {
            command.setCarSerieId(carSerieId);
        }
        if (!TextUtils.isEmpty(carSerieName)) {
            command.setCarSerieName(carSerieName);
        }
        if (!TextUtils.isEmpty(carBrand)) {
            command.setCarBrand(carBrand);
        }
        command.setCarColor(carColor);
        command.setAttachments(attachments);
        RequestParkingCardRequest request = new RequestParkingCardRequest(this, command);
        request.setRestCallback(this);
        // Queued through the base activity; the outcome arrives in onRestComplete or onRestError.
        executeRequest(request.call());
    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        // Opens the success screen with the lot, plate and flow mode from the starting intent,
        // then finishes this activity so it leaves the back stack. A missing flowMode reads as 0.
        UploadSuccessActivity.actionActivity(UploadDriverLicenseActivity.this,
                intent.getLongExtra("parkingLotId",0), intent.getStringExtra("parkingLotName"),
                intent.getStringExtra("plateNumber"), intent.getIntExtra("flowMode",0));
        finish();
        return true;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errorCode, String message) {
        // Returns false and takes no action of its own, so this activity stays open.
        return false;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {

    }
}
