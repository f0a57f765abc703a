/*
 * Collects a required text and optional picked attachments, then reports a repair task as complete
 * to the server. A click on the report button calls upload(), which either sends the complete-task
 * command at once or first starts one upload per attachment. Each successful upload callback turns
 * its attachment into a descriptor and lowers a shared counter, and the callback that brings it to
 * zero sends the command with all descriptors. An upload failure clears that shared batch state,
 * so callbacks still arriving from the same batch are ignored.
 */
package com.taltevo.android.vendor.modual.propertyrepairflow;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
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
import com.taltevo.android.sdk.widget.MildClickListener;
import com.taltevo.android.sdk.widget.SubmitButton;
import com.taltevo.android.tools.PermissionUtils;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.tools.ValidatorUtil;
import com.taltevo.android.vendor.modual.propertyrepairflow.rest.CompleteTaskRequest;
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
 * Implements OnRequest so the edit views can launch picker activities through this activity, and
 * implements UploadRestCallback to receive every attachment upload result.
 */
public class ReportTaskActivity extends BaseFragmentActivity implements OnRequest, PermissionUtils.PermissionListener, UploadRestCallback {
    private final String TAG = ReportTaskActivity.class.getSimpleName();
    private static final String INTENT_TASK_ID = "task_id";
    private static final String INTENT_OWNER_ID = "owner_id";
    private static final String INTENT_OWNER_TYPE = "owner_type";

    private SubmitButton mReportBtn;
    private EditText mEditText;
    private EditAttachments mEditAttachments;

    private OnRequestListener onRequestListener;

    private LinearLayout mContentLayout;

    /**
     * Number of uploads in the current batch that have not yet completed; the completion that
     * brings it to zero triggers the submit.
     */
    private int mAttacmentCount = 0;
    /**
     * Maps each upload request id to the picked attachment, so a callback can recover the content
     * type of the file it uploaded.
     */
    private HashMap<Integer, AttachmentDTO> mAttachMap = new HashMap<>();

    /**
     * Task id, owner id and owner type come from the launching intent; the ids fall back to 0 when
     * the extra is absent.
     */
    private long mTaskId;
    private long mOwnerId;
    private String mOwnerType;

    /**
     * Trimmed text saved by upload() so that the last upload callback can submit it later.
     */
    private String mInputContent;
    private List<AttachmentDescriptor> mAttachments = new ArrayList<>();  //上传成功后的附件uri信息链表
    /**
     * URI of the first uploaded image in the current batch; reset when a batch starts and when an
     * upload fails.
     */
    private String mPostUri = null;

    /**
     * The context is cast to Activity for the transition, so callers must pass an Activity.
     */
    public static void actionActivity(Context context, long taskId, long ownerId, String ownerType) {
        Intent intent = new Intent(context, ReportTaskActivity.class);
        intent.putExtra(INTENT_TASK_ID, taskId);
        intent.putExtra(INTENT_OWNER_ID, ownerId);
        intent.putExtra(INTENT_OWNER_TYPE, ownerType);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
    }

    /**
     * Use this variant when the caller needs to know about success, since a completed report sets
     * RESULT_OK before finishing.
     */
    public static void actionActivityForResult(Activity activity, long taskId, long ownerId, String ownerType, int requestId) {
        Intent intent = new Intent(activity, ReportTaskActivity.class);
        intent.putExtra(INTENT_TASK_ID, taskId);
        intent.putExtra(INTENT_OWNER_ID, ownerId);
        intent.putExtra(INTENT_OWNER_TYPE, ownerType);
        activity.startActivityForResult(intent, requestId);
        activity.overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_task);

        setTitle("上报");

