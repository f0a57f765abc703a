/*
 * Lets the user supply the front and back pages of a vehicle license from the album or camera,
 * uploads both, and passes the vehicle details plus the collected attachments on to the driver
 * license step. Tapping a page container stores which page is active in mRequestCode and shows an
 * album/camera dialog. The chosen option creates a temp file path, checks permission and launches
 * the picker with that page's request code. onActivityResult previews the file at the stored path.
 * Next step starts two uploads at once, and onUploadComplete counts successes down from two before
 * opening the next screen.
 */
package com.taltevo.android.vendor.modual.park;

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
import com.taltevo.android.developer.ELog;
import com.taltevo.android.gallery.picturepicker.PicturePicker;
import com.taltevo.android.manager.FileManager;
import com.taltevo.android.sdk.widget.MildClickListener;
import com.taltevo.android.sdk.widget.dialog.BottomDialog;
import com.taltevo.android.sdk.widget.dialog.BottomDialogItem;
import com.taltevo.android.tools.ImageUtils;
import com.taltevo.android.tools.PermissionUtils;
import com.taltevo.android.vendor.modual.park.model.UploadAttachment;
import com.taltevo.android.volley.vendor.UploadRequest;
import com.taltevo.android.volley.vendor.UploadRestCallback;
import com.taltevo.android.volley.vendor.response.UploadRestResponse;
import com.taltevo.android.volley.vendor.tools.ToastManager;
import com.taltevo.rest.parking.ParkingRequestContentType;

import java.io.File;
import java.util.ArrayList;

/**
 * Implements the permission and upload callbacks itself, so PermissionUtils and UploadRequest
 * report straight back to this activity.
 */
public class UploadVehicleLicenseActivity extends BaseFragmentActivity implements PermissionUtils.PermissionListener, UploadRestCallback {
    private static final String TAG = UploadIDActivity.class.getSimpleName();

    /**
     * 请求码
     * 前页：0, 后页：1
     */
    private static final int REQUEST_CODE_FRONT_IMAGE = 0;
    private static final int REQUEST_CODE_BACK_IMAGE = 1;

    /**
     * 申请权限
     */
    private static final int REQUEST_PERMISSION_FOR_STORAGE = 1;
    private static final int REQUEST_PERMISSION_FOR_CAMERA = 2;

    /**
     * Ids given to the dialog items; onClick picks camera or album by id, not by the item's
     * position in the list.
     */
    private static final int INDEX_CAMERA = 0;
    private static final int INDEX_ALBUM = 1;
    private static final int INDEX_CANCEL = 2;

    private LinearLayout mFrontContainer, mBackContainer;
    private TextView mTvFront, mTvBack;
    private ImageView mImgFront, mImgBack;
    private Button mBtnNextStep;
    /**
     * Each page's dialog is built on its first tap and reused after that.
     */
    BottomDialog mFrontBottomDialog, mBackBottomDialog;
    /**
     * Set to a new temp file path in AvatarListener before the picker starts; null until the first
     * pick for that page.
     */
    String mFrontImagePath, mBackImagePath;
    /**
     * Shared state: set by a container tap, then read later by the dialog listener, the permission
     * callback and the picker launch. Only one page can be in progress at a time.
     */
    int mRequestCode; //请求码, 前页：0, 后页：1
    private ArrayList<UploadAttachment> attachments = new ArrayList<>();//已上传的图片列表
    /**
     * Counts down by one for each successful upload; it reaches 0 only when both pages have
     * succeeded.
     */
    private int imgCount = 2; //需要上传的图片数量

    /**
     * Packs the vehicle details and prior attachments as extras. Apart from the attachments, this
     * screen does not use them and forwards them unchanged in onUploadComplete, so these keys must
     * match the getXxxExtra calls there.
     */
    public static void actionActivity(Context context, long parkingLotId, long id, String plateNumber, String name, long carSeriesId,String carSeriesName,String carBrand,String carColor, int flowMode, ArrayList<UploadAttachment> attachments) {
        Intent intent = new Intent(context, UploadVehicleLicenseActivity.class);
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

        setContentView(R.layout.activity_upload_vehicle_license);

        // Views must be looked up before the listeners are attached to them.
        initView();
        initListener();

        Intent intent = getIntent();
        // This replaces the empty list built at field initialization. If the caller passed no
        // attachments extra, this is null and copying it on next step will throw.
        attachments = intent.getParcelableArrayListExtra("attachments");
    }

    private void initView() {
        mFrontContainer = (LinearLayout) findViewById(R.id.front_container);
        mBackContainer = (LinearLayout) findViewById(R.id.back_container);
        mTvFront = (TextView) findViewById(R.id.tv_front);
        mTvBack = (TextView) findViewById(R.id.tv_back);
        mImgFront = (ImageView) findViewById(R.id.img_front);
        mImgBack = (ImageView) findViewById(R.id.img_back);
        mBtnNextStep = (Button) findViewById(R.id.btn_next_step);
    }

