/*
 * Collects photos of both sides of an ID card, uploads them, and passes the uploaded attachments
 * to the vehicle-licence step. Tapping a side's container records that side in mRequestCode and
 * opens a camera/album dialog. A choice creates a temp file path for that side, checks permission,
 * and starts PicturePicker with that path. onActivityResult then previews the file. "Next" starts
 * two UploadRequests; onUploadComplete counts them down through imgCount and navigates once both
 * have succeeded, forwarding the launch extras unchanged.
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
 * Implements both listener interfaces so that PermissionUtils and UploadRequest report their
 * results back to this same instance.
 */
public class UploadIDActivity extends BaseFragmentActivity implements PermissionUtils.PermissionListener, UploadRestCallback {

    private static final String TAG = UploadIDActivity.class.getSimpleName();

    /**
     * Filled by onUploadComplete in the order responses arrive, so the back image may come before
     * the front one.
     */
    private ArrayList<UploadAttachment> attachments = new ArrayList<>();
    /**
     * These codes are stored in mRequestCode, passed to PicturePicker as its request code, and
     * matched again in onActivityResult.
     */
    private static final int REQUEST_CODE_FRONT_IMAGE = 0;
    private static final int REQUEST_CODE_BACK_IMAGE = 1;
    /**
     * Dialog item ids; AvatarListener switches on these ids, not on the item's position in the
     * dialog.
     */
    private static final int INDEX_CAMERA = 0;
    private static final int INDEX_ALBUM = 1;
    private static final int INDEX_CANCEL = 2;

    private Button mBtnNextStep;
    private TextView mTvFront;
    private TextView mTvBack;

    private LinearLayout mFrontContainer;
    private ImageView mImgFront;
    private LinearLayout mBackContainer;
    private ImageView mImgBack;
    BottomDialog mFrontBottomDialog;
    BottomDialog mBackBottomDialog;
    /**
     * Matched in onPermissionGranted to decide whether to resume with the album or the camera.
     */
    private static final int REQUEST_PERMISSION_FOR_STORAGE = 1;
    private static final int REQUEST_PERMISSION_FOR_CAMERA = 2;
    /**
     * Records the side that was tapped last. Both AvatarListener and onPermissionGranted read it,
     * so a delayed permission grant resumes for that side.
     */
    int mRequestCode;
    /**
     * Set to a fresh temp file path as soon as a dialog option is chosen, and given to
     * PicturePicker as the destination for the image.
     */
    String mFrontImagePath;
    String mBackImagePath;
    /**
     * Number of uploads still outstanding in the current round; onUploadComplete navigates when it
     * reaches 0.
     */
    private int imgCount = 2;

    /**
     * Puts every argument into the intent as an extra. onUploadComplete later reads them back from
     * getIntent() and forwards them unchanged. The boxed id is read with getLongExtra, which
     * yields 0 when it was null.
     */
    public static void actionActivity(Context context, long parkingLotId, Long id, String plateNumber, String name, long carSeriesId, String carSeriesName, String carBrand, String carColor, int flowMode) {
        Intent intent = new Intent(context, UploadIDActivity.class);
        intent.putExtra("parkingLotId", parkingLotId);
        intent.putExtra("id", id);
        intent.putExtra("plateNumber", plateNumber);
        intent.putExtra("name", name);
        intent.putExtra("carSeriesId", carSeriesId);
        intent.putExtra("carSeriesName", carSeriesName);
        intent.putExtra("carBrand", carBrand);
        intent.putExtra("carColor", carColor);
        intent.putExtra("flowMode", flowMode);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView can find views, and initView must run before
        // initListener attaches listeners to them.
        setContentView(R.layout.activity_upload_id);
        initView();
        initListener();
    }

    private void initView(){
        mFrontContainer = (LinearLayout) findViewById(R.id.front_container);
        mBackContainer = (LinearLayout) findViewById(R.id.back_container);
        mTvFront = (TextView) findViewById(R.id.tv_front);
        mTvBack = (TextView) findViewById(R.id.tv_back);
        mImgFront = (ImageView) findViewById(R.id.img_front);
        mImgBack = (ImageView) findViewById(R.id.img_back);
        mBtnNextStep = (Button) findViewById(R.id.btn_next_step);
    }

