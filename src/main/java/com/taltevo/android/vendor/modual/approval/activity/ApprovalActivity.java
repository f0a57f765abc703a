/*
 * Loads an approval form template from the server for the approval id passed in the intent, builds
 * its editable fields through ApprovalEditor, and submits what the user enters. onCreate reads the
 * arguments, builds the views and sends the template request, and onRestComplete inflates the
 * fields into mContentLayout. On confirm the fields are validated and any images or files are
 * uploaded first. Each upload callback records its result in mAttachments and counts
 * mAttachmentCount down, and the last one calls commit. commit turns every field and upload into
 * form items and posts them; on success the workflow detail route opens and this screen finishes.
 */
package com.taltevo.android.vendor.modual.approval.activity;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.annotation.Router;
import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.base.OnRequest;
import com.taltevo.android.editor.EditAttachments;
import com.taltevo.android.editor.EditFile;
import com.taltevo.android.editor.EditTextInput;
import com.taltevo.android.editor.EditTextMultiLineInput;
import com.taltevo.android.router.Route;
import com.taltevo.android.sdk.widget.MildClickListener;
import com.taltevo.android.sdk.widget.SubmitTextView;
import com.taltevo.android.tools.PermissionUtils;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.vendor.main.view.UiSceneView;
import com.taltevo.android.vendor.modual.approval.ApprovalEditor;
import com.taltevo.android.vendor.modual.approval.rest.GetTemplateByApprovalIdRequest;
import com.taltevo.android.vendor.modual.approval.rest.PostApprovalFormRequest;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.UploadRequest;
import com.taltevo.android.volley.vendor.UploadRestCallback;
import com.taltevo.android.volley.vendor.response.UploadRestResponse;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.flow.FlowUserType;
import com.taltevo.rest.forum.AttachmentDTO;
import com.taltevo.rest.general_approval.GeneralFormDataSourceType;
import com.taltevo.rest.general_approval.GeneralFormFieldDTO;
import com.taltevo.rest.general_approval.GeneralFormFieldType;
import com.taltevo.rest.general_approval.GetTemplateByApprovalIdCommand;
import com.taltevo.rest.general_approval.GetTemplateByApprovalIdResponse;
import com.taltevo.rest.general_approval.GetTemplateByApprovalIdRestResponse;
import com.taltevo.rest.general_approval.PostApprovalFormCommand;
import com.taltevo.rest.general_approval.PostApprovalFormFileDTO;
import com.taltevo.rest.general_approval.PostApprovalFormFileValue;
import com.taltevo.rest.general_approval.PostApprovalFormImageValue;
import com.taltevo.rest.general_approval.PostApprovalFormItem;
import com.taltevo.rest.general_approval.PostApprovalFormRestResponse;
import com.taltevo.rest.general_approval.PostApprovalFormTextValue;
import com.taltevo.rest.user.FieldContentType;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.commons.collections.CollectionUtils;

/**
 * Route "approval/create" takes approvalId and sourceId as long parameters, which parseArguments
 * reads back as intent extras.
 */
@Router(value = {"approval/create"},longParams = {"approvalId", "sourceId"})
public class ApprovalActivity extends BaseFragmentActivity implements OnRequest, RestCallback, UploadRestCallback {

    private static final String APPROVAL_ID = "approvalId";
    private static final String SOURCE_ID = "sourceId";

    // Request ids let the shared REST callbacks tell the template load apart from the form post;
    // upload requests instead get random ids in attachTransaction.
    private static final int REST_ID_GET_TEMPLATE_BY_APPROVAL_ID = 1000;
    private static final int REST_ID_POST_APPROVAL_FORM = 1001;

    private Activity mActivity;
    private Long mApprovalId;
    private Long mSourceId;
    private FrameLayout mContainer;
    private FrameLayout mContentContainer;
    private LinearLayout mContentLayout;
    private SubmitTextView mTvConfirm;
    private TextView mTvUnsupport;

    private UiSceneView mUiSceneView;
    private ApprovalEditor mApprovalEditor;

    // Set by onRequest when a field starts another activity, and consumed by the next
    // onActivityResult.
    private OnRequestListener mOnRequestListener;

