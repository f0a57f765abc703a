/*
 * Lets the user fire one workflow button on a flow case, showing a handler row, a text and
 * attachment area, both or neither, according to the processor and subject flags in the launching
 * intent. Submit checks that a handler was chosen and that text is present where required. It then
 * either fires at once or first uploads every attachment and fires from the last successful upload
 * callback with the collected URIs. Handlers arrive as a contact result on request code 1 for
 * transfers, or as an EventSelectionData posted on EventBus for approvals, which fills
 * mChoosenSel. The server reply sets RESULT_OK and closes the screen, through a dialog for
 * reminders and for error code 10010.
 */
package com.taltevo.android.vendor.modual.workflow;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.base.OnRequest;
import com.taltevo.android.contacts.widget.module.Contact;
import com.taltevo.android.editor.EditAttachments;
import com.taltevo.android.forum.display.content.GridImageContainer;
import com.taltevo.android.gallery.ImageViewerActivity;
import com.taltevo.android.gallery.module.Image;
import com.taltevo.android.manager.ToastManager;
import com.taltevo.android.sdk.widget.MildClickListener;
import com.taltevo.android.sdk.widget.utils.WidgetUtils;
import com.taltevo.android.tools.PermissionUtils;
import com.taltevo.android.vendor.modual.workflow.model.ChoosenStaff;
import com.taltevo.android.vendor.modual.workflow.model.ChoosenStaffData;
import com.taltevo.android.vendor.modual.workflow.model.EventSelectionData;
import com.taltevo.android.vendor.modual.workflow.model.FlowUserSelectionCheck;
import com.taltevo.android.vendor.modual.workflow.rest.FireButtonRequest;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.UploadRequest;
import com.taltevo.android.volley.vendor.UploadRestCallback;
import com.taltevo.android.volley.vendor.response.UploadRestResponse;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.flow.FireButtonRestResponse;
import com.taltevo.rest.flow.FlowButtonDTO;
import com.taltevo.rest.flow.FlowEntitySel;
import com.taltevo.rest.flow.FlowEntityType;
import com.taltevo.rest.flow.FlowFireButtonCommand;
import com.taltevo.rest.flow.FlowStepType;
import com.taltevo.rest.flow.FlowUserSelectionType;
import com.taltevo.rest.forum.AttachmentDTO;
import com.taltevo.rest.forum.PostContentType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Screen for firing one workflow button on a flow case. Depending on the processor and subject
 * flags it collects a handler, a text and attachments, uploads the attachments first, then sends a
 * FireButtonRequest. If neither flag is positive, it fires at once without showing input, and
 * the reply closes it as it closes a submitted one.
 */
public class FireButtonActivity extends BaseFragmentActivity implements RestCallback, OnRequest, UploadRestCallback {
    public static final String EXTRA_CHOOSE_PERSON = "choose_person";
    private static final String TAG = FireButtonActivity.class.getSimpleName();
    private static final String TITLE = "title";
    private static final String STEP_COUNT = "stepCount";
    private static final String TYPE = "type";
    private static final String FLOW_CASE_ID = "flowCaseId";
    private static final String BUTTON_ID = "buttonId";
    private static final String FLOW_USER_TYPE = "flowUserType";
    private static final String NEED_PROCESSOR = "needProcessor";
    private static final String NEED_SUBJECT = "needSubject";

    /**
     * Same object as this, set in onCreate; used as the context for toasts, dialogs and requests,
     * and for the launches made from HandlerClickListener.
     */
    Activity mActivity;
    /**
     * Fields left package-private are read directly by HandlerClickListener, which picks a chooser
     * from mType and passes mButtonId, mFlowCaseId and mFlowUserType on.
     */
    FlowStepType mType;
    String mTitle;
    long mStepCount;
    long mFlowCaseId;
    long mButtonId;
    String mFlowUserType;
    /**
     * Flags from the intent: a value above zero means a handler (processor) or a text (subject) is
     * required, while zero and the -1 default both mean not needed.
     */
    private byte mNeedProcessor;
    private byte mNeedSubject;

