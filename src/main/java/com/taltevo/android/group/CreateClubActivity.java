/*
 * Collects a club's avatar, name, category, description and join-approval choice, then creates the
 * group on the server. Each form row opens another screen with startActivityForResult, and
 * onActivityResult writes the returned values into the row's TextView or into fields. The avatar
 * comes from a camera-or-album bottom dialog, which may first request a permission; the picker
 * writes to mPickPath, and applyPortrait promotes that path to mAvatarPath. Pressing done runs
 * checked(), then uploads the avatar. Group creation starts only from onUploadComplete, because
 * the create command needs the uploaded URI in mAvatarUri, and a successful create ends in a
 * confirm dialog that finishes the screen.
 */
package com.taltevo.android.group;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.app.Constant;
import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.entity.EntityHelper;
import com.taltevo.android.gallery.picturepicker.PicturePicker;
import com.taltevo.android.group.event.RefreshMyClubEvent;
import com.taltevo.android.group.fragment.ClubEditorFragment;
import com.taltevo.android.group.utils.ClubHelper;
import com.taltevo.android.imageloader.RequestManager;
import com.taltevo.android.manager.FileManager;
import com.taltevo.android.manager.ToastManager;
import com.taltevo.android.modual.category.CategoryChoosenFragment;
import com.taltevo.android.rest.group.CreateRequest;
import com.taltevo.android.sdk.widget.MildClickListener;
import com.taltevo.android.sdk.widget.SubmitButton;
import com.taltevo.android.sdk.widget.dialog.BottomDialog;
import com.taltevo.android.sdk.widget.dialog.BottomDialogItem;
import com.taltevo.android.tools.ImageUtils;
import com.taltevo.android.tools.PermissionUtils;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.volley.framwork.toolbox.NetworkImageView;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.UploadRequest;
import com.taltevo.android.volley.vendor.UploadRestCallback;
import com.taltevo.android.volley.vendor.response.UploadRestResponse;
import com.taltevo.android.volley.vendor.storage.UploadedUri;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.group.CreateGroupCommand;
import com.taltevo.rest.group.CreateRestResponse;
import com.taltevo.rest.group.GroupDTO;
import com.taltevo.rest.group.GroupJoinPolicy;
import com.taltevo.rest.group.GroupPostFlag;
import com.taltevo.rest.group.GroupPrivacy;
import com.taltevo.rest.visibility.VisibilityScope;
import com.taltevo.rest.visibility.VisibleRegionType;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * The activity is its own callback for REST requests, file uploads and permission results, so
 * every network and permission outcome comes back to the methods below.
 */
public class CreateClubActivity extends BaseFragmentActivity implements RestCallback, UploadRestCallback, Constant, PermissionUtils.PermissionListener {
    private static final String TAG = CreateClubActivity.class.getSimpleName();

    /**
     * Request codes for startActivityForResult; their distinct values let onActivityResult route
     * each result to the field it fills.
     */
    private static final int REQUEST_PORTRAIT = 1;
    private static final int REQUEST_NAME = 2;
    private static final int REQUEST_CATEGORY = 3;
    private static final int REQUEST_DESC = 4;

    /**
     * Item ids for the avatar bottom dialog; the dialog's click handler compares them with
     * item.id.
     */
    private static final int INDEX_CAMERA = 0;
    private static final int INDEX_ALBUM = 1;

    private NetworkImageView mImgAvatar;

    TextView mTvName;

    private TextView mTvCategory;

    TextView mTvDesc;

    private SwitchCompat mSwitchNeedVerify;

    private SubmitButton mBtnDone;

    private BottomDialog mAvatarDialog;

    /**
     * Local path of the picked avatar image; it is set only once the picker has produced a file.
     */
    private String mAvatarPath;
    /**
     * Temp file path the picker writes into; it is set as soon as a source is chosen.
     */
    private String mPickPath;
    /**
     * Server URI of the uploaded avatar; it is set in onUploadComplete and sent as the group
     * avatar by createPublicNC.
     */
    private String mAvatarUri;

    /**
     * Stays null until a category is picked; it is passed to the category chooser as the current
     * selection and copied into the create command.
     */
    Long mCategoryId;
    private String mCategoryName;
    /**
     * Permission request codes; REQUEST_PERMISSION_FOR_STORAGE has the same value as
     * REQUEST_PORTRAIT, but they arrive through different callbacks, so they do not clash.
     */
    private static final int REQUEST_PERMISSION_FOR_STORAGE = 0x01;
    private static final int REQUEST_PERMISSION_FOR_CAMERA = 0x02;

