/*
 * Builds a service-application form from a server template and submits it. onCreate reads a JSON
 * ServiceAllianceDTO and a type from the intent, then requests the template for the DTO's
 * templateType. The template response adds a text input, image-attachment picker or file picker
 * for each field and records them in editTexts, editAttachmentses and editFiles. On confirm,
 * upload() validates every widget and starts an upload for each chosen attachment;
 * onUploadComplete counts them down and calls commit() after the last one, or commit() runs at
 * once when nothing was chosen. isLoading and the button state block a second submission until
 * success, error or quit resets them.
 */
package com.taltevo.android.vendor.modual.servicealliance;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.taltevo.android.R;
import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.base.OnRequest;
import com.taltevo.android.cache.UserCacheSupport;
import com.taltevo.android.developer.ELog;
import com.taltevo.android.editor.EditAttachments;
import com.taltevo.android.editor.EditFile;
import com.taltevo.android.editor.EditGapLine;
import com.taltevo.android.editor.EditTextInput;
import com.taltevo.android.editor.EditVerticalDivider;
import com.taltevo.android.editor.post.PostEditorOfDefault;
import com.taltevo.android.entity.EntityHelper;
import com.taltevo.android.manager.ToastManager;
import com.taltevo.android.sdk.widget.MildClickListener;
import com.taltevo.android.sdk.widget.SubmitTextView;
import com.taltevo.android.tools.PermissionUtils;
import com.taltevo.android.tools.StaticUtils;
import com.taltevo.android.vendor.modual.servicealliance.rest.AddCustomRequest;
import com.taltevo.android.vendor.modual.servicealliance.rest.GetCustomRequestTemplateRequest;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.UploadRequest;
import com.taltevo.android.volley.vendor.UploadRestCallback;
import com.taltevo.android.volley.vendor.response.UploadRestResponse;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.approval.TrueOrFalseFlag;
import com.taltevo.rest.forum.AttachmentDTO;
import com.taltevo.rest.user.AddRequestCommand;
import com.taltevo.rest.user.FieldContentType;
import com.taltevo.rest.user.FieldDTO;
import com.taltevo.rest.user.FieldType;
import com.taltevo.rest.user.GetCustomRequestTemplateCommand;
import com.taltevo.rest.user.GetCustomRequestTemplateRestResponse;
import com.taltevo.rest.user.RequestAttachmentsDTO;
import com.taltevo.rest.user.RequestTemplateDTO;
import com.taltevo.rest.yellowPage.ServiceAllianceDTO;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.apache.commons.collections.CollectionUtils;

/**
 * Receives REST callbacks for the template and submission requests, upload callbacks for
 * attachments, and picker launch requests from the editor views it creates.
 */
public class ServiceAllianceApplyActivity extends BaseFragmentActivity implements RestCallback, OnRequest, UploadRestCallback{

    private static final String EXTRA_NAME_DATA = "data";
    private static final String EXTRA_NAME_TYPE = "type";
    private static final String TAG = ServiceAllianceApplyActivity.class.getSimpleName();
    /**
     * Request ids that onRestComplete and onRestError use to tell the submission apart from the
     * template load.
     */
    private static final int REQUEST_ADD_CUSTOM_REQUEST_ID = 999;
    private static final int REQUEST_GET_CUSTOM_REQUEST_TEMPLATE_ID = 1000;
    private LinearLayout mContentLayout;
    private EditGapLine mEditGapLine;
    private EditTextInput mEditText;
    private EditVerticalDivider mEditVerticalDivider;
    private EditAttachments mEditAttachments;
    private EditFile mEditFile;
    /**
     * Uploads still outstanding in the current attempt; commit() fires when onUploadComplete
     * brings it to zero.
     */
    private int mAttachmentCount = 0;
    private ServiceAllianceDTO mServiceAllianceDTO;
    private long mType;
    /**
     * Maps each upload request id (the hash of a random UUID) to its attachment, so
     * onUploadComplete can recover the metadata and content type of the file that finished.
     */
    private HashMap<Integer, AttachmentDTO> mAttachMap = new HashMap<Integer, AttachmentDTO>();
    /**
     * Uploaded attachment records sent with the submission; filled by onUploadComplete and emptied
     * at the start of each attempt or on failure.
     */
    private List<RequestAttachmentsDTO> mAttachments = new ArrayList<>();
    /**
     * Uri of the first image or file upload to finish in the current attempt; it is only logged
     * here.
     */
    private String mPostUri = null;
    private PostEditorOfDefault mEditor;
    private SubmitTextView mTvConfirm;
    /**
     * True from upload() starting a submission until success, error or quit; the click handler
     * checks it to block a second submission.
     */
    boolean isLoading;