    private LinearLayout mHandlerContainer;
    private TextView mHandlerTitle;
    private TextView mHandlerName;
    private LinearLayout mEditContainer;
    private EditText mEtEditText;
    private TextView mTvInputLimit;
    private FrameLayout mLayoutAttachment;
    private EditAttachments mEditAttachments;
    private LinkedHashMap<Integer, AttachmentDTO> mRealImageMap;
    private GridImageContainer mGridImageContainer;
    private ImageView mMediaTypeChooser;
    private LinearLayout mLayoutMediaShowcase;
    private LinearLayout mAudioShowcase;
    private OnRequestListener onRequestListener;

    /**
     * Maps each upload request id to the attachment it sends; onUploadComplete ignores replies
     * whose id is no longer here, so replies arriving after onUploadFailed cleared the map are
     * dropped.
     */
    private HashMap<Integer, AttachmentDTO> attachMap = new HashMap<Integer, AttachmentDTO>();
    /**
     * URIs returned by finished uploads, in the order the uploads complete, sent as the command's
     * images.
     */
    private List<String> attachments = new ArrayList<String>();
    /**
     * Uploads still outstanding: set to the batch size before any request starts, decremented on
     * each success, and the button fires when it reaches zero.
     */
    private volatile int attacmentCount = 0;

    /***
     * 选择的人
     **/
    private ArrayList<FlowEntitySel> mChoosenSel;

    /**
     * Contact picked on request code 1; its user id becomes the command's entity id, and a
     * non-null value alone satisfies the handler check in submit.
     */
    Contact mContact;
    /**
     * JSON of the last EventSelectionData, handed to the next-handler chooser when the handler row
     * is clicked for an approval.
     */
    String mJsonData;

    private MildClickListener mMildClickListener = new HandlerClickListener(this);