    private void initListener(){
        // Sets the side before showing the dialog. The dialog is built on first tap and then
        // reused.
        mFrontContainer.setOnClickListener(new MildClickListener() {
            @Override
            public void onMildClick(View v) {
                mRequestCode = REQUEST_CODE_FRONT_IMAGE;
                if(mFrontBottomDialog == null){
                    ArrayList<BottomDialogItem> items = new ArrayList<BottomDialogItem>();
                    items.add(new BottomDialogItem(INDEX_ALBUM, R.string.picture_album));
                    items.add(new BottomDialogItem(INDEX_CAMERA, R.string.picture_camera));
                    mFrontBottomDialog = new BottomDialog(UploadIDActivity.this, items, new AvatarListener());
                }
                mFrontBottomDialog.show();
            }
        });
        // Same flow as the front container, with the back request code and its own dialog.
        mBackContainer.setOnClickListener(new MildClickListener() {
            @Override
            public void onMildClick(View v) {
                mRequestCode = REQUEST_CODE_BACK_IMAGE;
                if(mBackBottomDialog == null){
                    ArrayList<BottomDialogItem> items = new ArrayList<BottomDialogItem>();
                    items.add(new BottomDialogItem(INDEX_ALBUM, R.string.picture_album));
                    items.add(new BottomDialogItem(INDEX_CAMERA, R.string.picture_camera));
                    mBackBottomDialog = new BottomDialog(UploadIDActivity.this, items, new AvatarListener());
                }
                mBackBottomDialog.show();
            }
        });
        // Validates both files, then starts one upload per side.
        mBtnNextStep.setOnClickListener(new MildClickListener() {
            @Override
            public void onMildClick(View v) {
                // Both paths must point to existing files before uploading. Note that a path is assigned as
                // soon as a dialog option is chosen, not when an image actually arrives.
                if(TextUtils.isEmpty(mFrontImagePath) || !new File(mFrontImagePath).exists()){
                    ToastManager.show(UploadIDActivity.this, "请上传身份证正面照");
                    return;
                }
                if(TextUtils.isEmpty(mBackImagePath) || !new File(mBackImagePath).exists()){
                    ToastManager.show(UploadIDActivity.this, "请上传身份证反面照");
                    return;
                }

                // Both values are reset before any request starts, so each round counts exactly
                // two fresh responses.
                imgCount = 2;
                attachments.clear();
                showProgress(getString(R.string.uploading));
                // Both requests are started back to back. Each one reports separately through
                // onUploadComplete or onUploadFailed.
                UploadRequest request1 = new UploadRequest(UploadIDActivity.this, mFrontImagePath, UploadIDActivity.this);
                request1.call();
                UploadRequest request2 = new UploadRequest(UploadIDActivity.this, mBackImagePath, UploadIDActivity.this);
                request2.call();
            }
        });
    }

    /**
     * A single listener class serves both dialogs. It relies on mRequestCode to tell the sides
     * apart.
     */
    class AvatarListener implements BottomDialog.OnBottomDialogClickListener {

        @Override
        public void onClick(BottomDialogItem item) {
            switch (item.id){
                // An item with id 65536 skips path creation here and returns from the second
                // switch.
                case 65536:
                    break;
                default:
                    // Each choice replaces the side's path with a new timestamped name. This
                    // happens even if permission is later refused or the picker is cancelled.
                    File file = FileManager.getTempFile(TaltevoApp.getContext(), "parking_tmp_" + System.currentTimeMillis() + ".jpg");
                    switch (mRequestCode){
                        case REQUEST_CODE_FRONT_IMAGE:
                            mFrontImagePath = file.toString();
                            break;
                        case REQUEST_CODE_BACK_IMAGE:
                            mBackImagePath = file.toString();
                            break;
                    }
            }

            switch (item.id){
                case 65536:
                    return;
                case INDEX_CAMERA:
                    // Without permission, the request is made and the method returns.
                    // onPermissionGranted then resumes with the same mRequestCode and path.
                    if(!PermissionUtils.hasPermissionForCamera(UploadIDActivity.this)){
                        PermissionUtils.requestPermissions(UploadIDActivity.this, PermissionUtils.PERMISSION_CAMERA, null, null, REQUEST_PERMISSION_FOR_CAMERA);
                        return;
                    }
                    // Gives the picker the side's request code and its destination path, so
                    // onActivityResult can find the file there.
                    PicturePicker.action(UploadIDActivity.this, mRequestCode, PicturePicker.TYPE.TYPE_CAMERA, 0, 0, mRequestCode == REQUEST_CODE_FRONT_IMAGE ? mFrontImagePath : mBackImagePath);
                    break;
                case INDEX_ALBUM:
                    if(!PermissionUtils.hasPermissionForStorage(UploadIDActivity.this)){
                        PermissionUtils.requestPermissions(UploadIDActivity.this, PermissionUtils.PERMISSION_STORAGE, null, null, REQUEST_PERMISSION_FOR_STORAGE);
                        return;
                    }
                    PicturePicker.action(UploadIDActivity.this, mRequestCode, PicturePicker.TYPE.TYPE_ALBUM, 0, 0, mRequestCode == REQUEST_CODE_FRONT_IMAGE ? mFrontImagePath : mBackImagePath);
                    break;
            }
        }
    }