    public static void actionActivity(Context context) {
        Intent intent = new Intent(context, CreateClubActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uc_create);
        // The title is a fixed prefix followed by the club title returned by ClubHelper for this
        // context.
        setTitle("创建"+ClubHelper.getClubTitle(this));
        initView();
        initListener();
    }

    private void initView(){
        mImgAvatar = (NetworkImageView) findViewById(R.id.img_avatar);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvCategory = (TextView) findViewById(R.id.tv_category);
        mTvDesc = (TextView) findViewById(R.id.tv_desc);
        mSwitchNeedVerify = (SwitchCompat) findViewById(R.id.switch_compat);
        mBtnDone = (SubmitButton)findViewById(R.id.btn_done);
    }

    private void initListener(){
        // All four rows and the done button share one listener, which dispatches on the clicked
        // view's id.
        findViewById(R.id.layout_avatar).setOnClickListener(mMildClickListener);
        findViewById(R.id.layout_name).setOnClickListener(mMildClickListener);
        findViewById(R.id.layout_category).setOnClickListener(mMildClickListener);
        findViewById(R.id.layout_desc).setOnClickListener(mMildClickListener);

        mBtnDone.setOnClickListener(mMildClickListener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are dropped before data is touched, so every case below can
        // read data.getExtras() and leave earlier values in place.
        if(resultCode != Activity.RESULT_OK){
            return;
        }

        switch (requestCode){
            case REQUEST_PORTRAIT:{
                // The picked image is read from mPickPath, not from the returned intent.
                applyPortrait();
                break;
            }

            case REQUEST_NAME:{
                String result = data.getExtras().getString("result");
                handleTextChange(mTvName, result);
                break;
            }

            case REQUEST_CATEGORY: {
                // Bundle.getLong returns 0 when the key is absent, so mCategoryId becomes 0 rather
                // than staying null in that case.
                mCategoryId = data.getExtras().getLong("key_category_id");
                mCategoryName = data.getExtras().getString("key_category_name");
                handleTextChange(mTvCategory, mCategoryName);
                break;
            }

            case REQUEST_DESC:{
                String result = data.getExtras().getString("result");
                handleTextChange(mTvDesc, result);
                break;
            }

            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private MildClickListener mMildClickListener = new MildClickListener() {
        @Override
        public void onMildClick(View v) {
            // Each row opens its editor or chooser with the current value; the done button starts
            // the submit chain.
            switch (v.getId()){
                case R.id.layout_avatar:{
                    showBottomDialog();
                    break;
                }

                case R.id.layout_name:{
                    // The current name is passed so the editor opens prefilled, with an empty
                    // string if getText returns null.
                    startActivityForResult(ClubEditorFragment.buildIntent(CreateClubActivity.this, 1, "名称", mTvName.getText() == null ? "" : mTvName.getText().toString()), REQUEST_NAME);
                    break;
                }

                case R.id.layout_category: {
                    // mCategoryId may still be null here on the first pick.
                    startActivityForResult(CategoryChoosenFragment.buildIntent(CreateClubActivity.this, 1, 0L, mCategoryId, false), REQUEST_CATEGORY);
                    break;
                }

                case R.id.layout_desc:{
                    startActivityForResult(ClubEditorFragment.buildIntent(CreateClubActivity.this, 2, "编辑简介", mTvDesc.getText() == null ? "" : mTvDesc.getText().toString()), REQUEST_DESC);
                    break;
                }

                case R.id.btn_done: {
                    // Only validation and the upload happen here; the group itself is created
                    // later, from onUploadComplete.
                    if(checked()){
                        uploadAvatar();
                    }
                    break;
                }

            }
        }
    };

    /**
     * The dialog is built once and reused on later taps; each item click still creates a new temp
     * file.
     */
    final void showBottomDialog(){
        if(null != mAvatarDialog){
            mAvatarDialog.show();
            return;
        }

        ArrayList<BottomDialogItem> dataList = new ArrayList<>();
        dataList.add(new BottomDialogItem(INDEX_ALBUM, R.string.picture_album));
        dataList.add(new BottomDialogItem(INDEX_CAMERA, R.string.picture_camera));
        mAvatarDialog = new BottomDialog(this, dataList, new BottomDialog.OnBottomDialogClickListener() {
            @Override
            public void onClick(BottomDialogItem item) {
                // The millisecond timestamp gives each pick its own file name, for example
                // "portrait_tmp_" plus the current millis plus ".jpg".
                File portraitFile = FileManager.getTempFile(TaltevoApp.getContext(), "portrait_tmp_"+System.currentTimeMillis()+".jpg");
                mPickPath = portraitFile.toString();

                mPickPath = portraitFile.toString();
                if(INDEX_CAMERA == item.id) {
                    if(!PermissionUtils.hasPermissionForCamera(CreateClubActivity.this)){
                        // Without the permission the picker is deferred; onPermissionGranted
                        // launches it with the same mPickPath chosen here.
                        PermissionUtils.requestPermissions(CreateClubActivity.this, PermissionUtils.PERMISSION_CAMERA, null, null, REQUEST_PERMISSION_FOR_CAMERA);
                    } else {
                        // The picked image is requested at 400x400 and written to mPickPath,
                        // which applyPortrait reads back on REQUEST_PORTRAIT.
                        PicturePicker.action(CreateClubActivity.this, REQUEST_PORTRAIT, PicturePicker.TYPE.TYPE_CAMERA, 400, 400, mPickPath);
                    }

                } else if(INDEX_ALBUM == item.id) {
                    // The album branch works like the camera branch: it requests storage
                    // permission first, or launches the album picker straight away.
                    if(!PermissionUtils.hasPermissionForStorage(CreateClubActivity.this)){
                        PermissionUtils.requestPermissions(CreateClubActivity.this, PermissionUtils.PERMISSION_STORAGE, null, null, REQUEST_PERMISSION_FOR_STORAGE);
                    } else {
                        PicturePicker.action(CreateClubActivity.this, REQUEST_PORTRAIT, PicturePicker.TYPE.TYPE_ALBUM, 400, 400, mPickPath);
                    }

                }
            }
        });
        mAvatarDialog.show();
    }

    @Override
    public void onPermissionGranted(int requestCode) {
        // Launches the picker that showBottomDialog deferred, using the mPickPath stored at that
        // point.
        switch (requestCode){
            case REQUEST_PERMISSION_FOR_STORAGE:{
                PicturePicker.action(this, REQUEST_PORTRAIT, PicturePicker.TYPE.TYPE_ALBUM, 400, 400, mPickPath);
                break;
            }

            case REQUEST_PERMISSION_FOR_CAMERA:{
                PicturePicker.action(this, REQUEST_PORTRAIT, PicturePicker.TYPE.TYPE_CAMERA, 400, 400, mPickPath);
                break;
            }
        }
    }

    @Override
    public void onPermissionDenied(int requestCode) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // When PermissionUtils recognises the request, it handles it and routes to
        // onPermissionGranted or onPermissionDenied; any other result goes to the superclass.
        if(PermissionUtils.onRequestPermissionResult(requestCode, permissions, grantResults, this)){
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Fields are checked in a fixed order and checking stops at the first gap. A missing avatar
     * shows a toast, while a missing text field gets an error on its TextView. For example, with
     * an avatar set and an empty name, only the name error is shown and the method returns false.
     */
    final boolean checked(){
        boolean checked = false;
        if(Utils.isNullString(mAvatarPath)){
            ToastManager.showToastShort(this, R.string.toast_set_group_avatar);
        } else if(Utils.isNullString(mTvName.getText().toString())){
            mTvName.setError("请设置名称");
        } else if(Utils.isNullString(mTvCategory.getText().toString())){
            mTvCategory.setError("请选择分类");
        } else if(Utils.isNullString(mTvDesc.getText().toString())){
            mTvDesc.setError("请输入简介");
        } else {
            checked = true;
        }

        return checked;
    }

    /**
     * The TextView is only updated when the text differs, so the error is cleared only on a real
     * change. A null result never equals the current string, so it is set as empty text.
     */
    private void handleTextChange(TextView textView, String text){
        if(!textView.getText().toString().equals(text)){
            textView.setError(null);
            textView.setText(text);
        }
    }

    /**
     * Returns silently when no avatar path exists or the file has vanished, leaving the button
     * untouched.
     */
    final void uploadAvatar(){
        if(null == mAvatarPath){
            return;
        }
        File file = new File(mAvatarPath);
        if(!file.exists()){
            return;
        }

        // State 2 is the same state onRestStateChanged uses for RUNNING; the upload callbacks and
        // REST callbacks later set it back to 1.
        mBtnDone.updateState(2);
        UploadRequest request = new UploadRequest(this, mAvatarPath, this);
        request.setNeedCompress(true);
        request.call();
    }

    /**
     * Builds a public group that is visible and postable by all and scoped to the current
     * community; only the join policy depends on user input.
     */
    private void createPublicNC(){
        CreateGroupCommand cmd = new CreateGroupCommand();
        cmd.setName(mTvName.getText().toString());
        cmd.setAvatar(mAvatarUri);
        cmd.setCategoryId(mCategoryId);
        cmd.setDescription(mTvDesc.getText().toString());
        cmd.setPrivateFlag(GroupPrivacy.PUBLIC.getCode());
        cmd.setTag("");
        cmd.setVisibilityScope(VisibilityScope.ALL.getCode());
        cmd.setVisibilityScopeId(EntityHelper.getCurrentCommunityId());
        cmd.setPostFlag(GroupPostFlag.ALL.getCode());
        cmd.setVisibleRegionType(VisibleRegionType.COMMUNITY.getCode());
        cmd.setVisibleRegionId(EntityHelper.getCurrentCommunityId());
        cmd.setNamespaceId(999999);
        // The switch selects NEED_APPROVE when checked and FREE otherwise.
        cmd.setJoinPolicy(mSwitchNeedVerify.isChecked() ? GroupJoinPolicy.NEED_APPROVE.getCode() : GroupJoinPolicy.FREE.getCode());
        CreateRequest request = new CreateRequest(this, cmd);
        request.setRestCallback(this);
        // The request built by call() is handed to executeRequest, and its results come back
        // through onRestComplete, onRestError and onRestStateChanged.
        executeRequest(request.call());
    }

    /**
     * mAvatarPath is set only when the picked file really exists, so checked() passes its avatar
     * test only after a real file was produced.
     */
    private void applyPortrait(){
        if(TextUtils.isEmpty(mPickPath)){
            return;
        }

        File file = new File(mPickPath);
        if(!file.exists()){
            return;
        }
        mAvatarPath = mPickPath;

        // The thumbnail is decoded at the avatar_height_84 dimension, and that bitmap is set on
        // the view right after RequestManager.applyPortrait.
        Bitmap bitmap = ImageUtils.decodeThumbnail(mAvatarPath, getResources().getDimensionPixelOffset(R.dimen.avatar_height_84));
        RequestManager.applyPortrait(mImgAvatar, mAvatarPath);
        mImgAvatar.setImageBitmap(bitmap);
    }



    @Override
    public boolean onRestError(RestRequestBase request, int errorCode, String errorDescription) {
        // Any REST error returns the button to its idle state.
        mBtnDone.updateState(1);
        return false;
    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        mBtnDone.updateState(1);

        // A null response or a response of another type returns true without showing the dialog.
        if(null == response){
            return true;
        }

        if(!(response instanceof CreateRestResponse)){
            return true;
        }

        CreateRestResponse restResponse = (CreateRestResponse) response;
        GroupDTO groupDTO = restResponse.getResponse();
        // The message depends on ClubHelper.isNeedVerify for the returned group. The dialog cannot
        // be dismissed by touching outside it, so leaving the screen goes through the confirm
        // button.
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.dialog_title_hint)
                .setMessage(ClubHelper.isNeedVerify(groupDTO) ? "申请成功，已通知管理员尽快处理" : "创建成功")
                .setPositiveButton(R.string.button_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Posts RefreshMyClubEvent(false) after finish(), so subscribers can
                        // reload their club lists.
                        finish();
                        EventBus.getDefault().post(new RefreshMyClubEvent(false));
                    }
                }).create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
        return true;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
        // The button shows state 2 only while a request is RUNNING; IDEL, DONE and QUIT all set it
        // back to 1.
        switch (state){
            case IDEL:{
                mBtnDone.updateState(1);
                break;
            }
            case RUNNING:{
                mBtnDone.updateState(2);
                break;
            }
            case DONE:
            case QUIT:{
                mBtnDone.updateState(1);
                break;
            }
        }
    }

    @Override
    public void onUploadComplete(UploadRequest request, UploadRestResponse response) {
        // Creation proceeds whether or not a URI came back; a null one leaves mAvatarUri at its
        // previous value.
        UploadedUri uploadedUri = response.getResponse();
        if(null != uploadedUri){
            mAvatarUri = uploadedUri.getUri();
        }
        createPublicNC();
    }

    @Override
    public void onUploadFailed(UploadRequest request, String errorDescription) {
        // A failed upload resets the button and shows a toast, and no create request is sent.
        mBtnDone.updateState(1);
        ToastManager.showToastShort(this, R.string.file_upload_failed);
    }
}
