/*
 * Lets the user report a repair task as done by entering text and optional attachments, then
 * sending a complete-task command. A click runs upload, which checks the trimmed text, puts the
 * button into its busy state and calls attachTransaction to start one UploadRequest per
 * attachment; with no attachments the command is sent at once. Each matching onUploadComplete adds
 * a descriptor and lowers a pending counter, and the completion that brings it to zero sends the
 * command with all descriptors. Success returns RESULT_OK and finishes; an upload or request
 * failure resets the button so the user can retry. Editor views start their own activities through
 * onRequest, and the next result goes back to the stored listener once.
 */
package com.taltevo.android.plugin.propertyrepair;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.taltevo.android.R;
import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.base.OnRequest;
import com.taltevo.android.developer.ELog;
import com.taltevo.android.editor.EditAttachments;
import com.taltevo.android.editor.EditText;
import com.taltevo.android.editor.post.PostEditorOfDefault;
import com.taltevo.android.entity.EntityHelper;
import com.taltevo.android.manager.ToastManager;
import com.taltevo.android.vendor.modual.propertyrepairflow.rest.CompleteTaskRequest;
import com.taltevo.android.sdk.widget.MildClickListener;
import com.taltevo.android.sdk.widget.SubmitButton;
import com.taltevo.android.tools.PermissionUtils;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.tools.ValidatorUtil;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.UploadRequest;
import com.taltevo.android.volley.vendor.UploadRestCallback;
import com.taltevo.android.volley.vendor.response.UploadRestResponse;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.forum.AttachmentDTO;
import com.taltevo.rest.forum.PostContentType;
import com.taltevo.rest.pmtask.AttachmentDescriptor;
import com.taltevo.rest.pmtask.CompleteTaskCommand;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * Serves as the request host for the editor views, as the permission listener, and as the callback
 * for every attachment upload it starts.
 */