    private void initListener() {
        mFrontContainer.setOnClickListener(new MildClickListener() {
            @Override
            public void onMildClick(View view) {
                // Marks the front page as active so later callbacks use mFrontImagePath and
                // request code 0.
                mRequestCode = 0;

                if (mFrontBottomDialog != null) {
                    mFrontBottomDialog.show();
                    return;
                }
                ArrayList<BottomDialogItem> items = new ArrayList<>();

                // Album is listed first for display only; the action is chosen by the item id.
                items.add(new BottomDialogItem(INDEX_ALBUM, R.string.picture_album));
                items.add(new BottomDialogItem(INDEX_CAMERA, R.string.picture_camera));
                mFrontBottomDialog = new BottomDialog(UploadVehicleLicenseActivity.this, items, new AvatarListener());
                mFrontBottomDialog.show();
            }
        });

        mBackContainer.setOnClickListener(new MildClickListener() {
            @Override
            public void onMildClick(View view) {
                mRequestCode = 1;

                if (mBackBottomDialog != null) {
                    mBackBottomDialog.show();
                    return;
                }

                ArrayList<BottomDialogItem> items = new ArrayList<>();

                items.add(new BottomDialogItem(INDEX_ALBUM, R.string.picture_album));
                items.add(new BottomDialogItem(INDEX_CAMERA, R.string.picture_camera));
                mBackBottomDialog = new BottomDialog(UploadVehicleLicenseActivity.this, items, new AvatarListener());
                mBackBottomDialog.show();
            }
        });

        mBtnNextStep.setOnClickListener(new MildClickListener() {
            @Override
            public void onMildClick(View view) {
                // Only checks that a path has been assigned, front first, so at most one message
                // shows per tap.
                if (TextUtils.isEmpty(mFrontImagePath)) {
                    ToastManager.show(UploadVehicleLicenseActivity.this, "请上传行驶证主页照");
                } else if (TextUtils.isEmpty(mBackImagePath)) {
                    ToastManager.show(UploadVehicleLicenseActivity.this, "请上传行驶证副页照");
                } else {
                    // Reset so that a retry after an earlier partial failure still needs two fresh
                    // successes.
                    imgCount = 2;
                    // Rebuilt from the intent extra on every press, so attachments from an earlier
                    // attempt do not pile up and the intent's own list is never added to.
                    attachments = new ArrayList<>(getIntent().<UploadAttachment>getParcelableArrayListExtra("attachments"));
                    showProgress(getString(R.string.uploading));
                    // Both requests are started one after the other without waiting, so their
                    // completions can arrive in either order.
                    UploadRequest uploadRequest = new UploadRequest(UploadVehicleLicenseActivity.this, mFrontImagePath, UploadVehicleLicenseActivity.this);
                    uploadRequest.call();
                    UploadRequest uploadRequest1 = new UploadRequest(UploadVehicleLicenseActivity.this, mBackImagePath, UploadVehicleLicenseActivity.this);
                    uploadRequest1.call();
                }
            }
        });
    }

    @Override
    public void onPermissionGranted(int requestCode) {
        String path;
        switch (requestCode) {
            case REQUEST_PERMISSION_FOR_STORAGE:
                path = mRequestCode == 0 ? mFrontImagePath : mBackImagePath;
                PicturePicker.action(UploadVehicleLicenseActivity.this, mRequestCode, PicturePicker.TYPE.TYPE_ALBUM, 0, 0, path);
                break;
            case REQUEST_PERMISSION_FOR_CAMERA:
                path = mRequestCode == 0 ? mFrontImagePath : mBackImagePath;
                PicturePicker.action(UploadVehicleLicenseActivity.this, mRequestCode, PicturePicker.TYPE.TYPE_CAMERA, 0, 0, path);
                break;
        }
    }