    /**
     * The request code is the step type's ordinal, so the caller can tell results apart by step
     * type; type must be non-null for that. A null step count or flag reads back as the -1 default
     * in parseArgument.
     */
    public static void actionActivityForResult(Activity activity, String title, Long stepCount, long flowCaseId, long buttonId, FlowStepType type, Byte needProcessor, Byte needSubject, String flowUserType) {
        Intent intent = new Intent(activity, FireButtonActivity.class);
        intent.putExtra(TITLE, title);
        intent.putExtra(STEP_COUNT, stepCount);
        intent.putExtra(TYPE, type);
        intent.putExtra(FLOW_CASE_ID, flowCaseId);
        intent.putExtra(BUTTON_ID, buttonId);
        intent.putExtra(NEED_PROCESSOR, needProcessor);
        intent.putExtra(NEED_SUBJECT, needSubject);
        intent.putExtra(FLOW_USER_TYPE, flowUserType);
        activity.startActivityForResult(intent, type.ordinal());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_managment_firebutton);
        mActivity = this;
        // EventBus rejects a second registration of the same subscriber, hence the check;
        // registration lets onEvent receive selections while the screen exists.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        init();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register in onCreate so the bus stops delivering to a destroyed screen.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void init() {
        // Order matters: initData reads the parsed flags and type, writes into the views, and may
        // call fireButton, which reads the text field, so arguments and views must exist first.
        parseArgument();
        initView();
        initListener();
        initData();
    }

    /**
     * Missing numeric extras read as -1 and missing strings as null; mType must be present because
     * initData and fireButton switch on it.
     */
    private void parseArgument() {
        Intent intent = getIntent();
        mTitle = intent.getStringExtra(TITLE);
        mStepCount = intent.getLongExtra(STEP_COUNT, -1);
        mType = (FlowStepType) intent.getSerializableExtra(TYPE);
        mFlowCaseId = intent.getLongExtra(FLOW_CASE_ID, -1);
        mButtonId = intent.getLongExtra(BUTTON_ID, -1);
        mNeedProcessor = intent.getByteExtra(NEED_PROCESSOR, (byte) -1);
        mNeedSubject= intent.getByteExtra(NEED_SUBJECT, (byte) -1);
        mFlowUserType = intent.getStringExtra(FLOW_USER_TYPE);
    }

    /******************************************************view************************************************/
    private void initView() {
        mHandlerContainer = (LinearLayout) findViewById(R.id.handler_container);
        mHandlerTitle = (TextView) findViewById(R.id.handler_title);
        mHandlerName = (TextView) findViewById(R.id.handler_name);
        mEditContainer = (LinearLayout) findViewById(R.id.edit_container);
        mEtEditText = (EditText) findViewById(R.id.et_edit_text);
        mTvInputLimit = (TextView) findViewById(R.id.tv_input_limit);
        mLayoutAttachment = (FrameLayout) findViewById(R.id.layout_attachment);

        //添加附件布局
        LayoutInflater inflater = LayoutInflater.from(this);
        // Audio is turned off, and this activity is registered as the editor's request handler, so
        // the editor's picker launches go through onRequest.
        mEditAttachments = new EditAttachments("", false);
        mEditAttachments.setAudioEnable(false);

        // 注册页面事件回调
        mEditAttachments.setOnEditViewRequest(this);
        View view = mEditAttachments.getView(inflater, mLayoutAttachment);

        // 6 dp converted to pixels for the screen density, applied on all four sides.
        int padding = WidgetUtils.dp2px(this, 6);
        view.setPadding(padding, padding, padding, padding);
        mLayoutAttachment.addView(view);

        // These views live inside the editor's inflated layout, so they are looked up on it rather
        // than on the activity.
        mGridImageContainer = (GridImageContainer) view.findViewById(R.id.image_showcase);
        mLayoutMediaShowcase = (LinearLayout) view.findViewById(R.id.layout_media_showcase);
        mMediaTypeChooser = (ImageView) view.findViewById(R.id.media_type_chooser);
        mAudioShowcase = (LinearLayout) view.findViewById(R.id.audio_showcase);
    }

    private void initListener() {
        mEtEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current character count against a fixed 100, e.g. a 12-character text
                // passes "12" and "100" to the format string.
                mTvInputLimit.setText(getString(R.string.formater_text_limit, String.valueOf(s.toString().length()), "100"));
            }
        });

        // The shared HandlerClickListener decides from mType which chooser a tap on the handler
        // row opens.
        mHandlerContainer.setOnClickListener(mMildClickListener);
    }

    private void initData() {
        // Examples: processor 1 with subject 0 shows only the handler row; processor -1 with
        // subject 1 shows only the text and attachment area.
        if(mNeedProcessor > 0 && mNeedSubject > 0){
            mHandlerContainer.setVisibility(View.VISIBLE);
            mEditContainer.setVisibility(View.VISIBLE);
        }else if(mNeedProcessor > 0 && mNeedSubject <= 0){
            mHandlerContainer.setVisibility(View.VISIBLE);
            mEditContainer.setVisibility(View.GONE);
        }else if(mNeedSubject > 0 && mNeedProcessor <= 0){
            mHandlerContainer.setVisibility(View.GONE);
            mEditContainer.setVisibility(View.VISIBLE);
        }else{
            mHandlerContainer.setVisibility(View.GONE);
            mEditContainer.setVisibility(View.GONE);
            // With nothing to ask for, the button is fired straight away; the reply sets the result
            // and closes the screen, as after a submit.
            fireButton();
        }

        // APPROVE_STEP and TRANSFER_STEP retitle the handler row and get a remarks hint;
        // REJECT_STEP, COMMENT_STEP, ABSORT_STEP and REMINDER_STEP get a reason hint; the other
        // types keep the layout's defaults.
        switch (mType) {
            case NO_STEP: {
            }
            break;
            case START_STEP: {
            }
            break;
            case APPROVE_STEP: {
                mHandlerTitle.setText(R.string.my_task_selected_handler);
                mEtEditText.setHint(R.string.my_task_remarks);
            }
            break;
            case REJECT_STEP: {
                mEtEditText.setHint(R.string.my_task_reason);
            }
            break;
            case TRANSFER_STEP: {
                mHandlerTitle.setText(R.string.my_task_transfer);
                mEtEditText.setHint(R.string.my_task_remarks);
            }
            break;
            case COMMENT_STEP: {
                mEtEditText.setHint(R.string.my_task_reason);
            }
            break;
            case ABSORT_STEP: {
                mEtEditText.setHint(R.string.my_task_reason);
            }
            break;
            case REMINDER_STEP: {
                mEtEditText.setHint(R.string.my_task_reason);
            }
            break;
            case EVALUATE_STEP: {
            }
            break;
            case END_STEP: {
            }
            break;
            default: {
            }
            break;
        }
        setTitle(mTitle);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_submit, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Submit is consumed here; any other item returns whatever the base class reports.
        boolean handled = true;
        switch (item.getItemId()) {
            case R.id.menu_action_submit: {
                hideSoftInputFromWindow();
                submit();
            }
            break;
            default: {
                handled = super.onOptionsItemSelected(item);
            }
            break;
        }
        return handled;
    }

    private void submit() {
        // A handler counts as chosen if a contact is set or mChoosenSel is non-empty; e.g. a null
        // contact together with an empty or null mChoosenSel shows the toast and stops.
        if(mNeedProcessor > 0){
            if (mContact == null) {
                if(mChoosenSel == null){
                    ToastManager.toast(mActivity, "未选中处理人!");
                    return;
                }else if(mChoosenSel.size() == 0){
                    ToastManager.toast(mActivity, "未选中处理人!");
                    return;
                }
            }
        }

        String subject = mEtEditText.getText().toString();
        // Empty text blocks only when the subject flag is positive; with the flag off, an empty
        // content string is still sent.
        if(TextUtils.isEmpty(subject) && mNeedSubject > 0){
            ToastManager.toast(mActivity, "内容不能为空!");
            return;
        }

        // When uploads start, firing moves to onUploadComplete; otherwise the button fires
        // immediately.
        if(!attachTransaction()){
            fireButton();
        }
    }

    //上传附件，有附件需上传时返回 true
    private boolean attachTransaction() {
        // A null or empty list returns false, so submit fires directly.
        ArrayList<AttachmentDTO> attachmentBeans = mEditAttachments.getAttachments();
        if (null == attachmentBeans || 0 == attachmentBeans.size()) {
            return false;
        } else {
            // The list, map and counter are reset before the first request starts, so the counter
            // already equals the batch size when any callback arrives and no earlier batch mixes
            // in.
            showProgress(getString(R.string.uploading));
            attachments.clear();
            attacmentCount = attachmentBeans.size();
            attachMap.clear();
            for (AttachmentDTO bean : attachmentBeans) {
                // A random id per upload lets onUploadComplete recognise replies that belong to
                // the current batch.
                int id = UUID.randomUUID().hashCode();
                attachMap.put(id, bean);
                UploadRequest request;
                String contentUri = bean.getContentUri();
                // A non-empty content URI is uploaded when present; otherwise the content URL is
                // used.
                if (!TextUtils.isEmpty(contentUri)) {
                    request = new UploadRequest(mActivity, contentUri, this);
                } else {
                    request = new UploadRequest(mActivity, bean.getContentUrl(), this);
                }
                request.setId(id);
                request.call();
            }
            return true;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Any result other than RESULT_OK is dropped entirely, including the forwarding to the
        // editor's listener below.
        if (Activity.RESULT_OK != resultCode) {
            return;
        }
        switch (requestCode) {
            // Code 1 is the contact chooser that HandlerClickListener opens for TRANSFER_STEP.
            case 1: {
                Map<String, Contact> contacts = (Map<String, Contact>) intent.getSerializableExtra("contacts");
                if(contacts == null){
                    break;
                }

                Set<String> keys = contacts.keySet();
                // Every entry is visited, so afterwards mContact holds the last key's value, even
                // if that value is null, while the shown name is the last non-empty display name.
                for(String key : keys){
                    mContact = contacts.get(key);
                    if(mContact == null){
                        continue;
                    }

                    String name = mContact.getDisplayName();
                    if(TextUtils.isEmpty(name)){
                        continue;
                    }
                    mHandlerName.setText(name);
                }
            }
            break;
            // Code 2 is the image viewer opened from a thumbnail touch; its returned list replaces
            // the grid's image map, keyed by list position.
            case 2: {
                if (null == intent) {
                    break;
                }
                ArrayList<Image> resultImageModels = intent.getParcelableArrayListExtra("images");
                LinkedHashMap<Integer, AttachmentDTO> map = mGridImageContainer.getRealImageMap();
                int count = resultImageModels.size();
                map.clear();
                if (count > 0) {
                    for (int i = 0; i < count; i++) {
                        if (resultImageModels.get(i) == null) {
                            continue;
                        }
                        String urlPath = resultImageModels.get(i).urlPath;
                        AttachmentDTO bean = new AttachmentDTO();
                        bean.setContentType(PostContentType.IMAGE.getCode());
                        // The returned path fills both URI and URL, so attachTransaction uploads
                        // from it whichever field it checks.
                        bean.setContentUri(urlPath);
                        bean.setContentUrl(urlPath);
                        map.put(i, bean);
                    }
                } else {
                    // With no images returned, the media chooser is shown again and the showcase
                    // is hidden.
                    mMediaTypeChooser.setVisibility(View.VISIBLE);
                    mLayoutMediaShowcase.setVisibility(View.GONE);
                }
                mGridImageContainer.notifyImageChanged();
            }
            break;
            default: {
            }
            break;
        }

        // Results for any code are also forwarded once to the listener stored by onRequest, which
        // is then cleared so a later result does not reach it again.
        if (null == onRequestListener) {
            return;
        }
        onRequestListener.onActivityResult(requestCode, resultCode, intent);
        onRequestListener = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebinding on every resume also covers thumbnails rebuilt in onActivityResult, which
        // Android calls before onResume when the viewer returns.
        setGridImageContainerItemClick();
    }

    private void setGridImageContainerItemClick() {
        ArrayList<AttachmentDTO> attachments = mEditAttachments.getAttachments();
        if (null == attachments) {
            return;
        }
        if (attachments.size() > 0) {
            // Child i of the grid is matched to attachment i, so the grid must hold one child per
            // attachment in the same order.
            for (int i = 0, size = attachments.size(); i < size; i++) {
                final int position = i;
                View view = mGridImageContainer.getChildAt(i);
                (view.findViewById(R.id.preview)).setOnTouchListener(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                            // A touch-down rebuilds the full image list from the current
                            // attachments and opens the viewer at this thumbnail's position; the
                            // viewer's result comes back on code 2.
                            case MotionEvent.ACTION_DOWN: {
                            /*浏览大图*/
                                ArrayList<AttachmentDTO> list = mEditAttachments.getAttachments();
                                int size = list.size();
                                ArrayList<Image> images = new ArrayList<>();

                                for (int i = 0; i < size; i++) {
                                    // Prefers the URI and falls back to the URL, the same choice
                                    // attachTransaction makes for uploads.
                                    String uriStr = list.get(i).getContentUri();
                                    if (!TextUtils.isEmpty(uriStr)) {
                                        images.add(new Image(uriStr));
                                    } else {
                                        String getContentUrl = list.get(i).getContentUrl();
                                        images.add(new Image(getContentUrl));
                                    }

                                }
                                ImageViewerActivity.activeActivityForResult(mActivity, images, position, 2, 2);
                            }
                            break;
                            case MotionEvent.ACTION_UP: {

                            }
                            break;
                            default: {
                            }
                            break;
                        }
                        // Returning true consumes every event on the thumbnail.
                        return true;
                    }
                });
                (view.findViewById(R.id.del)).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Runs directly, when nothing is asked for or there are no attachments, or from the final
     * upload callback, in which case attachments holds every uploaded URI.
     */
    private void fireButton() {
        FlowFireButtonCommand command = new FlowFireButtonCommand();
        command.setFlowCaseId(mFlowCaseId);
        command.setButtonId(mButtonId);
        command.setContent(mEtEditText.getText().toString());
        command.setImages(attachments);
        // A missing or negative step count is sent as 0; e.g. the -1 default becomes 0, while 3
        // stays 3.
        command.setStepCount(mStepCount > 0 ? mStepCount : 0);
        // Only a picked contact supplies an entity id; with no contact it is null, and approvals
        // carry their choices in entitySel instead.
        command.setEntityId(mContact == null ? null : mContact.getUserId());

        switch (mType) {
            case NO_STEP: {
            }
            break;
            case START_STEP:
                break;
            case APPROVE_STEP:
                // Approvals mark the entity type as a selection and attach the list built in
                // onEvent when one exists.
                command.setFlowEntityType(FlowEntityType.FLOW_SELECTION.getCode());
                if(mChoosenSel != null)
                    command.setEntitySel(mChoosenSel);

                break;
            case REJECT_STEP:
                break;
            case TRANSFER_STEP:
                // Transfers mark the entity as a single user, matching the contact id set above.
                command.setFlowEntityType(FlowEntityType.FLOW_USER.getCode());
                break;
            case COMMENT_STEP:
                break;
            case ABSORT_STEP:
                break;
            case REMINDER_STEP:
                break;
            case EVALUATE_STEP:
                break;
            case END_STEP:
                break;
            default: {
            }
            break;
        }

        FireButtonRequest request = new FireButtonRequest(mActivity, command);
        request.setRestCallback(this);
        // Progress follows onRestStateChanged, and the outcome arrives in onRestComplete or
        // onRestError.
        executeRequest(request.call());
    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        // The result is set before any dialog, so the caller sees RESULT_OK however the screen
        // then closes.
        setResult(RESULT_OK);
        FireButtonRestResponse shiftRestResponse = (FireButtonRestResponse) response;
        FlowButtonDTO dto = shiftRestResponse.getResponse();
        String flowStepType = dto.getFlowStepType();
        // The reply's step type, not mType, picks the follow-up: a reminder finishes only after
        // its dialog is confirmed, and every other type shows a toast and finishes immediately.
        switch (FlowStepType.fromCode(flowStepType)) {
            case REMINDER_STEP: {
                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity)
                        .setTitle(R.string.my_task_reminder_success)
                        .setMessage(R.string.my_task_reminder_message)
                        .setPositiveButton(R.string.my_task_confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        });
                builder.show();
            }
            break;
            default: {
                ToastManager.toast(mActivity, R.string.my_task_submit_success);
                finish();
            }
            break;
        }
        return false;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errorCode, String errorDescription) {
        hideProgress();
        // 10010: 催办次数已达上限
        if (10010 == errorCode) {
            // This code shows a dialog, closes the screen on confirm and returns true; any other
            // error shows a toast, leaves the screen open and returns false.
            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity)
                    .setTitle(R.string.my_task_reminder_limit)
                    .setPositiveButton(R.string.my_task_know, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
            builder.show();
        } else {
            ToastManager.toast(mActivity, R.string.my_task_submit_error);
            return false;
        }
        return true;
    }


    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState restState) {
        // RUNNING shows progress, DONE hides it, and QUIT hides it and shows the quit message.
        switch (restState) {
            case RUNNING: {
                showProgress();
            }
            break;
            case QUIT: {
                hideProgress();
                ToastManager.toast(mActivity, R.string.my_task_submit_quit);
            }
            break;
            case DONE: {
                hideProgress();
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onRequest(OnRequestListener listener, Intent intent, int requestCode) {
        // Stored first, so onActivityResult can forward the picker's result to the attachment
        // editor.
        this.onRequestListener = listener;

        // Any one of the storage, camera or audio permissions is enough to launch the picker; only
        // with none of them are all four requested, with code 1, and the picker is not launched in
        // that branch.
        if (PermissionUtils.hasPermissionForStorage(this)) {
            startActivityForResult(intent, requestCode);
        } else if (PermissionUtils.hasPermissionForCamera(this)) {
            startActivityForResult(intent, requestCode);
        } else {
            if (PermissionUtils.hasPermissionForAudio(this)) {
                startActivityForResult(intent, requestCode);
            } else {
                PermissionUtils.requestPermissions(this, new String[]{
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        android.Manifest.permission.READ_EXTERNAL_STORAGE,
                        android.Manifest.permission.CAMERA,
                        android.Manifest.permission.RECORD_AUDIO,

                }, null, null, 1);
            }
        }
    }

    @Override
    public void onUploadComplete(UploadRequest request, UploadRestResponse response) {
        // A null response hides progress and returns without counting this upload.
        if(response == null){
            hideProgress();
            return;
        }

        if(attachMap == null){
            return;
        }

        // Replies whose id is not in attachMap, such as those arriving after onUploadFailed
        // cleared it, are ignored.
        if (!attachMap.containsKey(request.getId())) {
            return;
        }

        // The decrement takes the activity lock; the zero check below reads the volatile counter
        // after this URI is added.
        synchronized (this) {
            attacmentCount--;
        }
        attachments.add(response.getResponse().getUri());

        // Example: three attachments start the counter at 3, and the third success brings it to 0
        // and fires with three URIs.
        if (0 == attacmentCount) {
            fireButton();
        }
    }

    @Override
    public void onUploadFailed(UploadRequest request, String result) {
        // One failure abandons the whole batch: the reset makes later successes count as stale,
        // and the user must submit again to restart every upload.
        hideProgress();
        attachMap.clear();
        attachments.clear();
        attacmentCount = 0;
        ToastManager.toast(this, R.string.upload_failed);
    }

    /**
     * Null input or an empty selection list is ignored, which keeps the previous choice.
     */
    @Subscribe
    public void onEvent(EventSelectionData data) {
        if(data == null || data.getSelectionChecks() == null || data.getSelectionChecks().size() <= 0){
            return;
        }
        mJsonData = GsonHelper.toJson(data);

        ChoosenStaffData staffs = new ChoosenStaffData();
        ArrayList<ChoosenStaff> choosenList = new ArrayList<>();
        staffs.setChoosenList(choosenList);
        for(int i = 0; i < data.getSelectionChecks().size(); i++){
            FlowUserSelectionCheck check = data.getSelectionChecks().get(i);
            // Only checked entries count.
            if(!check.isCkeck()){
                continue;
            }
            // MANAGER and POSITION entries may carry staff in their extra: choosing all collapses
            // to one FLOW_SELECTION entry for the group, otherwise the extra's staff are taken as
            // they are. Any other type, or a missing extra, becomes one FLOW_SELECTION entry.
            if(FlowUserSelectionType.MANAGER.getCode().equals(check.getDto().getSelectType())
                    || FlowUserSelectionType.POSITION.getCode().equals(check.getDto().getSelectType())){

                ChoosenStaffData choosenStaffData = check.getExtra();
                if(choosenStaffData != null){
                    if(choosenStaffData.isChoosenAll()){
                        ChoosenStaff staff = new ChoosenStaff();
                        staff.setType(FlowEntityType.FLOW_SELECTION.getCode());
                        staff.setName(check.getDto().getSelectionName());
                        staff.setId(check.getDto().getId());
                        choosenList.add(staff);
                    }else{
                        choosenList.addAll(choosenStaffData.getChoosenList());
                    }

                }else{
                    ChoosenStaff staff = new ChoosenStaff();
                    staff.setId(check.getDto().getId());
                    staff.setName(check.getDto().getSelectionName());
                    staff.setType(FlowEntityType.FLOW_SELECTION.getCode());
                    choosenList.add(staff);
                }
            }else{
                ChoosenStaff staff = new ChoosenStaff();
                staff.setId(check.getDto().getId());
                staff.setName(check.getDto().getSelectionName());
                staff.setType(FlowEntityType.FLOW_SELECTION.getCode());
                choosenList.add(staff);
            }
        }

        String name = "";
        // The previous selection is replaced, not merged.
        if(mChoosenSel == null){
            mChoosenSel = new ArrayList<>();
        }else{
            mChoosenSel.clear();
        }
        // Each chosen staff becomes one FlowEntitySel with its own id and type, and names are
        // joined with commas; e.g. A and B give "A,B".
        for(int i = 0; i < staffs.getChoosenList().size(); i++){
            FlowEntitySel sel = new FlowEntitySel();
            sel.setEntityId(staffs.getChoosenList().get(i).getId());
            sel.setFlowEntityType(staffs.getChoosenList().get(i).getType());

            mChoosenSel.add(sel);
            if(i != staffs.getChoosenList().size() - 1) {
                name += staffs.getChoosenList().get(i).getName() + ",";
            }else{
                name += staffs.getChoosenList().get(i).getName();
            }
        }

        // With no checked entries, mChoosenSel ends empty while the old name stays shown, so
        // submit refuses unless a contact is set.
        if(TextUtils.isEmpty(name)){
            return;
        }
        mHandlerName.setText(name);
    }
}