    /**
     * The three widget lists hold the form controls in template order; upload() validates them and
     * commit() and attachTransaction() read their values.
     */
    private List<EditTextInput> editTexts = new ArrayList<>();
    private List<EditAttachments> editAttachmentses = new ArrayList<>();
    private List<EditFile> editFiles = new ArrayList<>();

    /**
     * Editor view that last asked to launch an activity; it receives the next activity result
     * exactly once.
     */
    private OnRequestListener mOnRequestListener;

    /**
     * data must be the JSON of a ServiceAllianceDTO, which parseArguments parses; type is passed
     * through unchanged as the type of the submitted command.
     */
    public static void actionActivity(Context context, String data,long type) {
        Intent intent = new Intent(context, ServiceAllianceApplyActivity.class);
        intent.putExtra(EXTRA_NAME_DATA, data);
        intent.putExtra(EXTRA_NAME_TYPE, type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.service_alliance_apply);
        // Views must exist before loadData(), because the template response adds widgets to
        // mContentLayout and mEditor; parseArguments() must also precede loadData(), which reads
        // mServiceAllianceDTO.
        initView();
        initListener();
        parseArguments();
        loadData();
    }

    private void initView() {
        mContentLayout = (LinearLayout) findViewById(R.id.layout_content);
        mTvConfirm = (SubmitTextView) findViewById(R.id.tv_confirm);
        mEditor = new PostEditorOfDefault(this);
    }

    private void initListener() {
        mTvConfirm.setOnClickListener(mMildClickListener);
    }

    private void parseArguments(){
        Intent intent = getIntent();
        String data = intent.getStringExtra(EXTRA_NAME_DATA);
        mServiceAllianceDTO = GsonHelper.fromJson(data, ServiceAllianceDTO.class);
        // Falls back to 0 when the caller supplied no type extra.
        mType =intent.getLongExtra(EXTRA_NAME_TYPE,0);
    }

    private void loadData(){
        getCustomRequestTemplate(mServiceAllianceDTO.getTemplateType());
    }

    /**
     * Validation stops at the first widget whose checkValid fails, so nothing is uploaded or sent
     * for an invalid form.
     */
    final  void upload(){

        for (EditTextInput input : editTexts) {
            if (!input.checkValid()) {
                return;
            }
            if (!TextUtils.isEmpty(input.getString())) {
                // Parses the field definition back from the input's tag to learn whether the field
                // is numeric.
                FieldDTO fieldDTO = GsonHelper.fromJson(input.getTag(), FieldDTO.class);
                // A NUMBER or DECIMAL field holding text that BigDecimal cannot parse, such as
                // "12a" or only spaces, blocks the submission with a toast asking for a valid
                // number.
                if ((FieldType.NUMBER.getCode().equals(fieldDTO.getFieldType()) || FieldType.DECIMAL.getCode().equals(fieldDTO.getFieldType()))
                        && toJsonNumber(input.getString()) == null) {
                    ToastManager.showToastShort(this, "请输入有效的数字");
                    return;
                }
            }
        }

        for (EditAttachments editAttachments : editAttachmentses) {
            if (!editAttachments.checkValid()) {
                return;
            }
        }

        for (EditFile editFile : editFiles) {
            if (!editFile.checkValid()) {
                return;
            }
        }
        showProgress(getString(R.string.uploading));
        // State 2 marks the button as submitting; every path that ends or abandons the submission
        // sets it back to 1.
        mTvConfirm.updateState(2);
        isLoading = true;
        // attachTransaction returns true when at least one upload was queued; commit then waits
        // for onUploadComplete, otherwise it runs here straight away.
        boolean trans = attachTransaction();
        if(!trans){
            commit();
        }
    }