        parseArguments();
        initView();
    }

    private void initView() {
        mContentLayout = (LinearLayout) findViewById(R.id.layout_content);
        mReportBtn = (SubmitButton) findViewById(R.id.btn_report);

        // Both edit views are registered with the editor, and their views are then inflated into
        // the content layout in order: text first, then attachments.
        PostEditorOfDefault divider = new PostEditorOfDefault(ReportTaskActivity.this);
        mEditText = new EditText(1, "edit1", "请输入服务具体内容，必填");
        mEditText.setOnEditViewRequest(this);
        divider.addEditView(mEditText);

        mEditAttachments = new EditAttachments("attachments");
        mEditAttachments.setAudioEnable(false);
        // Audio is disabled, and picker requests come back to onRequest here.
        mEditAttachments.setOnEditViewRequest(this);
        divider.addEditView(mEditAttachments);


        mContentLayout.addView(mEditText.getView(LayoutInflater.from(this), mContentLayout));
        mContentLayout.addView(mEditAttachments.getView(LayoutInflater.from(this), mContentLayout));


        mReportBtn.setOnClickListener(new MildClickListener() {
            @Override
            public void onMildClick(View v) {
                upload();
            }
        });

        ValidatorUtil.lengthFilter(TaltevoApp.getContext(), mEditText.getEditText(), 100, "最多输入50字");

        mEditText.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Calling setText re-enters this watcher, but the second pass finds no newline and
                // stops; for example, "ab\ncd" becomes "abcd" with the cursor at 4.
                String text = s.toString();
                if (text.contains("\n")) {
                    //过滤换行符
                    text = text.replaceAll("\n", "");
                    mEditText.getEditText().setText(text);
                    mEditText.getEditText().setSelection(text.length());
                }
            }
        });
    }

    private void parseArguments() {
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            mTaskId = bundle.getLong(INTENT_TASK_ID, 0);
            mOwnerId = bundle.getLong(INTENT_OWNER_ID, 0);
            mOwnerType = bundle.getString(INTENT_OWNER_TYPE);
        }

    }

    final void upload() {
        // Trimming means input made only of spaces counts as empty and is rejected.
        mInputContent = mEditText.getEditText().getText().toString().trim();
        if (Utils.isNullString(mInputContent)) {
            ToastManager.showToastShort(this, "输入内容不能为空");
            return;
        }

        // State 2 marks the button busy and state 1 restores it, matching the RUNNING and
        // DONE/QUIT handling in the request callback.
        mReportBtn.updateState(2);
        // A true result means uploads were started, and the submit is deferred to the last
        // onUploadComplete.
        if (!attachTransaction()) {
            //没有附件时直接提交用户内容
            requestCompleteTask(mInputContent);
        }


    }

    private void requestCompleteTask(String content) {
        if (content == null) return;

        CompleteTaskCommand command = new CompleteTaskCommand();
        command.setOwnerType(mOwnerType);
        command.setOrganizationId(EntityHelper.getEntityContextId());
        command.setOwnerId(mOwnerId);
        command.setId(mTaskId);
        command.setContent(content);
        // When there were no attachments this list was just cleared, so the command carries an
        // empty list.
        command.setAttachments(mAttachments);
        CompleteTaskRequest request = new CompleteTaskRequest(this, command);
        request.setRestCallback(new RestCallback() {
            @Override
            public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
                mReportBtn.updateState(1);
                ToastManager.showToastShort(ReportTaskActivity.this, "上传成功!");

                // Lets a caller that used actionActivityForResult see success; on error the
                // activity stays open so the user can retry.
                setResult(RESULT_OK, null);
                finish();
                return true;
            }

            @Override
            public boolean onRestError(RestRequestBase request, int errorCode, String errorMessage) {
                mReportBtn.updateState(1);
                ToastManager.showToastShort(ReportTaskActivity.this, "上传失败!");
                return false;
            }

            @Override
            public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState restState) {
                switch (restState) {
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
        this.executeRequest(request.call());
    }

    private boolean attachTransaction() {
        ArrayList<AttachmentDTO> attachmentDTOS = mEditAttachments.getAttachments();
        // With nothing picked, stale descriptors are cleared and the caller submits directly.
        if (attachmentDTOS == null || attachmentDTOS.size() == 0) {
            mAttachments.clear();
            return false;
        }

        mAttachments.clear();
        mPostUri = null;
        // The counter is set to the full batch size before any upload starts, so an early callback
        // cannot reach zero too soon.
        mAttacmentCount = attachmentDTOS.size();
        mAttachMap.clear();
        for (AttachmentDTO attachmentDTO : attachmentDTOS) {
            // The id ties the upload callback back to its attachment through mAttachMap.
            int requestId = UUID.randomUUID().hashCode();
            mAttachMap.put(requestId, attachmentDTO); //按请求id记录附件，供上传回调中对应查找
            UploadRequest attachRequest = new UploadRequest(this, attachmentDTO.getContentUri(), this);
            attachRequest.setId(requestId);
            // All uploads run at once, so mAttachments ends up in completion order rather than
            // pick order.
            attachRequest.call();
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The listener set in onRequest handles one result and is then cleared, so later results
        // fall through to the base class.
        if (null != onRequestListener) {
            onRequestListener.onActivityResult(requestCode, resultCode, data);
            onRequestListener = null;
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    public void onBackPressed() {
        // Back asks for confirmation; cancel keeps editing, and confirm finishes without setting a
        // result.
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
    public void onRequest(OnRequestListener listener, Intent intent, int requestId) {
        onRequestListener = listener;

        // With storage permission the picker opens at once; otherwise, if the camera permission is
        // also missing, all three permissions are requested, and if the camera permission is
        // already held the picker still opens.
        if (PermissionUtils.hasPermissionForStorage(this)) {
            startActivityForResult(intent, requestId);
        } else if (!PermissionUtils.hasPermissionForCamera(ReportTaskActivity.this)) {
            //判断是否已经赋予权限,没有请求权限
            String[] permissions = {
                    "android.permission.WRITE_EXTERNAL_STORAGE",
                    "android.permission.READ_EXTERNAL_STORAGE",
                    "android.permission.CAMERA"
            };
            PermissionUtils.requestPermissions(this, permissions, null, null, 1);
        } else {
            startActivityForResult(intent, requestId);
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
        // A null response only restores the button, leaving the counter and map untouched.
        if (response == null) {
            mReportBtn.updateState(1);
            return;
        }
        if (mAttachMap == null) return;
        // Ignores callbacks whose id is not in the current batch, such as results that arrive
        // after onUploadFailed has cleared the map.
        if (!mAttachMap.containsKey(request.getId())) return;
        // Locks the decrement of the shared counter on this activity.
        synchronized (this) {
            mAttacmentCount--;
        }

        AttachmentDescriptor attachemnt = new AttachmentDescriptor();
        attachemnt.setContentType(mAttachMap.get(request.getId()).getContentType());
        attachemnt.setContentUri(response.getResponse().getUri());
        mAttachments.add(attachemnt);
        if (mPostUri == null
                && mAttachMap.get(request.getId()).getContentType().equals(PostContentType.IMAGE.getCode())) {
            mPostUri = response.getResponse().getUri();
            ELog.e(TAG, "mPostUri = " + mPostUri);
        }
        // With three attachments the counter goes 3, 2, 1, 0, and only the third completion
        // submits, carrying all three descriptors.
        if (mAttacmentCount == 0) {
            requestCompleteTask(mInputContent);
        }
    }

    @Override
    public void onUploadFailed(UploadRequest request, String message) {
        // Failure drops the whole batch: with two uploads, if one fails, the other's later
        // completion finds an empty map and returns, so nothing is submitted until the user
        // reports again.
        hideProgress();

        mAttachMap.clear();
        mAttachments.clear();
        mAttacmentCount = 0;
        mPostUri = null;

        ToastManager.showToastShort(this, getString(R.string.upload_failed));
        mReportBtn.updateState(1);
    }
}