    @Override
    public void onPermissionGranted(int requestCode) {
        // The storage code resumes the album picker and the camera code resumes the camera. Either
        // way, the side and path set before the request are used.
        switch (requestCode){
            case REQUEST_PERMISSION_FOR_STORAGE:
                PicturePicker.action(UploadIDActivity.this, mRequestCode, PicturePicker.TYPE.TYPE_ALBUM, 0, 0, mRequestCode == REQUEST_CODE_FRONT_IMAGE ? mFrontImagePath : mBackImagePath);
                break;
            case REQUEST_PERMISSION_FOR_CAMERA:
                PicturePicker.action(UploadIDActivity.this, mRequestCode, PicturePicker.TYPE.TYPE_CAMERA, 0, 0, mRequestCode == REQUEST_CODE_FRONT_IMAGE ? mFrontImagePath : mBackImagePath);
                break;
        }
    }

    @Override
    public void onPermissionDenied(int requestCode) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // PermissionUtils handles its own results and reports them through
        // onPermissionGranted/onPermissionDenied. Any result it does not handle goes to the base
        // class.
        if(PermissionUtils.onRequestPermissionResult(requestCode, permissions, grantResults, this)){

        }else{
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed pick leaves the current preview as it was.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode){
            case REQUEST_CODE_FRONT_IMAGE:
                // The picker may return OK without writing the file, so the file is checked for
                // existence before it is decoded.
                if(mFrontImagePath == null || !new File(mFrontImagePath).exists()){
                    return;
                }
                Bitmap bitmap = ImageUtils.decodeFile(new File(mFrontImagePath));
                // The preview replaces the placeholder text for that side.
                mImgFront.setImageBitmap(bitmap);
                mImgFront.setVisibility(View.VISIBLE);
                mTvFront.setVisibility(View.GONE);
                break;
            case REQUEST_CODE_BACK_IMAGE:
                if(mBackImagePath == null || !new File(mBackImagePath).exists()){
                    return;
                }
                Bitmap bitmap1 = ImageUtils.decodeFile(new File(mBackImagePath));
                mImgBack.setImageBitmap(bitmap1);
                mImgBack.setVisibility(View.VISIBLE);
                mTvBack.setVisibility(View.GONE);
                break;
            default:
                // Request codes other than the two image codes are passed on to the base activity.
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public void onUploadComplete(UploadRequest request, UploadRestResponse response) {
        // A null response hides the progress indicator and does not decrement imgCount. The
        // counter and attachments are reset when "next" is tapped again.
        if (response == null) {
            hideProgress();
            return;
        }
        // Each successful response becomes one attachment of type ID_CARD, holding both the url
        // and the uri from the response.
        String url = response.getResponse().getUrl();
        String uri = response.getResponse().getUri();
        UploadAttachment model = new UploadAttachment();
        model.type= ParkingRequestContentType.ID_CARD.getCode();
        model.url = url;
        model.uri = uri;
        attachments.add(model);
        // Example: both uploads succeed, so imgCount goes 2 → 1 (return) and then 1 → 0, which
        // continues on to navigation.
        imgCount--;
        ELog.d(TAG, "imgCount:"+imgCount);
        if(imgCount != 0){
            return;
        }

        hideProgress();
        // The launching intent still holds the extras from actionActivity. They are forwarded
        // along with the two attachments to the vehicle-licence screen.
        Intent intent = getIntent();
        UploadVehicleLicenseActivity.actionActivity(this, intent.getLongExtra("parkingLotId", 0), intent.getLongExtra("id", 0),
                intent.getStringExtra("plateNumber"), intent.getStringExtra("name"), intent.getLongExtra("carSeriesId", 0),
                intent.getStringExtra("carSeriesName"), intent.getStringExtra("carBrand"), intent.getStringExtra("carColor"), intent.getIntExtra("flowMode", 0), attachments);
        // The counter is reset so that a later tap on "next" can count two new uploads. The
        // attachments list is cleared when a new round starts.
        imgCount = 2;
    }

    @Override
    public void onUploadFailed(UploadRequest request, String error) {
        // A failed upload does not change imgCount or attachments. If the other upload succeeds,
        // imgCount stays at 1 and this round does not navigate; the next tap resets both.
        hideProgress();
        // The progress indicator is hidden on the first failure, even while the other request may
        // still be running.
        ToastManager.show(UploadIDActivity.this, R.string.upload_failed);
    }
}
