/*
 * Settings screen for one group. It reads the group as JSON from the "data" extra, shows its
 * avatar, name, category, description and join-verification switch, and sends each edit to the
 * server as a full UpdateGroupCommand. Edits come back through onActivityResult from picker and
 * editor screens. The avatar goes through a permission check, the picture picker, a local preview,
 * an upload, and then an update carrying the uploaded URI. Every request gets an id (108 update,
 * 109 dissolve, 110 quit) so the shared RestCallback methods can tell them apart. mGroupDTO is the
 * state that every update reads from and writes back to.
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
import android.widget.CompoundButton;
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
import com.taltevo.android.rest.group.DeleteByIdRequest;
import com.taltevo.android.rest.group.QuitAndTransferPrivilegeRequest;
import com.taltevo.android.rest.group.UpdateRequest;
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
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.group.DeleteGroupByIdCommand;
import com.taltevo.rest.group.GroupDTO;
import com.taltevo.rest.group.GroupJoinPolicy;
import com.taltevo.rest.group.QuitAndTransferPrivilegeCommand;
import com.taltevo.rest.group.UpdateGroupCommand;
import com.taltevo.rest.visibility.VisibilityScope;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ClubSettingActivity extends BaseFragmentActivity implements RestCallback, UploadRestCallback, Constant, PermissionUtils.PermissionListener, CompoundButton.OnCheckedChangeListener {

    private static final String TAG = ClubSettingActivity.class.getSimpleName();

    /**
     * Permission request codes handed to PermissionUtils and matched again in onPermissionGranted.
     * REQUEST_PORTRAIT has the same value, but that code arrives through onActivityResult instead,
     * so the two never meet.
     */
    private static final int REQUEST_PERMISSION_FOR_STORAGE = 1;

    private static final int REQUEST_PERMISSION_FOR_CAMERA = 2;

    /**
     * Ids of the bottom dialog items. AvatarListener compares item.id against these.
     */
    private static final int INDEX_CAMERA = 0;

    private static final int INDEX_ALBUM = 1;

    /**
     * 选择图片请求码
     */
    private static final int REQUEST_PORTRAIT = 1;

    /**
     * Handled in onActivityResult, where the returned "result" extra becomes the new group name.
     */
    private static final int REQUEST_NAME = 2;

    private static final int REQUEST_CATEGORY = 3;

    private static final int REQUEST_DESC = 4;

    private NetworkImageView mImgAvatar;
    private TextView mTvName;
    private TextView mTvCategory;
    private TextView mTvDesc;
    private SwitchCompat mSwitchNeedVerify;
    private SubmitButton mBtnQuit;
    private SubmitButton mBtnDissolution;

    /**
     * Parsed from the launch intent in loadData. update() copies each field it sends back into
     * this object, so the next update starts from the last values sent.
     */
    GroupDTO mGroupDTO;
    /**
     * Seeded from the group in loadData, replaced by the category screen's result, and passed to
     * that screen as the current selection.
     */
    Long mCategoryId;
    private String mCategoryName;

    /**
     * Built on the first avatar tap and reused for later taps.
     */
    BottomDialog mAvatarDialog;

    /**
     * Temp file path chosen fresh for each pick. The picker writes the picture there, and
     * applyPortrait and uploadAvatar read it back.
     */
    private String mAvatarPath;
    /**
     * URI returned by the last upload. If a response carries no URI, the field keeps its earlier
     * value (null before any upload), and that value is what the avatar update sends.
     */
    private String mAvatarUri;


    /**
     * One listener serves every clickable row and button wired in initListener, and it dispatches
     * on the view id.
     */
    private MildClickListener mMildClickListener = new MildClickListener() {
        @Override
        public void onMildClick(View v) {
            switch (v.getId()) {
                case R.id.layout_avatar:
                    //点击头像，上传更新头像
                    if (null != mAvatarDialog) {
                    } else {
                        // Items are tagged with INDEX_ALBUM and INDEX_CAMERA, which AvatarListener
                        // matches. Their order in the list only sets the display order.
                        List<BottomDialogItem> tempBottomItems = new ArrayList<>();
                        tempBottomItems.add(new BottomDialogItem(INDEX_ALBUM, R.string.picture_album));
                        tempBottomItems.add(new BottomDialogItem(INDEX_CAMERA, R.string.picture_camera));
                        mAvatarDialog = new BottomDialog(ClubSettingActivity.this, tempBottomItems, new AvatarListener());
                    }
                    mAvatarDialog.show();
                    break;
                case R.id.layout_category:
                    //点击分类，跳转分类界面
                    Intent intent = CategoryChoosenFragment.buildIntent(ClubSettingActivity.this, 1, 0L, mCategoryId,false);
                    startActivityForResult(intent, REQUEST_CATEGORY);
                    break;
                case R.id.layout_desc:
                    // The editor gets an empty string instead of a null or empty description. Its
                    // text comes back under REQUEST_DESC.
                    startActivityForResult(ClubEditorFragment.buildIntent(ClubSettingActivity.this,
                            2, "简介",
                            TextUtils.isEmpty(mGroupDTO.getDescription())?"":mGroupDTO.getDescription()
                    ), REQUEST_DESC);
                    break;
                case R.id.transfer_authority_container:
                    // A member count of exactly one leaves nobody to transfer to, so only a notice
                    // appears. Any other count opens the member screen for this group and role.
                    if (null != mGroupDTO && mGroupDTO.getMemberCount() == 1) {
                        //没有其他成员，暂无成员可转让
                        new AlertDialog.Builder(ClubSettingActivity.this)
                                .setMessage("暂无成员可转让")
                                .setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                })
                                .create()
                                .show();
                    } else {
                        MemberActivity.actionActivity(ClubSettingActivity.this, mGroupDTO.getId(), mGroupDTO.getMemberRole(), true);
                    }

                    break;
                case R.id.btn_quit:
                    // Quitting runs only after the positive button is confirmed. Cancel just
                    // closes the dialog.
                    new AlertDialog.Builder(ClubSettingActivity.this)
                            .setTitle("确定退出")
                            .setMessage("退出后创建者身份将被转移")
                            .setNegativeButton("取消", null)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    quitAndTransferPrivilege(mGroupDTO.getId());
                                }
                            })
                            .create()
                            .show();
                    break;
                case R.id.btn_dissolution:
                    // Dissolving the group also waits for confirmation and then calls deleteById.
                    AlertDialog alertDialog = new AlertDialog.Builder(ClubSettingActivity.this)
                            .setTitle("确定退出")
                            .setMessage("解散后此操作不可撤销")
                            .setNegativeButton("取消", null)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    deleteById(mGroupDTO.getId());
                                }
                            })
                            .create();
                    alertDialog.show();
                    break;
            }

        }
    };

    /**
     * The caller passes the group serialized as JSON. loadData parses it back from the "data"
     * extra.
     */
    public static void actionActivity(Context activity, String json) {
        Intent callIntent = new Intent(activity, ClubSettingActivity.class);
        callIntent.putExtra("data", json);
        activity.startActivity(callIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for RefreshMyClubEvent; onDestroy removes the registration.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_club_setting);

        // initView must run before loadData, which writes into the views. initListener runs last,
        // so the setChecked in loadData does not trigger onCheckedChanged and send an update.
        initView();
        loadData();
        initListener();
    }

    private void initView() {
        mImgAvatar = (NetworkImageView)findViewById(R.id.img_avatar);
        mTvName = (TextView)findViewById(R.id.tv_name);
        mTvCategory = (TextView)findViewById(R.id.tv_category);
        mTvDesc = (TextView)findViewById(R.id.tv_desc);
        mSwitchNeedVerify = (SwitchCompat)findViewById(R.id.switch_compat);
        mBtnQuit = (SubmitButton)findViewById(R.id.btn_quit);
        mBtnDissolution = (SubmitButton)findViewById(R.id.btn_dissolution);
    }

    private void initListener() {
        findViewById(R.id.layout_avatar).setOnClickListener(mMildClickListener);
        findViewById(R.id.layout_category).setOnClickListener(mMildClickListener);
        findViewById(R.id.layout_desc).setOnClickListener(mMildClickListener);
        findViewById(R.id.transfer_authority_container).setOnClickListener(mMildClickListener);
        mBtnQuit.setOnClickListener(mMildClickListener);
        mBtnDissolution.setOnClickListener(mMildClickListener);
        mSwitchNeedVerify.setOnCheckedChangeListener(this);
    }

    private void loadData() {
        Intent intent = getIntent();
        String json = intent.getStringExtra("data");
        // Every later step reads from this parsed group, so the extra must hold a GroupDTO in JSON
        // form.
        mGroupDTO = GsonHelper.fromJson(json, GroupDTO.class);

        RequestManager.applyPortrait(mImgAvatar, mGroupDTO.getAvatarUrl());
        mTvName.setText(mGroupDTO.getName());
        mTvCategory.setText(mGroupDTO.getCategoryName());
        mTvDesc.setText(mGroupDTO.getDescription());
        mCategoryId = mGroupDTO.getCategoryId();
        // Sets the initial switch state while no change listener is attached yet.
        mSwitchNeedVerify.setChecked(ClubHelper.isNeedVerify(mGroupDTO));
    }

    /**
     * Any event with isDelete set closes this screen, including the events this activity posts
     * after a dissolve or quit. Events that only ask for a refresh are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshMyClubEvent event) {
        if (event.isDelete) {
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Cancelled or failed results leave here, before data is touched. The branches below can
        // therefore read extras from data.
        if (Activity.RESULT_OK != resultCode) {
            return;
        }

        switch (requestCode){
            // The picker has written to mAvatarPath. checkedAvatar shows a toast when no path was
            // chosen, and applyPortrait previews the file and starts the upload.
            case REQUEST_PORTRAIT:
                checkedAvatar();
                applyPortrait();
                break;
            case REQUEST_NAME:
                //设置名称
                String name = data.getExtras().getString("result");
                // The returned name is shown first, so checkedName and the update both see it
                // through mTvName.
                handleTextChange(mTvName, name);
                checkedName();
                // Every update sends the full set of group fields. Only the changed one comes from
                // the view; the rest come from mGroupDTO, which update() keeps in step with what was last sent.
                update(mGroupDTO.getId(), mTvName.getText().toString(), mGroupDTO.getDescription(), mGroupDTO.getAvatar(), VisibilityScope.ALL.getCode(), EntityHelper.getCurrentCommunityId(), mGroupDTO.getCategoryId(), mGroupDTO.getTag(), mGroupDTO.getJoinPolicy());
                break;
            case REQUEST_CATEGORY:
                // The new category goes to update explicitly, because mGroupDTO still holds the
                // old id until update writes this one back.
                mCategoryId = data.getExtras().getLong("key_category_id");
                mCategoryName = data.getExtras().getString("key_category_name");
                handleTextChange(mTvCategory, mCategoryName);
                checkedCategory();

                update(mGroupDTO.getId(), mGroupDTO.getName(), mGroupDTO.getDescription(), mGroupDTO.getAvatar(), VisibilityScope.ALL.getCode(), EntityHelper.getCurrentCommunityId(), mCategoryId, mGroupDTO.getTag(), mGroupDTO.getJoinPolicy());
                break;
            case REQUEST_DESC:
                // The edited text is taken back from mTvDesc, so an unchanged value is sent as-is.
                handleTextChange(mTvDesc, data.getExtras().getString("result"));
                checkedDesc();

                update(mGroupDTO.getId(), mGroupDTO.getName(), mTvDesc.getText().toString(), mGroupDTO.getAvatar(), VisibilityScope.ALL.getCode(), EntityHelper.getCurrentCommunityId(), mGroupDTO.getCategoryId(), mGroupDTO.getTag(), mGroupDTO.getJoinPolicy());
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    /**
     * 更新
     */
    private void update(Long groupId,
                        String name,
                        String description,
                        String avatar,
                        Byte visibilityScope,
                        Long visibilityScopeId,
                        Long categoryId,
                        String tag,
                        Integer joinPolicy) {
        // Every field is set, so the server receives the whole group state, not just the changed
        // field.
        UpdateGroupCommand cmd = new UpdateGroupCommand();
        cmd.setGroupId(groupId);
        cmd.setName(name);
        cmd.setDescription(description);
        cmd.setAvatar(avatar);
        cmd.setVisibilityScope(visibilityScope);
        cmd.setVisibilityScopeId(visibilityScopeId);
        cmd.setCategoryId(categoryId);
        cmd.setTag(tag);
        cmd.setJoinPolicy(joinPolicy);
        // mGroupDTO is written before the request is sent, whatever its outcome. The next edit
        // builds on these values.
        mGroupDTO.setName(name);
        mGroupDTO.setDescription(description);
        mGroupDTO.setAvatar(avatar);
        mGroupDTO.setCategoryId(categoryId);
        mGroupDTO.setTag(tag);
        mGroupDTO.setJoinPolicy(joinPolicy);
        UpdateRequest request = new UpdateRequest(this, cmd);
        // Id 108 marks this as an update in onRestComplete and onRestStateChanged. There the
        // default branches show and hide the progress indicator.
        request.setId(108);
        request.setRestCallback(this);
        executeRequest(request.call());
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // A checked switch sends the NEED_APPROVE join policy, and an unchecked one sends FREE.
        // All other fields come from mGroupDTO.
        update(mGroupDTO.getId(), mGroupDTO.getName(), mGroupDTO.getDescription(), mGroupDTO.getAvatar(), VisibilityScope.ALL.getCode(), EntityHelper.getCurrentCommunityId(), mGroupDTO.getCategoryId(), mGroupDTO.getTag(), isChecked?GroupJoinPolicy.NEED_APPROVE.getCode():GroupJoinPolicy.FREE.getCode());
    }

    @Override
    public void onPermissionGranted(int requestCode) {
        switch (requestCode) {
            case REQUEST_PERMISSION_FOR_CAMERA:
                //获取相机权限成功
                PicturePicker.action(this, REQUEST_PORTRAIT, PicturePicker.TYPE.TYPE_CAMERA, 400, 400, mAvatarPath);
                break;
            case REQUEST_PERMISSION_FOR_STORAGE:
                //获取存储空间权限成功
                PicturePicker.action(this, REQUEST_PORTRAIT, PicturePicker.TYPE.TYPE_ALBUM, 400, 400, mAvatarPath);
                break;
        }
    }

    @Override
    public void onPermissionDenied(int requestCode) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // PermissionUtils returns true when it has handled the code. Only codes it did not handle
        // go to the superclass.
        if (PermissionUtils.onRequestPermissionResult(requestCode, permissions, grantResults, this)) {
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Returns false and shows a toast when no avatar path was set. Otherwise it returns true.
     */
    private boolean checkedAvatar(){
        boolean bVal = true;
        if (Utils.isNullString(mAvatarPath)) {
            bVal = false;
            ToastManager.showToastShort(this, R.string.toast_set_group_avatar);
        }
        return bVal;
    }

    private boolean checkedName() {

        boolean bVal = true;

        // setError marks the view until handleTextChange clears it on a later, different value.
        if (Utils.isNullString(mTvName.getText().toString())) {
            bVal = false;
            mTvName.setError("请设置名称");
        }

        return bVal;
    }

    private boolean checkedCategory() {

        boolean bVal = true;

        if (Utils.isNullString(mTvCategory.getText().toString())) {
            bVal = false;
            mTvCategory.setError("请选择分类");
        }

        return bVal;
    }

    private boolean checkedDesc() {

        boolean bVal = true;

        if (Utils.isNullString(mTvDesc.getText().toString())) {
            bVal = false;
            mTvDesc.setError("请输入简介");
        }

        return  bVal;
    }

    /**
     * 内容发生改变时，删除error，防止重新进入依然警告
     */
    private void handleTextChange(TextView textView, String text) {
        // If the text is the same, the method returns early and an existing error stays. For
        // example, a name "A" flagged with an error and returned again as "A" stays flagged.
        // Different text first clears the error, then replaces the text.
        if (textView.getText().toString().equals(text)) {
            return;
        }

        textView.setError(null);
        textView.setText(text);
    }

    /**
     * 上传头像
     */
    private void uploadAvatar(){
        // Returns without showing progress when there is no path or file. This way the progress
        // indicator is shown only when an upload actually starts.
        if (null == mAvatarPath) {
            return;
        }

        File file = new File(mAvatarPath);
        if (!file.exists()) {
            return;
        }

        // Hidden either by onUploadFailed or, after a successful upload, by the DONE state of the
        // update request that onUploadComplete sends.
        showProgress();

        UploadRequest request = new UploadRequest(this, mAvatarPath, this);
        request.setNeedCompress(true);
        request.call();
    }

    private void applyPortrait() {
        // Leaves without a preview or upload when the picker wrote no file.
        File file = new File(mAvatarPath);
        if (!file.exists()) {
            return;
        }

        // Decodes a thumbnail sized to the avatar dimension. Setting the bitmap after
        // applyPortrait makes the local picture the one shown.
        Bitmap bitmap = ImageUtils.decodeThumbnail(mAvatarPath, getResources().getDimensionPixelOffset(R.dimen.avatar_height_84));
        RequestManager.applyPortrait(mImgAvatar, mAvatarPath);
        mImgAvatar.setImageBitmap(bitmap);

        uploadAvatar();
    }

    /**
     * Handles the avatar source chosen in the bottom dialog. Each choice either opens the picker
     * directly or first asks for the permission it needs.
     */
    class AvatarListener implements BottomDialog.OnBottomDialogClickListener {

        @Override
        public void onClick(BottomDialogItem item) {

            // 65536 为取消项
            if (item.id == 65536){
                return;
            }

            // The current time in the file name gives each pick its own temp file. The path is
            // stored before any permission request, so onPermissionGranted can reuse it.
            File file = FileManager.getTempFile(TaltevoApp.getContext(), "portrait_tmp_" + System.currentTimeMillis() + ".jpg");
            mAvatarPath = file.toString();

            if (item.id == INDEX_ALBUM) {
                //相册
                if (!PermissionUtils.hasPermissionForStorage(ClubSettingActivity.this)){
                    // Without storage permission, the picker opens later from onPermissionGranted
                    // with REQUEST_PERMISSION_FOR_STORAGE.
                    PermissionUtils.requestPermissions(ClubSettingActivity.this, PermissionUtils.PERMISSION_STORAGE, null, null, REQUEST_PERMISSION_FOR_STORAGE);
                }else{
                    PicturePicker.action(ClubSettingActivity.this, REQUEST_PORTRAIT, PicturePicker.TYPE.TYPE_ALBUM, 400, 400, mAvatarPath);
                }

            } else if (item.id == INDEX_CAMERA) {
                //拍照
                if (!PermissionUtils.hasPermissionForCamera(ClubSettingActivity.this)){
                    // Without camera permission, the picker opens later from onPermissionGranted
                    // with REQUEST_PERMISSION_FOR_CAMERA.
                    PermissionUtils.requestPermissions(ClubSettingActivity.this, PermissionUtils.PERMISSION_CAMERA, null, null, REQUEST_PERMISSION_FOR_CAMERA);
                }else{
                    PicturePicker.action(ClubSettingActivity.this, REQUEST_PORTRAIT, PicturePicker.TYPE.TYPE_CAMERA, 400, 400, mAvatarPath);
                }

            }

        }

    }

    /**
     * Dissolves the group. Id 109 routes the callbacks to the dissolve button, and success posts a
     * delete event and finishes the screen.
     */
    final void deleteById(Long groupId) {
        DeleteGroupByIdCommand cmd = new DeleteGroupByIdCommand();
        cmd.setGroupId(groupId);
        DeleteByIdRequest request = new DeleteByIdRequest(this, cmd);
        request.setId(109);
        request.setRestCallback(this);
        executeRequest(request.call());
    }

    /**
     * Leaves the group and hands over the privilege. Id 110 routes the callbacks to the quit
     * button, and success also posts a delete event and finishes.
     */
    final void quitAndTransferPrivilege(Long groupId) {
        QuitAndTransferPrivilegeCommand cmd = new QuitAndTransferPrivilegeCommand();
        cmd.setGroupId(groupId);
        QuitAndTransferPrivilegeRequest request = new QuitAndTransferPrivilegeRequest(this, cmd);
        request.setId(110);
        request.setRestCallback(this);
        executeRequest(request.call());
    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        switch (request.getId()) {
            case 108:
                //更新成功
                ToastManager.showToastShort(ClubSettingActivity.this, "更新成功");
                EventBus.getDefault().post(new RefreshMyClubEvent(false));
                break;
            case 109:
                //解散
                ToastManager.showToastShort(ClubSettingActivity.this, "解散成功");
                EventBus.getDefault().post(new RefreshMyClubEvent(true));
                finish();
                break;
            case 110:
                //退出
                ToastManager.showToastShort(ClubSettingActivity.this, "退出成功");
                EventBus.getDefault().post(new RefreshMyClubEvent(true));
                finish();
                break;
        }
        return false;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errorCode, String result) {
        switch (request.getId()) {
            case 109:
                mBtnDissolution.updateState(1);
                break;
            case 110:
                mBtnQuit.updateState(1);
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
        switch (state) {
            case IDEL:
                break;
            case RUNNING:
                switch (request.getId()) {
                    case 109:
                        mBtnDissolution.updateState(2);
                        break;
                    case 110:
                        mBtnQuit.updateState(2);
                        break;
                    default:
                        showProgress();
                        break;
                }

                break;
            case DONE:
            case QUIT:
                switch (request.getId()) {
                    case 109:
                        mBtnDissolution.updateState(1);
                        break;
                    case 110:
                        mBtnQuit.updateState(1);
                        break;
                    default:
                        hideProgress();
                        break;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onUploadComplete(UploadRequest request, UploadRestResponse response) {

        UploadedUri uploadedUri = response.getResponse();

        if (null == uploadedUri) {

        } else {
            mAvatarUri = uploadedUri.getUri();
        }
        update(mGroupDTO.getId(), mGroupDTO.getName(), mGroupDTO.getDescription(), mAvatarUri, VisibilityScope.ALL.getCode(), EntityHelper.getCurrentCommunityId(), mGroupDTO.getCategoryId(), mGroupDTO.getTag(), mGroupDTO.getJoinPolicy());
    }

    @Override
    public void onUploadFailed(UploadRequest request, String result) {
        // No update request follows a failed upload, so the progress shown in uploadAvatar is
        // hidden here.
        hideProgress();
        ToastManager.showToastShort(ClubSettingActivity.this, R.string.file_upload_failed);
    }

    @Override
    protected void onDestroy() {
        // Removes the EventBus registration made in onCreate, before the activity is torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