    private int mAttachmentCount = 0;//统计要提交的图片或文件数量，上传成功后，就对其进行递减。当减到0的时候，就可以提交数据了。
    // Keyed by upload request id; onUploadComplete ignores any id not in this map, and reads the
    // target field name from the DTO's metadata.
    private HashMap<Integer, AttachmentDTO> mAttachMap = new HashMap<>();
    // Filled by onUploadComplete, one entry per finished upload, and grouped by field in
    // getFormInput.
    private List<AttachmentInfo> mAttachments = new ArrayList<>();
    // Holds the last path segment of each upload's content URI, keyed by request id, so the posted
    // file DTO carries a display name.
    private Map<Integer, String> mFileNames = new HashMap<>();//fileName
    private String mPostUri = null;//只记录第一个上传成功的图片或文件地址

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: parseArguments sets mActivity, which initViews passes to UiSceneView, and
        // the template request is sent last because its callback needs mApprovalEditor,
        // mContentLayout and mUiSceneView.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approval);

        parseArguments();
        initViews();
        initListeners();

        getCustomRequestTemplate();
    }

    private void parseArguments() {
        mActivity = this;
        Intent intent = getIntent();
        // A missing extra yields 0; getFormInput treats a source id of 0 or less as absent and
        // injects nothing.
        mApprovalId = intent.getLongExtra(APPROVAL_ID, 0);
        mSourceId = intent.getLongExtra(SOURCE_ID, 0);
    }

    private void initViews() {

        setSupportHomeButtonFinish(false);
        // The title is replaced only when the inherited mActionBarTitle passes Utils.isNullString.
        if (!Utils.isNullString(mActionBarTitle)) {
            setTitle(mActionBarTitle);
        }

        mContainer = (FrameLayout) findViewById(R.id.container);
        mContentContainer = (FrameLayout) findViewById(R.id.content_container);
        mContentLayout = (LinearLayout) findViewById(R.id.layout_content);
        mTvConfirm = (SubmitTextView) findViewById(R.id.tv_confirm);
        mTvUnsupport = (TextView) findViewById(R.id.tv_unsupport);

        mApprovalEditor = new ApprovalEditor(this, 5);

        // The scene view wraps the content container and is added to the outer container; its
        // current scene decides how onBack behaves.
        mUiSceneView = new UiSceneView(mActivity, mContentContainer);
        mContainer.addView(mUiSceneView.getView());
    }

    private void initListeners() {
        mTvConfirm.setOnClickListener(mMildClickListener);
        mTvUnsupport.setOnClickListener(mMildClickListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A pending listener gets the result exactly once and is then cleared, so later results
        // fall through to the base class.
        if (null != mOnRequestListener) {
            mOnRequestListener.onActivityResult(requestCode, resultCode, data);
            mOnRequestListener = null;
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onOptionsItemMildSelected(MenuItem item) {
        boolean ret = true;
        int id = item.getItemId();
        // The toolbar home button follows the same give-up-edit path as the hardware back key.
        if (id == android.R.id.home) {
            onBack();
        } else {
            ret = super.onOptionsItemMildSelected(item);
        }
        return ret;
    }

    @Override
    public void onBackPressed() {
        onBack();
    }

    // Exits straight away only when the scene is EMPTY, which onRestError sets for error code
    // 10001. Otherwise a dialog asks before discarding the edits; cancel only dismisses the
    // dialog.
    private void onBack() {
        if (mUiSceneView.getCurrentUiScene() == UiSceneView.UiScene.EMPTY) {
            finish();
            return;
        }

        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.prompt_dialog_title)
                .setMessage(R.string.dialog_msg_give_up_edit)
                .setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                })
                .setPositiveButton(R.string.button_confirm, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        finish();
                    }
                })
                .create();
        dialog.show();
    }

    //region get customer request template
    // 获取自定义申请表单查询条件
    private void getCustomRequestTemplate() {
        // The command carries only the approval id; setId routes the response to the template
        // branch of onRestComplete.
        GetTemplateByApprovalIdCommand cmd = new GetTemplateByApprovalIdCommand();
        cmd.setApprovalId(mApprovalId);

        GetTemplateByApprovalIdRequest request = new GetTemplateByApprovalIdRequest(this, cmd);
        request.setId(REST_ID_GET_TEMPLATE_BY_APPROVAL_ID);
        request.setRestCallback(this);
        executeRequest(request.call());
    }

    private MildClickListener mMildClickListener = new MildClickListener() {
        @Override
        public void onMildClick(View v) {
            switch (v.getId()) {
                case R.id.tv_confirm:
                    //提交数据，首先遍历所有的UI，进行校验。
                    confirm();
                    break;
            }
        }
    };

    // Puts the submit button in state 2 and shows progress. If validation fails, both are undone
    // here. If it passes, they stay until a post callback or onUploadFailed restores state 1. With
    // attachments, commit is deferred to onUploadComplete.
    final void confirm() {
        mTvConfirm.updateState(2);

        showProgress("正在提交数据");

        if (mApprovalEditor.checkValid()) {
            //先处理各种附件的上传
            boolean isAttachment = attachTransaction();
            //如果有附件，等待附件上传结束后在提交数据
            //如果无附件，直接提交数据
            if (!isAttachment) {
                commit();
            }
        } else {
            mTvConfirm.updateState(1);
            hideProgress();
        }
    }
    //endregion

    //region post approval form
    //上传“申请表单”的附件
    private boolean attachTransaction() {
        // Gets one entry per attachment or file field: true if that field had attachments and
        // started uploads. The method returns whether any upload was started.
        List<Boolean> list = new ArrayList<>();
        // Clearing the upload state on every submission makes a retry upload everything again
        // rather than mixing in results from an earlier attempt.
        mAttachments.clear();
        mPostUri = null;
        mAttachmentCount = 0;
        mAttachMap.clear();

        for (int i = 0, size = mApprovalEditor.getEditAttachmentses().size(); i < size; i++) {
            EditAttachments editAttachments = mApprovalEditor.getEditAttachmentses().get(i);
            ArrayList<AttachmentDTO> attachments = editAttachments.getAttachments();
            if (CollectionUtils.isNotEmpty(attachments)) {
                // The field's total is added to the counter before its uploads are started, so a
                // completion callback counts down from a value that includes them.
                mAttachmentCount += attachments.size();
                for (AttachmentDTO attachmentDTO : attachments) {
                    // A random UUID hash is the request id that ties the upload callback back to
                    // mAttachMap and mFileNames.
                    int id = UUID.randomUUID().hashCode();
                    String contentUri = attachmentDTO.getContentUri();
                    UploadRequest request = new UploadRequest(this, contentUri, this);
                    request.setId(id);
                    mAttachMap.put(id, attachmentDTO);
                    // The content URI is treated as a file path only to take its last segment as
                    // the file name.
                    File f = new File(contentUri);
                    mFileNames.put(id, f.getName());
                    request.call();
                }
                list.add(true);
            } else {
                list.add(false);
            }
        }

        // File fields are handled the same way as attachment fields; both feed the same counter
        // and maps.
        for (int i = 0, size = mApprovalEditor.getEditFiles().size(); i < size; i++) {
            EditFile editFile = mApprovalEditor.getEditFiles().get(i);
            ArrayList<AttachmentDTO> attachments = editFile.getAttachments();
            if (CollectionUtils.isNotEmpty(attachments)) {
                mAttachmentCount += attachments.size();
                for (AttachmentDTO attachmentDTO : attachments) {
                    int id = UUID.randomUUID().hashCode();
                    String contentUri = attachmentDTO.getContentUri();
                    UploadRequest request = new UploadRequest(this, contentUri, this);
                    request.setId(id);
                    mAttachMap.put(id, attachmentDTO);
                    File file = new File(contentUri);
                    mFileNames.put(id, file.getName());
                    request.call();
                }
                list.add(true);
            } else {
                list.add(false);
            }
        }

        // Example: two empty image fields and one file field with 2 files give [false, false,
        // true]. The method returns true with mAttachmentCount at 2, so commit waits for both
        // uploads.
        return list.contains(true);
    }

    //提交所有“申请表单”数据
    private void commit() {
        // Runs either straight from confirm when nothing needs uploading, or from the last
        // onUploadComplete, so mAttachments is complete by the time getFormInput reads it.
        PostApprovalFormCommand cmd = new PostApprovalFormCommand();
        cmd.setApprovalId(mApprovalId);
        cmd.setValues(getFormInput());

        PostApprovalFormRequest request = new PostApprovalFormRequest(this, cmd);
        request.setId(REST_ID_POST_APPROVAL_FORM);
        request.setRestCallback(this);
        executeRequest(request.call());
    }
    //endregion

    //region get form input
    // 获取“申请表单”的表单数据
    private List<PostApprovalFormItem> getFormInput() {
        // Items are appended in this order: single-line texts, multi-line texts, images, then
        // files. Each field's name and type come from the JSON GeneralFormFieldDTO stored as the
        // view's tag.
        List<PostApprovalFormItem> items = new ArrayList<>();
        //基础的文本
        for (int i = 0, size = mApprovalEditor.getEditTextInputs().size(); i < size; i++) {
            EditTextInput editTextInput = mApprovalEditor.getEditTextInputs().get(i);
            // A non-empty text becomes a text value serialized to JSON and stored as the item's
            // field value.
            if (!TextUtils.isEmpty(editTextInput.getString())) {
                GeneralFormFieldDTO dto = GsonHelper.fromJson(editTextInput.getTag(), GeneralFormFieldDTO.class);
                PostApprovalFormItem item = new PostApprovalFormItem();
                item.setFieldName(dto.getFieldName());
                PostApprovalFormTextValue value = new PostApprovalFormTextValue();
                value.setText(editTextInput.getString());
                item.setFieldValue(GsonHelper.toJson(value));
                item.setFieldType(dto.getFieldType());
                items.add(item);
            } else {
                // An empty text field is still posted in one case only: its name matches the
                // SOURCE_ID code ignoring case and mSourceId is above 0. Example: with sourceId 42
                // the hidden field is posted with text "42".
                GeneralFormFieldDTO dto = GsonHelper.fromJson(editTextInput.getTag(), GeneralFormFieldDTO.class);
                String fieldName = dto.getFieldName();
                if (fieldName == null) {
                    continue;
                }
                if(!GeneralFormDataSourceType.SOURCE_ID.getCode().equalsIgnoreCase(fieldName)){
                    continue;
                }
                if(mSourceId <= 0) {
                    continue;
                }

                PostApprovalFormItem item = new PostApprovalFormItem();
                item.setFieldName(fieldName);
                PostApprovalFormTextValue value = new PostApprovalFormTextValue();
                value.setText(mSourceId + "");
                item.setFieldValue(GsonHelper.toJson(value));
                item.setFieldType(dto.getFieldType());
                items.add(item);
            }
        }

        //描述
        for (int i = 0, size = mApprovalEditor.getEditTexts().size(); i < size; i++) {
            EditTextMultiLineInput editTextInput = mApprovalEditor.getEditTexts().get(i);
            // Empty multi-line fields are left out entirely, with no source-id fallback.
            if (TextUtils.isEmpty(editTextInput.getString())) {
                continue;
            }

            GeneralFormFieldDTO dto = GsonHelper.fromJson(editTextInput.getTag(), GeneralFormFieldDTO.class);
            PostApprovalFormItem item = new PostApprovalFormItem();
            item.setFieldName(dto.getFieldName());
            PostApprovalFormTextValue value = new PostApprovalFormTextValue();
            value.setText(editTextInput.getString());
            item.setFieldValue(GsonHelper.toJson(value));
            item.setFieldType(dto.getFieldType());
            items.add(item);
        }

        //图片和文件
        Map<String, PostApprovalFormImageValue> imageValueMap = new HashMap<>();
        Map<String, PostApprovalFormFileValue> formFileValueMap = new HashMap<>();
        if (mAttachments != null) {
            for (AttachmentInfo attachment : mAttachments) {
                // Uploads with no content type are skipped; content types other than IMAGE and
                // FILE match no case in the switch and are dropped as well.
                if (TextUtils.isEmpty(attachment.contentType)) {
                    continue;
                }

                switch (FieldContentType.fromCode(attachment.contentType)) {
                    case IMAGE:
                        PostApprovalFormImageValue imageValue = imageValueMap.get(attachment.targetFieldName);
                        if (imageValue == null) {
                            imageValue = new PostApprovalFormImageValue();
                            imageValue.setUris(new ArrayList<>());
                            imageValueMap.put(attachment.targetFieldName, imageValue);
                        }
                        // Image values keep only the server URI returned by the upload.
                        imageValue.getUris().add(attachment.file.getUri());
                        break;
                    case FILE:
                        PostApprovalFormFileValue fileValue = formFileValueMap.get(attachment.targetFieldName);
                        if (fileValue == null) {
                            fileValue = new PostApprovalFormFileValue();
                            fileValue.setFiles(new ArrayList<PostApprovalFormFileDTO>());
                            fileValue.setUrls(new ArrayList<String>());
                            formFileValueMap.put(attachment.targetFieldName, fileValue);
                        }
                        // File values keep the file DTO (URI and name) and the download URL in two
                        // parallel lists, so index i in both refers to the same upload.
                        fileValue.getFiles().add(attachment.file);
                        fileValue.getUrls().add(attachment.url);
                        break;
                }
            }
        }

        // Field order within the image and file items follows HashMap iteration and is not fixed.
        for (String fieldName : imageValueMap.keySet()) {
            PostApprovalFormItem item = new PostApprovalFormItem();
            item.setFieldName(fieldName);
            item.setFieldValue(GsonHelper.toJson(imageValueMap.get(fieldName)));
            item.setFieldType(GeneralFormFieldType.IMAGE.getCode());
            items.add(item);
        }
        for (String fieldName : formFileValueMap.keySet()) {
            PostApprovalFormItem item = new PostApprovalFormItem();
            item.setFieldName(fieldName);
            item.setFieldValue(GsonHelper.toJson(formFileValueMap.get(fieldName)));
            item.setFieldType(GeneralFormFieldType.FILE.getCode());
            items.add(item);
        }

        return items;
    }
    //endregion

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        // Both branches share this callback and are told apart by the request id set before
        // sending.
        switch (request.getId()) {
            case REST_ID_GET_TEMPLATE_BY_APPROVAL_ID:
                GetTemplateByApprovalIdRestResponse templateRestResponse = (GetTemplateByApprovalIdRestResponse) response;
                GetTemplateByApprovalIdResponse templateResponse = templateRestResponse.getResponse();
                // A missing response or missing form fields leaves the content layout empty.
                // Either way the scene below still switches to LOADING_SUCCESS.
                if (templateResponse == null) {
                    //TODO: no data
                } else if (templateResponse.getFormFields() == null) {
                    //未设置表单

                } else {
                    boolean success = mApprovalEditor.inflateLayout(mContentLayout, templateResponse, this);
                    // If ApprovalEditor cannot build every field, the unsupported notice is shown
                    // beneath whatever was inflated.
                    if (!success) {
                        mTvUnsupport.setVisibility(View.VISIBLE);
                    }
                }
                // 更新UI状态
                UiSceneView.UiScene uiScene = mUiSceneView.getCurrentUiScene();
                if (uiScene != UiSceneView.UiScene.LOADING_SUCCESS) {
                    mUiSceneView.updateUIStatus(UiSceneView.UiScene.LOADING_SUCCESS);
                }
                break;
            case REST_ID_POST_APPROVAL_FORM:
                // The button and progress are restored before navigation. The post response is
                // read as a GetTemplateByApprovalIdResponse for the flow case id and module id.
                mTvConfirm.updateState(1);
                hideProgress();
                PostApprovalFormRestResponse createRestResponse = (PostApprovalFormRestResponse) response;
                GetTemplateByApprovalIdResponse createResponse = createRestResponse.getResponse();

                Long caseId = createResponse.getFlowCaseId();
                Long moduleId = createResponse.getModuleId();

                // Opens the workflow detail for the new case as the applier, then finishes, so
                // going back does not return to the filled form.
                Route route = new Route.Builder(mActivity)
                        .path("zl://workflow/detail")
                        .withParam("flowCaseId", caseId)
                        .withParam("flowUserType", FlowUserType.APPLIER.getCode())
                        .withParam("moduleId", moduleId)
                        .build();

                com.taltevo.android.router.Router.open(route);
                finish();

                break;
        }
        return true;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errorCode, String message) {

        // Only a failed post restores the button. Error code 10001 from either request switches to
        // the EMPTY scene, which lets back exit without the dialog.
        switch (request.getId()) {
            case REST_ID_POST_APPROVAL_FORM:
                mTvConfirm.updateState(1);
                hideProgress();
                break;
        }
        if (errorCode == 10001) {
            mUiSceneView.updateUIStatus(UiSceneView.UiScene.EMPTY);
        }

        return false;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState restState) {
        // A post that quits, rather than failing, must also restore the submit button and
        // progress, or the form would stay locked.
        switch (restState) {
            case RUNNING:
                break;
            case QUIT:
                switch (request.getId()) {
                    case REST_ID_POST_APPROVAL_FORM:
                        mTvConfirm.updateState(1);
                        hideProgress();
                        break;
                }
                break;
        }
    }

    @Override
    public void onUploadComplete(UploadRequest request, UploadRestResponse response) {
        // Uploads not started by the current attachTransaction are ignored. The decrement is
        // synchronized on the activity.
        if (mAttachMap != null && mAttachMap.containsKey(request.getId())) {
            synchronized (this) {
                mAttachmentCount--;
            }
            // The field name comes from the source DTO's metadata and the content type from the
            // same DTO. The URI and URL come from the upload response, and the name from
            // mFileNames.
            AttachmentInfo attachment = new AttachmentInfo();
            attachment.targetFieldName = mAttachMap.get(request.getId()).getMetadata();
            attachment.contentType = mAttachMap.get(request.getId()).getContentType();
            attachment.file.setUri(response.getResponse().getUri());
            attachment.file.setFileName(mFileNames.get(request.getId()));
            attachment.url = response.getResponse().getUrl();
            mAttachments.add(attachment);

            boolean needPostUri = false;
            // Only IMAGE or FILE content types qualify for mPostUri.
            if (mAttachMap.get(request.getId()).getContentType().equals(FieldContentType.IMAGE.getCode())) {
                needPostUri = true;
            } else if (mAttachMap.get(request.getId()).getContentType().equals(FieldContentType.FILE.getCode())) {
                needPostUri = true;
            }

            // Once mPostUri holds a value, later uploads never replace it.
            if (mPostUri != null) {
                //ignore
            } else {
                if (!needPostUri) {
                    //ignore
                } else {
                    mPostUri = response.getResponse().getUri();
                }
            }

            //此数据要到附件都上传完成后，进行提交
            if (0 == mAttachmentCount) {
                commit();
            }
        }
    }

    @Override
    public void onUploadFailed(UploadRequest request, String error) {
        // The counter is not decremented, so commit never runs for this submission. The next
        // confirm resets the counters and uploads every attachment again.
        mTvConfirm.updateState(1);
        hideProgress();
    }

    @Override
    public void onRequest(OnRequestListener listener, Intent intent, int requestCode) {

        // The listener is stored before the permission check. With storage permission the activity
        // starts. If storage and camera are both missing, storage and camera permissions are
        // requested with code 1 and nothing is started. If camera is granted but storage is not,
        // the activity still starts.
        mOnRequestListener = listener;
        if (PermissionUtils.hasPermissionForStorage(this)) {
            startActivityForResult(intent, requestCode);
        } else if (!PermissionUtils.hasPermissionForCamera(this)) {
            PermissionUtils.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA},
                    null, null, 1);
        } else {
            startActivityForResult(intent, requestCode);
        }

    }

    // Holds one finished upload until getFormInput groups it. The file DTO is created in the
    // constructor, so onUploadComplete can set its URI and name directly.
    class AttachmentInfo {
        String targetFieldName;
        PostApprovalFormFileDTO file;
        String contentType;
        String url;

        AttachmentInfo() {
            file = new PostApprovalFormFileDTO();
        }
    }
}
