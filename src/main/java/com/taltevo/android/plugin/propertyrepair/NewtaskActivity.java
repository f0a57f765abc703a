/*
 * Collects a new service task from the user and submits it for the community passed in the launch
 * intent. On creation it reads the intent extras, builds the text and attachment editors, and
 * requests the task category list. That reply either shows the service-type row or hides it and
 * preselects the single type. Type and contact details come back from child screens through
 * onActivityResult and are kept in fields until commit. The commit menu item validates those
 * fields, then either submits at once or first uploads every attachment and submits when the last
 * upload completes; a successful create finishes the screen with RESULT_OK.
 */
package com.taltevo.android.plugin.propertyrepair;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.base.OnRequest;
import com.taltevo.android.developer.ELog;
import com.taltevo.android.editor.EditAttachments;
import com.taltevo.android.editor.EditText;
import com.taltevo.android.editor.post.PostEditorOfDefault;
import com.taltevo.android.entity.EntityHelper;
import com.taltevo.android.manager.ToastManager;
import com.taltevo.android.plugin.propertyrepair.rest.CreateTaskRequest;
import com.taltevo.android.plugin.propertyrepair.rest.ListTaskCategoriesRequest;
import com.taltevo.android.sdk.widget.MildClickListener;
import com.taltevo.android.tools.PermissionUtils;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.UploadRequest;
import com.taltevo.android.volley.vendor.UploadRestCallback;
import com.taltevo.android.volley.vendor.response.UploadRestResponse;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.category.CategoryDTO;
import com.taltevo.rest.forum.AttachmentDTO;
import com.taltevo.rest.forum.PostContentType;
import com.taltevo.rest.pmtask.AttachmentDescriptor;
import com.taltevo.rest.pmtask.CreateTaskCommand;
import com.taltevo.rest.pmtask.ListTaskCategoriesCommand;
import com.taltevo.rest.pmtask.ListTaskCategoriesRestResponse;
import com.taltevo.rest.user.UserCurrentEntityType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class NewtaskActivity extends BaseFragmentActivity implements OnRequest, UploadRestCallback, RestCallback, PermissionUtils.PermissionListener {

    private final String TAG = NewtaskActivity.class.getSimpleName();
    /**
     * Request codes for child screens started with startActivityForResult. onActivityResult
     * handles the type (100) and contact (300) codes itself and hands any other code to the
     * pending editor listener.
     */
    private final int REQUEST_CODE_TYPE = 100;
    private final int REQUEST_CODE_CATEGORY = 200;
    private final int REQUEST_CODE_AUTHOR = 300;
    /**
     * Ids set on REST requests so the switch in onRestComplete and onRestError can tell the
     * create-task reply (1) from the category-list reply (2).
     */
    private final int REQUEST_CREATE_TASK = 1;
    private final int REQUEST_SERVICE_TYPE = 2;

    /**
     * Category keys are public so code outside this class can use them, while the community keys
     * are written only by actionActivityForResult.
     */
    public static final String INTENT_CATEGORY_ID = "categoryId";
    public static final String INTENT_CATEGORY_NAME = "categoryName";
    private static final String INTENT_COMMUNITY_ID = "communityId";
    private static final String INTENT_COMMUNITY_NAME = "communityName";

    /**
     * Keys read from the type picker's result in onActivityResult.
     */
    public static final String INTENT_TYPE_ID = "type_id";
    public static final String INTENT_TYPE_NAME = "type_name";
    public static final String INTENT_TYPE_IS_HAVE_CHILDREN = "type_is_have_children";

    /**
     * Keys read from the contact picker's result; an apartment id of 0 means no doorplate address.
     */
    public static final String INTENT_RESULT_APARTMENT_ID = "apartment_id";
    public static final String INTENT_RESULT_BUILDING_APT = "building_apt";
    public static final String INTENT_RESULT_PHONE = "phone";
    public static final String INTENT_RESULT_MAN = "man";

    private LinearLayout authorMsgLayout;
    private TextView tvApt;
    private TextView tvPhone;
    private TextView tvContact;
    private EditText mEditText;
    private EditAttachments mEditAttachments;
    private String mContent;
    private long mCategoryId;
    private String mCategoryName;
    long mCommunityId;
    String mCommunityName;
    private long mApartmentId;
    private String mContactMan;
    private String mContactPhone;
    private String mInputContent;

    private LinearLayout layoutType;
    private RelativeLayout authorLayout;
    private View mServiceTypeLine;
    private TextView tvType;
    private LinearLayout layoutCategory;
    private TextView tvCategory;
    private LinearLayout inputLayout;
    private OnRequestListener onRequestListener;
    private LinearLayout mLayoutDoorplate;

    /**
     * Number of uploads still outstanding. attachTransaction sets it to the attachment count, each
     * matching completion decrements it, and submission fires when it reaches zero.
     */
    private int mAttacmentCount = 0;
    /**
     * Maps each upload request id to its source attachment, so a completion can recover the
     * content type; the keys are hashes of random UUIDs.
     */
    private HashMap<Integer, AttachmentDTO> mAttachMap = new HashMap<>();
    /**
     * Descriptors of uploaded files, added in completion order and sent with the create-task
     * command.
     */
    private List<AttachmentDescriptor> mAttachments = new ArrayList<>();
    /**
     * Uri of the first uploaded image, which is logged. It is reset before each upload batch and
     * on failure.
     */
    private String mPostUri = null;

    /**
     * Chosen task type id, where 0 means none, and 0 blocks both commit and the category picker.
     * It is set from the category list when only one top-level entry exists, or from the type
     * picker result.
     */
    long mChooseTypeId = 0L;

    /**
     * Starts the screen for a result with the community that will own the task; the caller gets
     * RESULT_OK after a successful create.
     */
    public static void actionActivityForResult(Activity activity, long communityId, String communityName, int requestCode) {
        Intent intent = new Intent(activity, NewtaskActivity.class);
        intent.putExtra(INTENT_COMMUNITY_ID, communityId);
        intent.putExtra(INTENT_COMMUNITY_NAME, communityName);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Starts the screen without expecting a result and preselects a category, whose id is later
     * passed to submitTask as typeId.
     */
    public static void actionActivity(Activity activity, long categoryId, String categoryName) {
        Intent intent = new Intent(activity, NewtaskActivity.class);
        intent.putExtra(INTENT_CATEGORY_ID, categoryId);
        intent.putExtra(INTENT_CATEGORY_NAME, categoryName);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newtask);
        setTitle("提交服务");
        // parseArguments must run before initView, which copies mCategoryName into the category
        // label.
        parseArguments();
        initView();
        loadServiceType();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }
        // The id is stored before the name check, so an intent with an empty name still replaces
        // mCategoryId while the label keeps its old text.
        mCategoryId = bundle.getLong(INTENT_CATEGORY_ID, 0L);
        mCategoryName = bundle.getString(INTENT_CATEGORY_NAME);
        if (TextUtils.isEmpty(mCategoryName)) {
            return;
        }
        tvCategory.setText(mCategoryName);
    }

    private void initView() {
        layoutType = (LinearLayout) findViewById(R.id.layout_type);
        mServiceTypeLine = findViewById(R.id.service_type_line);
        tvType = (TextView) findViewById(R.id.tv_type);
        layoutCategory = (LinearLayout) findViewById(R.id.layout_category);
        tvCategory = (TextView) findViewById(R.id.tv_category);
        authorLayout = (RelativeLayout) findViewById(R.id.layout_author);
        inputLayout = (LinearLayout) findViewById(R.id.layout_input);
        authorMsgLayout = (LinearLayout) findViewById(R.id.layout_author_msg);
        tvApt = (TextView) findViewById(R.id.tv_apt);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        tvContact = (TextView) findViewById(R.id.tv_contact);
        mLayoutDoorplate = (LinearLayout) findViewById(R.id.layout_doorplate);
        // Both editors are registered with the post editor and call back through onRequest, which
        // launches pickers for them. Their views are then added to the input layout, with the text
        // editor above the attachments.
        PostEditorOfDefault peod = new PostEditorOfDefault(this);
        mEditText = new EditText(1, "edit1", "请输入服务具体内容，必填");
        mEditText.setOnEditViewRequest(this);
        peod.addEditView(mEditText);
        mEditAttachments = new EditAttachments("attachments");
        mEditAttachments.setAudioEnable(false);
        mEditAttachments.setOnEditViewRequest(this);
        peod.addEditView(mEditAttachments);
        inputLayout.addView(mEditText.getView(LayoutInflater.from(this), inputLayout));
        inputLayout.addView(mEditAttachments.getView(LayoutInflater.from(this), inputLayout));

        // All three rows share one MildClickListener that dispatches on the view id.
        layoutType.setOnClickListener(mMildClickListener);
        layoutCategory.setOnClickListener(mMildClickListener);
        authorLayout.setOnClickListener(mMildClickListener);

        if (!TextUtils.isEmpty(mCategoryName)) {
            tvCategory.setText(mCategoryName);
        }
    }

    private void parseArguments() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null)
            return;
        // Missing extras leave the ids at 0 and the names null; a community id of 0 is still sent
        // as the owner id.
        mCommunityId = bundle.getLong(INTENT_COMMUNITY_ID, 0L);
        mCommunityName = bundle.getString(INTENT_COMMUNITY_NAME);
        mCategoryId = bundle.getLong(INTENT_CATEGORY_ID, 0L);
        mCategoryName = bundle.getString(INTENT_CATEGORY_NAME);
    }

    /**
     * Builds the create-task command. typeId and addressId are set only when non-zero, while the
     * task category id is always mChooseTypeId. The attachments are whatever descriptors
     * onUploadComplete gathered, and the reply arrives in onRestComplete under id 1.
     */
    private void submitTask(long typeId, String message, String name, String phone, long addressId) {
        CreateTaskCommand cmd = new CreateTaskCommand();
        cmd.setOwnerType(UserCurrentEntityType.COMMUNITY.getCode());
        cmd.setOwnerId(mCommunityId);
        if (0 != typeId)
            cmd.setCategoryId(typeId);
        cmd.setContent(message);
        cmd.setRequestorName(name);
        cmd.setRequestorPhone(phone);
        cmd.setAttachments(mAttachments);
        cmd.setOrganizationId(EntityHelper.getEntityContextId());
        if (addressId != 0) {
            cmd.setAddressId(addressId);
        }
        cmd.setTaskCategoryId(mChooseTypeId);
        CreateTaskRequest request = new CreateTaskRequest(this, cmd);
        request.setId(REQUEST_CREATE_TASK);
        request.setRestCallback(this);
        executeRequest(request.call());
    }


    private void upload() {
        // The trimmed text is kept in mInputContent; the submission itself sends mContent, which
        // the menu handler read.
        mInputContent = mEditText.getEditText().getText().toString().trim();
        if (Utils.isNullString(mInputContent)) {
            ToastManager.showToastShort(NewtaskActivity.this, "输入内容不能为空");
            return;
        }

        // The progress dialog stays up until a REST or upload callback hides it.
        showProgress(getString(R.string.uploading));
        // With attachments, submission is deferred to onUploadComplete; without them, the task is
        // sent at once.
        if (!attachTransaction()) {
            submitTask(mCategoryId, mContent, mContactMan, mContactPhone, mApartmentId);
        }
    }

    /**
     * Starts one upload per attachment and returns true, or returns false when there is nothing to
     * upload. The shared batch state is reset first, so descriptors from an earlier failed attempt
     * are not resent. Example: three attachments set the counter to 3, and the third completion
     * brings it to 0 and submits the task.
     */
    private boolean attachTransaction() {
        ArrayList<AttachmentDTO> attachments = mEditAttachments.getAttachments();
        if (attachments == null || attachments.size() == 0) {
            return false;
        }

        mAttachments.clear();
        mPostUri = null;
        mAttacmentCount = attachments.size();
        mAttachMap.clear();

        for (AttachmentDTO attachment : attachments) {
            // A random hash identifies each upload; a completion whose id is not in the map is
            // ignored.
            int id = UUID.randomUUID().hashCode();
            mAttachMap.put(id, attachment);
            UploadRequest request = new UploadRequest(this, attachment.getContentUri(), NewtaskActivity.this);
            request.setId(id);
            request.call();
        }

        return true;
    }

    private void loadServiceType() {
        // The progress dialog is hidden in either REST callback for request id 2.
        showProgress("正在加载...");
        ListTaskCategoriesCommand cmd = new ListTaskCategoriesCommand();
        cmd.setNamespaceId(999999);

        final ListTaskCategoriesRequest request = new ListTaskCategoriesRequest(this, cmd);
        request.setRestCallback(this);
        request.setId(REQUEST_SERVICE_TYPE);
        executeRequest(request.call());

    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        // A null request or response ends handling without hiding the progress dialog.
        if (request == null || response == null) {
            return false;
        }

        switch (request.getId()) {
            case REQUEST_CREATE_TASK:
                // A successful create returns RESULT_OK to a caller that used
                // actionActivityForResult and closes the screen.
                hideProgress();
                setResult(RESULT_OK);
                finish();
                break;

            case REQUEST_SERVICE_TYPE:
                hideProgress();

                // An empty payload leaves both rows as the layout defines them.
                if (((ListTaskCategoriesRestResponse) response).getResponse() == null
                        || ((ListTaskCategoriesRestResponse) response).getResponse().getRequests() == null) {
                    return true;
                }
                List<CategoryDTO> tempList = ((ListTaskCategoriesRestResponse) response).getResponse().getRequests();
                if (tempList != null) {
                    if (tempList.size() == 1) {// 只有一个一级选项
                        // With one top-level type, the type row is hidden and that type is
                        // preselected. The category row shows only when the type has at least one
                        // child, so a null or empty child list hides it.
                        List<CategoryDTO> children = tempList.get(0).getChildrens();
                        if (children == null) {
                            layoutCategory.setVisibility(View.GONE);
                        } else if (children.size() != 0) {
                            layoutCategory.setVisibility(View.VISIBLE);
                        } else {
                            layoutCategory.setVisibility(View.GONE);
                        }
                        layoutType.setVisibility(View.GONE);
                        mServiceTypeLine.setVisibility(View.GONE);
                        mChooseTypeId = tempList.get(0).getId();
                    } else {
                        // With several types, or none, the user must pick one through the type
                        // row.
                        layoutType.setVisibility(View.VISIBLE);
                        mServiceTypeLine.setVisibility(View.VISIBLE);
                    }
                }
                break;

            default:
                break;
        }
        return true;

    }

    @Override
    public boolean onRestError(RestRequestBase request, int errorCode, String message) {
        // Progress is hidden for any failed request. Only a failed create shows a toast; a failed
        // category load leaves the rows as they are.
        hideProgress();

        switch (request.getId()) {
            case REQUEST_CREATE_TASK:
                ToastManager.showToastShort(this, "提交失败");
                break;

            case REQUEST_SERVICE_TYPE:

                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_TYPE) {

            if (resultCode == Activity.RESULT_OK) {
                // 处理结果
                String categoryName = data.getStringExtra(INTENT_TYPE_NAME);
                // The picked type replaces any preselected one, and the category row shows only
                // when the picker reports children.
                mChooseTypeId = data.getLongExtra(INTENT_TYPE_ID, 0L);
                boolean isHaveChildren = data.getBooleanExtra(INTENT_TYPE_IS_HAVE_CHILDREN, false);
                tvType.setText(categoryName);
                if (isHaveChildren) {
                    layoutCategory.setVisibility(View.VISIBLE);
                } else {
                    layoutCategory.setVisibility(View.GONE);
                }
            }
        } else if (requestCode == REQUEST_CODE_AUTHOR) {

            if (resultCode == Activity.RESULT_OK) {
                // 处理结果
                String aptName = data.getStringExtra(INTENT_RESULT_BUILDING_APT);
                // The contact name and phone stored here are what the commit check requires. A
                // missing apartment id defaults to 0, which submitTask leaves out.
                mApartmentId = data.getLongExtra(INTENT_RESULT_APARTMENT_ID, 0L);
                mContactMan = data.getStringExtra(INTENT_RESULT_MAN);
                mContactPhone = data.getStringExtra(INTENT_RESULT_PHONE);

                authorMsgLayout.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(aptName)) {    //  没有门牌地址, 不显示
                    mLayoutDoorplate.setVisibility(View.GONE);
                } else if (mApartmentId != 0) {// 有门牌地址
                    mLayoutDoorplate.setVisibility(View.VISIBLE);
                    tvApt.setText(aptName);
                } else {
                    mLayoutDoorplate.setVisibility(View.GONE);
                }
                // Null values are shown as empty text.
                tvPhone.setText(mContactPhone == null ? "" : mContactPhone);
                tvContact.setText(mContactMan == null ? "" : mContactMan);
            }
        } else {
            // Any other code belongs to a picker launched through onRequest. The listener receives
            // that result once and is then cleared, and super is skipped in that case.
            if (null != onRequestListener) {
                onRequestListener.onActivityResult(requestCode, resultCode, data);
                onRequestListener = null;
                return;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Leaving always asks for confirmation: cancel just closes the dialog, and confirm
        // finishes without setting a result.
        new AlertDialog.Builder(this)
                .setTitle(R.string.prompt_dialog_title)
                .setMessage(R.string.dialog_service_addr_give_up_edit)
                .setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }

                })
                .setPositiveButton(R.string.button_confirm, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }

                })
                .create().show();
    }

    @Override
    public void onRequest(OnRequestListener onRequestListener, Intent intent, int requestCode) {
        // The listener is kept until the next result whose code is neither the type nor the
        // contact code reaches onActivityResult.
        this.onRequestListener = onRequestListener;
        // With storage permission granted the picker opens directly, as does the camera with its
        // own permission; otherwise the missing permissions are requested, and the pending intent
        // is not started afterwards.
        if (PermissionUtils.hasPermissionForStorage(this)) {
            startActivityForResult(intent, requestCode);
        } else {
            if (!PermissionUtils.hasPermissionForCamera(this)) {
                String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
                PermissionUtils.requestPermissions(this, permissions, null, null, 1);
            } else if (MediaStore.ACTION_IMAGE_CAPTURE.equals(intent.getAction())) {
                startActivityForResult(intent, requestCode);
            } else {
                String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                PermissionUtils.requestPermissions(this, permissions, null, null, 1);
            }
        }
    }

    @Override
    public void onPermissionGranted(int requestCode) {

    }

    @Override
    public void onPermissionDenied(int requestCode) {

    }

    @Override
    public void onUploadComplete(UploadRequest request, UploadRestResponse response) {
        // A null response hides the progress but leaves the counter and map as they are.
        if (null == response) {
            hideProgress();
            return;
        }

        if (null == mAttachMap) {
            return;
        }

        // Only ids from the current batch count, and the decrement is synchronized on the
        // activity.
        if (mAttachMap.containsKey(request.getId())) {
            synchronized (this) {
                mAttacmentCount--;
            }

            // Each completion adds a descriptor that pairs the original content type with the uri
            // the server returned.
            AttachmentDescriptor attachmentDescriptor = new AttachmentDescriptor();
            attachmentDescriptor.setContentType(mAttachMap.get(request.getId()).getContentType());
            attachmentDescriptor.setContentUri(response.getResponse().getUri());
            mAttachments.add(attachmentDescriptor);
            // mPostUri keeps the first image uri; later images and non-image files leave it
            // unchanged.
            if (mPostUri != null) {
            } else if (!mAttachMap.get(request.getId()).getContentType().equals(PostContentType.IMAGE.getCode())) {
            } else {
                mPostUri = response.getResponse().getUri();
                ELog.e(TAG, "mPostUri = " + mPostUri);
            }

            // The last outstanding upload triggers submission with the gathered descriptors.
            if (mAttacmentCount == 0) {
                submitTask(mCategoryId, mContent, mContactMan, mContactPhone, mApartmentId);
            }
        }
    }

    @Override
    public void onUploadFailed(UploadRequest request, String err) {
        // One failure discards the whole batch, so a retry from the commit menu uploads every
        // attachment again.
        hideProgress();
        mAttachMap.clear();
        mAttachments.clear();
        mAttacmentCount = 0;
        mPostUri = null;
        ToastManager.showToastShort(NewtaskActivity.this, getString(R.string.upload_failed));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_commit, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemMildSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_commit) {
            // The checks run in order: type chosen, content non-empty, and both contact name and
            // phone set. Only the first failing check is reported, and false is returned.
            mContent = mEditText.getEditText().getText().toString().trim();

            if (0L == mChooseTypeId){
                ToastManager.showToastShort(this, "服务类型不能为空");
            } else if (Utils.isNullString(mContent)) {
                ToastManager.showToastShort(this, "服务内容不能为空");
            } else if (Utils.isNullString(mContactMan) || Utils.isNullString(mContactPhone)) {
                ToastManager.showToastShort(this, "发起人信息不能为空");
            } else {
                upload();
                return true;
            }
            return false;
        } else {
            return super.onOptionsItemMildSelected(item);
        }
    }

    /**
     * Clicks go through MildClickListener, and the type picker receives the current type id.
     */
    private MildClickListener mMildClickListener = new MildClickListener() {

        @Override
        public void onMildClick(View v) {
            switch (v.getId()) {
                case R.id.layout_type:  // 服务类型
                    ChooseActivity.actionActivityForResultWithChoosen(NewtaskActivity.this, REQUEST_CODE_TYPE, 4, mChooseTypeId);
                    break;
                case R.id.layout_category:  // 服务类别
                    // The category picker needs a type id, so it is refused until one is chosen.
                    if (0 == mChooseTypeId) {
                        ToastManager.showToastShort(NewtaskActivity.this, "您需要先选择服务类型");
                        break;
                    }
                    ChooseActivity.actionActivityForResult(NewtaskActivity.this, REQUEST_CODE_CATEGORY, 5, mChooseTypeId);
                    break;
                case R.id.layout_author:    // 发起人
                    // The contact picker is given this screen's community, and its result arrives
                    // under REQUEST_CODE_AUTHOR.
                    ChooseContactsActivity.actionActivityForResult(NewtaskActivity.this, mCommunityName, mCommunityId, REQUEST_CODE_AUTHOR);
                    break;
            }
        }
    };
}