    @Override
    public void onPermissionDenied(int requestCode) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions
            , @NonNull int[] grantResults) {
        // When the helper returns true it has already sent the result to onPermissionGranted or
        // onPermissionDenied, so the base class is skipped.
        if (PermissionUtils.onRequestPermissionResult(requestCode, permissions, grantResults
                , UploadVehicleLicenseActivity.this)) {
            return;
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A canceled pick leaves the current preview as it is.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {

            case REQUEST_CODE_FRONT_IMAGE:
                if (mFrontImagePath == null) {
                    return;
                }

                // The image is read back from the path given to the picker, not from the result
                // intent, and is shown only if the file exists.
                File file = new File(mFrontImagePath);
                if (file.exists()) {
                    Bitmap bitmap = ImageUtils.decodeFile(new File(mFrontImagePath));
                    mImgFront.setImageBitmap(bitmap);
                    mImgFront.setVisibility(View.VISIBLE);
                    mTvFront.setVisibility(View.GONE);
                }

                break;

            case REQUEST_CODE_BACK_IMAGE:
                if (mBackImagePath == null) {
                    return;
                }

                File file1 = new File(mBackImagePath);
                if (file1.exists()) {
                    Bitmap bitmap = ImageUtils.decodeFile(new File(mBackImagePath));
                    mImgBack.setImageBitmap(bitmap);
                    mImgBack.setVisibility(View.VISIBLE);
                    mTvBack.setVisibility(View.GONE);
                }

                break;

            default:
                // Request codes other than 0 and 1 go to the base class.
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Shared by both dialogs; the page it updates depends on the value of mRequestCode at the
     * moment of the click.
     */
    class AvatarListener implements BottomDialog.OnBottomDialogClickListener {

        @Override
        public void onClick(BottomDialogItem item) {
            //取消
            if (item.id == 65536) {
                return;
            }

            // The timestamp in the name gives every pick its own file, for example
            // parking_tmp_<millis>.jpg.
            File tempFile = FileManager.getTempFile(TaltevoApp.getContext(), "parking_tmp_" + System.currentTimeMillis() + ".jpg");
            // The path is stored before the permission check so that onPermissionGranted can reuse
            // it if permission has to be requested first.
            switch (mRequestCode) {
                case REQUEST_CODE_FRONT_IMAGE:
                    mFrontImagePath = tempFile.toString();
                    break;
                case REQUEST_CODE_BACK_IMAGE:
                    mBackImagePath = tempFile.toString();
                    break;
            }

            // Without permission the picker is not launched here; it is launched later from
            // onPermissionGranted.
            if (item.id == INDEX_CAMERA) {//拍照
                if (!PermissionUtils.hasPermissionForCamera(UploadVehicleLicenseActivity.this)) {
                    PermissionUtils.requestPermissions(UploadVehicleLicenseActivity.this, PermissionUtils.PERMISSION_CAMERA, null, null, REQUEST_PERMISSION_FOR_CAMERA);
                } else {
                    String path = mRequestCode == 0 ? mFrontImagePath : mBackImagePath;
                    PicturePicker.action(UploadVehicleLicenseActivity.this, mRequestCode, PicturePicker.TYPE.TYPE_CAMERA, 0, 0, path);
                }

            } else if (item.id == INDEX_ALBUM) {//相册
                if (!PermissionUtils.hasPermissionForStorage(UploadVehicleLicenseActivity.this)) {
                    PermissionUtils.requestPermissions(UploadVehicleLicenseActivity.this, PermissionUtils.PERMISSION_STORAGE, null, null, REQUEST_PERMISSION_FOR_STORAGE);
                } else {
                    String path = mRequestCode == 0 ? mFrontImagePath : mBackImagePath;
                    PicturePicker.action(UploadVehicleLicenseActivity.this, mRequestCode, PicturePicker.TYPE.TYPE_ALBUM, 0, 0, path);
                }
            }
        }
    }

    @Override
    public void onUploadComplete(UploadRequest request, UploadRestResponse response) {
        // A null response hides the progress but leaves imgCount unchanged, so this attempt never
        // reaches the next screen; pressing next step again starts over.
        if (response == null) {
            hideProgress();
            return;
        }

        //将上传成功的图片url与类型保存起来
        String url = response.getResponse().getUrl();
        String uri = response.getResponse().getUri();
        UploadAttachment attachment = new UploadAttachment();
        // Both pages get the same type code, so the next screen cannot tell front from back by
        // type, only by position in the list.
        attachment.type = ParkingRequestContentType.TRAVEL_LICENSE.getCode();
        attachment.url = url;
        attachment.uri = uri;
        attachments.add(attachment);

        //图片上传完成，进入下一步上传驾驶证
        imgCount--;
        ELog.d(TAG, "imgCount:" + imgCount);
        // Two uploads run at once and each success decrements the counter, so the next screen
        // opens only after both images succeed. Each press of next step resets the count and
        // the attachment list before uploading.
        if (imgCount == 0) {
            hideProgress();
            Intent intent = getIntent();
            // Missing extras arrive as 0 or null and are passed along as they are.
            UploadDriverLicenseActivity.actionActivity(this, intent.getLongExtra("parkingLotId", 0), intent.getLongExtra("id", 0), intent.getStringExtra("plateNumber"), intent.getStringExtra("name"), intent.getLongExtra("carSeriesId", 0), intent.getStringExtra("carSeriesName"), intent.getStringExtra("carBrand"), intent.getStringExtra("carColor"), intent.getIntExtra("flowMode", 0), attachments);
            // Resetting to 2 lets the user come back and press next step again. Each pass starts
            // from a fresh copy of the passed attachments, so entries are not duplicated.
            imgCount = 2;
        }
    }

    @Override
    public void onUploadFailed(UploadRequest request, String reason) {
        // The count is not reset here. The other upload may still finish and decrement it, and the
        // next press of next step resets it to 2.
        hideProgress();
        ToastManager.show(this, R.string.upload_failed);
    }

}