    /**
     * Hand-builds a flat JSON object keyed by field name, leaving out empty inputs, so a field
     * left blank is absent from requestJson rather than empty. Example: NUMBER field "age" holding
     * "007" and STRING field "note" holding say "hi" give {"age":7,"note":"say \"hi\""}.
     */
    private void commit() {

        EditTextInput textInput;
        FieldDTO fieldDTO;
        StringBuffer buffer = new StringBuffer();
        buffer.append("{");
        for (int i = 0, size = editTexts.size(); i < size; i++) {
            textInput = editTexts.get(i);

            if(TextUtils.isEmpty(textInput.getString())){
                continue;
            }

            fieldDTO = GsonHelper.fromJson(textInput.getTag(), FieldDTO.class);

            // Number and decimal values are written unquoted, as raw JSON numbers; upload() has
            // already checked that these entries parse as numbers.
            if(FieldType.NUMBER.getCode().equals(fieldDTO.getFieldType())||FieldType.DECIMAL.getCode().equals(fieldDTO.getFieldType())){
                buffer.append("\"" +fieldDTO.getFieldName()+ "\":" + toJsonNumber(textInput.getString())+",");
            }else {
                // serialize the value so quotes and backslashes are escaped
                buffer.append("\"" +fieldDTO.getFieldName()+ "\":" + GsonHelper.toJson(textInput.getString())+",");
            }
        }

        // Every entry ends with a comma, so the last comma is always the trailing one even when
        // values contain commas; with no entries the buffer is "{" and the result is "{}".
        if(buffer.toString().contains(",")){
            buffer.deleteCharAt(buffer.lastIndexOf(","));
        }
        buffer.append("}");
        // The owner type is fixed to "community", the creator organization comes from the current
        // entity context, and mAttachments is empty when nothing was uploaded.
        addCustomRequest(buffer.toString(), mServiceAllianceDTO.getTemplateType(), "community", mServiceAllianceDTO.getOwnerId(), mType, mServiceAllianceDTO.getCategoryId(), EntityHelper.getEntityContextId(), mServiceAllianceDTO.getId(), mAttachments);
    }