public class ReportTaskActivity extends BaseFragmentActivity implements OnRequest,
        PermissionUtils.PermissionListener, UploadRestCallback {
    /**
     * Extra keys shared by both launchers and parseArguments.
     */
    private static final String INTENT_TASK_ID = "task_id";
    private static final String INTENT_OWNER_TYPE = "owner_type";
    private static final String INTENT_OWNER_ID = "owner_id";

    private LinearLayout mContentLayout;
    private EditText mEditText;
    private EditAttachments mEditAttachments;
    private SubmitButton mReportBtn;

    private long mTaskId;
    private long mOwnerId;
    private String mOwnerType;
    /**
     * Trimmed text captured at click time and reused when the last upload finishes, so edits made
     * during uploads do not change what is sent.
     */
    private String mInputContent;

    private OnRequestListener onRequestListener;

    /**
     * The context is cast to Activity for the transition, so a non-Activity context throws
     * ClassCastException after the activity has already been started.
     */
    public static void actionActivity(Context context, long taskId, long ownerId, String ownerType) {
        Intent intent = new Intent(context, ReportTaskActivity.class);
        intent.putExtra(INTENT_TASK_ID, taskId);
        intent.putExtra(INTENT_OWNER_ID, ownerId);
        intent.putExtra(INTENT_OWNER_TYPE, ownerType);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.activity_open_enter,
                R.anim.activity_open_exit);
    }

    /**
     * After a successful report the caller gets RESULT_OK for requestCode in its onActivityResult.
     */
    public static void actionActivityForResult(Activity activity, long taskId,
                                               long ownerId, String ownerType, int requestCode) {
        Intent intent = new Intent(activity, ReportTaskActivity.class);
        intent.putExtra(INTENT_TASK_ID, taskId);
        intent.putExtra(INTENT_OWNER_ID, ownerId);
        intent.putExtra(INTENT_OWNER_TYPE, ownerType);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.activity_open_enter,
                R.anim.activity_open_exit);

    }



    private final String TAG = ReportTaskActivity.class.getSimpleName();
    /**
     * Number of uploads still pending in the current batch.
     */
    private int mAttacmentCount = 0;
    /**
     * Maps each upload's random id to its source attachment, so a completion can look up the
     * content type; ids not in the map are ignored.
     */
    private HashMap<Integer, AttachmentDTO> mAttachMap = new HashMap<>();
    /**
     * Descriptors built from finished uploads, sent with the complete-task command.
     */
    private List<AttachmentDescriptor> mAttachments = new ArrayList<>();
    /**
     * Remote URI of the first image attachment that finished uploading.
     */
    private String mPostUri = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_task);
        setTitle("上报");

        parseArguments();

        initView();
    }

    private void initView(){
        mContentLayout = (LinearLayout) findViewById(R.id.layout_content);
        mReportBtn = (SubmitButton) findViewById(R.id.btn_report);
        // Groups both edit views; their views are inflated and added to mContentLayout by hand
        // below.
        PostEditorOfDefault mPostUI = new PostEditorOfDefault(this);

        mEditText = new EditText(1, "edit1", "请输入服务具体内容，必填");
        mEditText.setOnEditViewRequest(this);
        mPostUI.addEditView(mEditText);

        mEditAttachments = new EditAttachments("attachments");
        mEditAttachments.setAudioEnable(false);
        mEditAttachments.setOnEditViewRequest(this);
        mPostUI.addEditView(mEditAttachments);

        // Order of addView puts the text field above the attachment picker.
        mContentLayout.addView(mEditText.getView(LayoutInflater.from(this), mContentLayout));
        mContentLayout.addView(mEditAttachments.getView(LayoutInflater.from(this), mContentLayout));

        mReportBtn.setOnClickListener(new MildClickListener() {
            @Override
            public void onMildClick(View view) {
                upload();
            }
        });

        // Applies a length limit of 100 to the text field through ValidatorUtil.
        ValidatorUtil.lengthFilter(TaltevoApp.getContext(), mEditText.getEditText(), 100, "最多输入50字");

        // Keep the input on a single line by stripping any line breaks.
        mEditText.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // setText fires afterTextChanged again, but the second pass finds no newline, so
                // it stops; for example "ab\ncd" becomes "abcd" with the cursor at 4.
                String str = s.toString();
                if (str.contains("\n")) {
                    String string = str.replaceAll("\n", "");
                    mEditText.getEditText().setText(string);
                    mEditText.getEditText().setSelection(string.length());
                }
            }
        });
    }

    /**
     * Without extras the ids stay 0 and the owner type stays null.
     */
    private void parseArguments() {
        Bundle args = getIntent().getExtras();
        if (args == null) {
            return;
        }

        mTaskId = args.getLong(INTENT_TASK_ID, 0);
        mOwnerId = args.getLong(INTENT_OWNER_ID, 0);
        mOwnerType = args.getString(INTENT_OWNER_TYPE);
    }

    final void upload(){
        // Trimming makes input of only whitespace count as empty.
        mInputContent = mEditText.getEditText().getText().toString().trim();
        if(Utils.isNullString(mInputContent)){
            ToastManager.showToastShort(this, "输入内容不能为空");
            return;
        }

        // State 2 is the same state used while the request is RUNNING; it is set before uploads
        // start.
        mReportBtn.updateState(2);
        // When uploads were started, the command is sent later from onUploadComplete instead of
        // here.
        if(!attachTransaction()){
            requestCompleteTask(mInputContent);
        }
    }

    private void requestCompleteTask(String content){
        if(content == null){
            return;
        }

        CompleteTaskCommand cmd = new CompleteTaskCommand();
        cmd.setOwnerType(mOwnerType);
        // Organization id comes from the current entity context, not from the intent.
        cmd.setOrganizationId(EntityHelper.getEntityContextId());
        cmd.setOwnerId(mOwnerId);
        cmd.setId(mTaskId);
        cmd.setContent(content);
        // Carries the descriptors collected by onUploadComplete.
        cmd.setAttachments(mAttachments);


        CompleteTaskRequest request = new CompleteTaskRequest(this, cmd);
        request.setRestCallback(new RestCallback() {
            @Override
            public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
                // On success the button returns to state 1, the result is set, and the activity
                // closes.
                mReportBtn.updateState(1);
                ToastManager.showToastShort(ReportTaskActivity.this, "上传成功!");
                setResult(RESULT_OK, null);
                finish();
                return true;
            }

            @Override
            public boolean onRestError(RestRequestBase request, int errorCode, String restApi) {
                // On error the activity stays open with the button reset, so the user can press it
                // again.
                mReportBtn.updateState(1);
                ToastManager.showToastShort(ReportTaskActivity.this, "上传失败!");
                return false;
            }

            @Override
            public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
                // Keeps the button in step with the request: RUNNING shows state 2, DONE and QUIT
                // show state 1.
                switch (state) {
                    case RUNNING:
                        mReportBtn.updateState(2);
                        break;
                    case DONE:
                    case QUIT:
                        mReportBtn.updateState(1);
                        break;
                }
            }
        });

        executeRequest(request.call());
    }

    private boolean attachTransaction(){
        // Returns false for a null or empty list so upload sends the command directly.
        ArrayList<AttachmentDTO> list = mEditAttachments.getAttachments();
        if(list == null){
            return false;
        }

        int size = list.size();
        if(size == 0){
            return false;
        }

        // Resets the previous batch before starting a new one.
        mAttachments.clear();
        mPostUri = null;
        // The counter is set to the full batch size before the first upload starts; with 3
        // attachments it goes 3, 2, 1, 0 and only the third completion sends the command.
        mAttacmentCount = size;
        mAttachMap.clear();
        for (AttachmentDTO attachment : list) {
            // Hash of a random UUID, used only to match a response to its attachment.
            int id = UUID.randomUUID().hashCode();
            mAttachMap.put(id, attachment);
            UploadRequest uploadRequest = new UploadRequest(this,
                    attachment.getContentUri(), this);
            uploadRequest.setId(id);
            uploadRequest.call();
        }

        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The listener is used once and cleared, so later results fall through to super.
        if (onRequestListener != null) {
            onRequestListener.onActivityResult(requestCode, resultCode, data);
            onRequestListener = null;
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // Asks for confirmation; the positive button finishes, the negative one just closes the
        // dialog.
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
                }).create();
        dialog.show();
    }

    @Override
    public void onRequest(OnRequestListener onRequestListener, Intent intent, int requestCode) {
        // Stored before launching so onActivityResult can route the result to the right editor
        // view.
        this.onRequestListener = onRequestListener;
        // With storage granted the intent starts at once; without camera all three permissions are
        // asked; with camera only, an image-capture intent still starts; otherwise storage
        // permissions are asked. In the branches that ask for permissions, the intent is not
        // started.
        if (PermissionUtils.hasPermissionForStorage(this)) {
            startActivityForResult(intent, requestCode);
        } else if (!PermissionUtils.hasPermissionForCamera(this)) {
            PermissionUtils.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, null, null, 1);
        } else if (MediaStore.ACTION_IMAGE_CAPTURE.equals(intent.getAction())) {
            startActivityForResult(intent, requestCode);
        } else {
            PermissionUtils.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, null, null, 1);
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
        // A null response resets the button and returns without lowering the counter.
        if(response == null){
            mReportBtn.updateState(1);
            return;
        }

        if(mAttachMap == null){
            return;
        }

        // Skips responses whose id is not in the current batch, for example after onUploadFailed
        // cleared the map.
        if(!mAttachMap.containsKey(request.getId())){
            return;
            // got a wrong response.
        }

        // The decrement is done while holding the activity's lock.
        synchronized (this) {
            mAttacmentCount--;
        }

        AttachmentDescriptor descriptor = new AttachmentDescriptor();
        descriptor.setContentType(mAttachMap.get(request.getId()).getContentType());
        descriptor.setContentUri(response.getResponse().getUri());
        mAttachments.add(descriptor);

        // Only the first completed image upload sets mPostUri.
        if (mPostUri == null && mAttachMap.get(request.getId()).getContentType()
                .equals(PostContentType.IMAGE.getCode())) {
            mPostUri = response.getResponse().getUri();
            ELog.e(TAG, "mPostUri = " + mPostUri);
        }

        // Only the completion that brings the counter to zero goes on to send the command.
        if(mAttacmentCount != 0){
            return;
        }

        requestCompleteTask(mInputContent);
    }

    @Override
    public void onUploadFailed(UploadRequest request, String restApi) {
        // Clears all batch state, so later completions from the same batch are dropped by the id
        // check and the next click starts a fresh batch.
        hideProgress();
        mAttachMap.clear();
        mAttachments.clear();
        mAttacmentCount = 0;
        mPostUri = null;
        ToastManager.showToastShort(this, getString(R.string.upload_failed));
        mReportBtn.updateState(1);
    }
}