    /**
     * Returns the trimmed text as a plain decimal string, or null when it is not a number; for
     * example " 2.50 " gives "2.50", "1e3" gives "1000" and "abc" gives null. Callers pass only
     * non-empty strings.
     */
    private String toJsonNumber(String value) {
        try {
            return new BigDecimal(value.trim()).toPlainString();
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Sends the submission; the id makes onRestComplete treat its response as success, and
     * onRestError treats any failure as failed submission.
     */
    private void addCustomRequest(String requestJson, String templateType, String ownerType, Long ownerId, Long type, Long categoryId, Long creatorOrganizationId, Long serviceAllianceId, List<RequestAttachmentsDTO> attachments) {
        AddRequestCommand cmd = new AddRequestCommand();
        cmd.setRequestJson(requestJson);
        cmd.setTemplateType(templateType);
        cmd.setOwnerType(ownerType);
        cmd.setOwnerId(ownerId);
        cmd.setType(type);
        cmd.setCategoryId(categoryId);
        cmd.setCreatorOrganizationId(creatorOrganizationId);
        cmd.setServiceAllianceId(serviceAllianceId);
        cmd.setAttachments(attachments);

        AddCustomRequest request = new AddCustomRequest(this, cmd);
        request.setId(REQUEST_ADD_CUSTOM_REQUEST_ID);
        request.setRestCallback(this);
        executeRequest(request.call());
    }

    /**
     * 获取自定义信息
     * @param templateType
     */
    private void getCustomRequestTemplate(String templateType){
        // The response is handled in onRestComplete, where the form is built from the returned
        // field list.
        GetCustomRequestTemplateCommand cmd = new GetCustomRequestTemplateCommand();
        cmd.setTemplateType(templateType);
        GetCustomRequestTemplateRequest request = new GetCustomRequestTemplateRequest(this, cmd);
        request.setId(REQUEST_GET_CUSTOM_REQUEST_TEMPLATE_ID);
        request.setRestCallback(this);
        executeRequest(request.call());
    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        // Dispatches on the request id set when each request was built.
        switch (request.getId()){
            case REQUEST_ADD_CUSTOM_REQUEST_ID:
                // Successful submission: clears the loading state, opens the success screen and
                // finishes this activity.
                hideProgress();
                isLoading = false;
                ToastManager.showToastShort(this, "上传成功!");

                mTvConfirm.updateState(1);
                ServiceAllianceApplySuccessActivity.actionActivity(this);
                finish();
                break;

            case REQUEST_GET_CUSTOM_REQUEST_TEMPLATE_ID:
                // A null template, or one without fields, leaves the form empty; the title is set
                // only when a template was returned.
                RequestTemplateDTO requestTemplateDTO = ((GetCustomRequestTemplateRestResponse) response).getResponse();
                if(requestTemplateDTO==null){
                    break;
                }
                setTitle(requestTemplateDTO.getButtonTitle());
                if(!CollectionUtils.isNotEmpty(requestTemplateDTO.getDtos())){
                    break;
                }
                List<FieldDTO> fieldDTOs = requestTemplateDTO.getDtos();
                FieldDTO fieldDTO;
                for (int i = 0,size=fieldDTOs.size(); i <size; i++) {
                    fieldDTO = fieldDTOs.get(i);
                    String fieldContentType = fieldDTO.getFieldContentType();
                    // Fields with no content type are skipped, but i still advances, so the index
                    // given to each input is its position in the template list, not among inputs.
                    if(TextUtils.isEmpty(fieldContentType)){
                        continue;
                    }
                    switch (FieldContentType.fromCode(fieldContentType)) {
                        case TEXT:
                            String content = "";
                            String hint = "";
                            // A null or zero dynamic flag makes fieldDesc the hint; otherwise
                            // fieldDesc names a value to prefill. Example: flag 1 with "mobile"
                            // fills both content and hint with the user's first phone number,
                            // while an unknown name leaves both empty.
                            if (fieldDTO.getDynamicFlag() == null) {
                                hint = fieldDTO.getFieldDesc();
                            } else {
                                if (fieldDTO.getDynamicFlag().byteValue() == 0) {
                                    hint = fieldDTO.getFieldDesc();
                                } else {
                                    switch (fieldDTO.getFieldDesc()) {
                                        case "userName":
                                            content = UserCacheSupport.get(this).getNickName();
                                            break;
                                        case "organizationName":
                                            content = EntityHelper.getCurrentCommunityName();
                                            break;
                                        case "mobile":
                                            // Expects the cached user to have at least one phone
                                            // number.
                                            content = UserCacheSupport.get(this).getPhones().get(0);
                                            break;
                                        default:
                                            break;
                                    }
                                    hint = content;
                                }
                            }
                            // The input is built with the template index, the field serialized as
                            // JSON, the field name, display name, hint, prefilled content and the
                            // required flag.
                            mEditText = new EditTextInput(i, GsonHelper.toJson(fieldDTO), fieldDTO.getFieldName(), fieldDTO.getFieldDisplayName(), hint, content, isRequired(fieldDTO.getRequiredFlag()));
                            mEditText.setOnEditViewRequest(this);
                            mEditor.addEditView(mEditText);
                            mContentLayout.addView(mEditText.getView(LayoutInflater.from(this), mContentLayout));
                            // Registering the input in editTexts is what makes upload() validate
                            // it and commit() include it.
                            editTexts.add(mEditText);

                            String fieldType = fieldDTO.getFieldType();

                            // The keyboard follows the field type: DECIMAL allows a decimal point,
                            // NUMBER allows a sign, and types without a case keep the input's
                            // default.
                            if(!TextUtils.isEmpty(fieldType)){
                                switch (FieldType.fromCode(fieldType)) {
                                    case STRING:
                                        mEditText.getEditText().setInputType(InputType.TYPE_CLASS_TEXT);
                                        break;
                                    case DATETIME:
                                        mEditText.getEditText().setInputType(InputType.TYPE_CLASS_DATETIME);
                                        break;
                                    case DECIMAL:
                                        mEditText.getEditText().setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
                                        break;
                                    case NUMBER:
                                        mEditText.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
                                        break;
                                    default:
                                        break;
                                }
                            }
                            // A divider follows each text input in the editor's list of views.
                            mEditVerticalDivider = new EditVerticalDivider(null, true);
                            mEditor.addEditView(mEditVerticalDivider);
                            mEditVerticalDivider.getView(LayoutInflater.from(this), mContentLayout);
                            break;
                        // Each image field gets a 10dp gap line and then an attachment picker with
                        // audio disabled, titled and tagged with the field's display name.
                        case IMAGE:
                            mEditGapLine = new EditGapLine(null,StaticUtils.dpToPixel(10), false, false);
                            mEditor.addEditView(mEditGapLine);
                            mEditGapLine.getView(LayoutInflater.from(this), mContentLayout);
                            mEditAttachments = new EditAttachments("attachments", true, isRequired(fieldDTO.getRequiredFlag()));
                            mEditAttachments.setAudioEnable(false);
                            mEditAttachments.setOnEditViewRequest(this);
                            mEditor.addEditView(mEditAttachments);
                            mContentLayout.addView(mEditAttachments.getView(LayoutInflater.from(this), mContentLayout));
                            mEditAttachments.setTitle(fieldDTO.getFieldDisplayName());
                            mEditAttachments.setMetaData(fieldDTO.getFieldDisplayName());
                            editAttachmentses.add(mEditAttachments);

                            mEditVerticalDivider = new EditVerticalDivider(null, true);
                            mEditor.addEditView(mEditVerticalDivider);
                            mEditVerticalDivider.getView(LayoutInflater.from(this), mContentLayout);
                            break;
                        // Video and audio fields produce no widget.
                        case VIDEO:break;
                        case AUDIO:break;
                        // Each file field gets a divider and then a single-file picker, titled and
                        // tagged with the field's display name.
                        case FILE:
                            mEditVerticalDivider = new EditVerticalDivider(null, true);
                            mEditor.addEditView(mEditVerticalDivider);
                            mEditVerticalDivider.getView(LayoutInflater.from(this), mContentLayout);
                            mEditFile = new EditFile("category_file", true, isRequired(fieldDTO.getRequiredFlag()));
                            mEditFile.setOnEditViewRequest(this);
                            mEditor.addEditView(mEditFile);
                            mContentLayout.addView(mEditFile.getView(LayoutInflater.from(this), mContentLayout));
                            mEditFile.setTitle(fieldDTO.getFieldDisplayName());
                            mEditFile.setMetaData(fieldDTO.getFieldDisplayName());
                            editFiles.add(mEditFile);
                            break;
                        default:
                            break;
                    }

                }
                break;
            default:
                break;
        }

        // Returns true for every request id, including ones not handled here.
        return true;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errorCode, String errorDescription) {
        // A failed template load is silent and leaves the form empty; any other failure is the
        // submission, so the loading state is reset and a failure toast is shown.
        if(request.getId()!=REQUEST_GET_CUSTOM_REQUEST_TEMPLATE_ID){
            hideProgress();
            mTvConfirm.updateState(1);
            isLoading = false;
            ToastManager.showToastShort(this, "上传失败!");
        }
        return false;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
        // On QUIT the loading state is reset whichever request quit, the template load included.
        switch (state) {
            case QUIT:
                hideProgress();
                mTvConfirm.updateState(1);
                isLoading = false;
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequest(OnRequestListener listener, Intent intent, int requestCode) {
        mOnRequestListener = listener;
        // With storage permission held, the picker opens at once; if both storage and camera
        // permissions are missing, they are requested with code 1 and the picker does not open on
        // this call; if only storage is missing, the picker opens anyway.
        if(PermissionUtils.hasPermissionForStorage(this)){
            startActivityForResult(intent, requestCode);
        }else if(!PermissionUtils.hasPermissionForCamera(this)){
            PermissionUtils.requestPermissions(this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, null, null, 1);
        }else {
            startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Resets all per-attempt upload state, then starts an upload for every attachment in each
     * image picker and for the single file of each file picker. Example: image pickers holding 2
     * and 0 attachments plus one chosen file give a count of 3, attachValid [true, false, true],
     * and a true result.
     */
    private boolean attachTransaction() {
        List<Boolean> attachValid = new ArrayList<>();
        mAttachments.clear();
        mAttachMap.clear();
        mAttachmentCount = 0;
        mPostUri = null;

        for (int i = 0, size = editAttachmentses.size(); i < size; i++) {
            EditAttachments attachment = editAttachmentses.get(i);

            ArrayList<AttachmentDTO> attachments = attachment.getAttachments();

            if (CollectionUtils.isNotEmpty(attachments)) {
                // Adds the number of attachments in this group to the pending count before
                // queuing its uploads.
                mAttachmentCount += attachments.size();

                for (AttachmentDTO attachmentDTO : attachments) {
                    // The random key is both the map key and the request id, which is how
                    // onUploadComplete matches a response to its attachment.
                    int randomKey = UUID.randomUUID().hashCode();
                    mAttachMap.put(randomKey, attachmentDTO);
                    UploadRequest request = new UploadRequest(this, attachmentDTO.getContentUri(), this);
                    request.setId(randomKey);
                    request.call();
                }

                attachValid.add(true);

            } else {
                attachValid.add(false);
            }
        }
        for(int i = 0, size = editFiles.size(); i < size; i++) {
            EditFile editFile = editFiles.get(i);
            if(editFile.getAttachment() != null) {
                AttachmentDTO attachmentDTO = editFile.getAttachment();
                int randomKey = UUID.randomUUID().hashCode();
                mAttachmentCount++;
                mAttachMap.put(randomKey, attachmentDTO);
                UploadRequest request = new UploadRequest(this, attachmentDTO.getContentUri(), this);
                request.setId(randomKey);
                request.call();
                attachValid.add(true);
            } else {
                attachValid.add(false);
            }
        }
        // True only if at least one widget had something to upload.
        return attachValid.contains(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(mOnRequestListener != null){
            mOnRequestListener.onActivityResult(requestCode, resultCode, data);
            mOnRequestListener = null;
        }else{
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        AlertDialog dialog = new AlertDialog.Builder(this)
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
                .create();
        dialog.show();
    }

    private MildClickListener mMildClickListener = new MildClickListener() {
        @Override
        public void onMildClick(View v) {
            switch (v.getId()) {
                case R.id.tv_confirm:
                    // While a submission is running, another tap only shows the progress again
                    // instead of starting a second submission.
                    if (isLoading) {
                        showProgress(getString(R.string.uploading));
                        return;
                    }
                    upload();// upload post
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onUploadComplete(UploadRequest request, UploadRestResponse response) {
        // A null response counts as a failed upload: the loading state and button are reset
        // without a toast, and no submission follows.
        if (response == null) {
            // 上传失败
            hideProgress();
            mTvConfirm.updateState(1);
            isLoading = false;
            return;
        }

        if (mAttachMap == null) {
            return;
        }

        // Responses whose id is not in the map are ignored, such as uploads from an attempt that
        // onUploadFailed or a new attachTransaction has already cleared.
        if (mAttachMap.containsKey(request.getId())) {
            synchronized (this) {
                mAttachmentCount--;
            }

            RequestAttachmentsDTO requestAttachmentsDTO = new RequestAttachmentsDTO();
            // The uploaded record takes its target field name from the attachment's metadata, its
            // content type from the attachment, and its uri from the upload response url.
            requestAttachmentsDTO.setTargetFieldName(mAttachMap.get(request.getId()).getMetadata());
            requestAttachmentsDTO.setContentType(mAttachMap.get(request.getId()).getContentType());
            requestAttachmentsDTO.setContentUri(response.getResponse().getUrl());
            mAttachments.add(requestAttachmentsDTO);

            // Only image or file content types may set mPostUri, and only the first such upload to
            // finish sets it.
            boolean isFirstAttachment = false;
            if (mAttachMap.get(request.getId()).getContentType().equals(FieldContentType.IMAGE.getCode())) {
                isFirstAttachment = true;
            } else if (mAttachMap.get(request.getId()).getContentType().equals(FieldContentType.FILE.getCode())) {
                isFirstAttachment = true;
            }
            if (mPostUri == null) {
                if (isFirstAttachment) {
                    mPostUri = response.getResponse().getUri();
                    ELog.e(TAG, "mPostUri = " + mPostUri);
                }
            }
            // The submission is sent only after the last pending upload of this attempt has
            // returned.
            if (mAttachmentCount == 0) {
                commit();
            }
        }
    }

    @Override
    public void onUploadFailed(UploadRequest request, String error) {
        hideProgress();
        mTvConfirm.updateState(1);
        isLoading = false;
        mAttachMap.clear();
        mAttachments.clear();
        mAttachmentCount = 0;
        mPostUri = null;
        ToastManager.showToastShort(this, R.string.upload_failed);
    }

    /**
     * A null flag or any code other than TRUE means the field is optional.
     */
    private boolean isRequired(Byte flag) {
        if(flag == null) {
            return false;
        }
        switch (TrueOrFalseFlag.fromCode(flag)) {
            case TRUE:
                return true;
            case FALSE:
                return false;
            default:
                return false;
        }
    }
}
