/*
 * Shows a form for a new overtime approval request, with a date, an hour length, a reason and
 * optional attachments, and submits it to the server. The submit menu runs onSubmit, which checks
 * the fields in order and then either creates the approval at once or, when attachments exist,
 * uploads each one first. Upload callbacks turn each finished upload into an AttachmentDescriptor,
 * count down the pending uploads and create the approval when the count reaches zero. Success sets
 * RESULT_OK and finishes; the attachment editor launches its pickers through onRequest, whose
 * listener receives the next OK result.
 */
package com.taltevo.android.vendor.modual.punch;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.base.OnRequest;
import com.taltevo.android.editor.EditAttachments;
import com.taltevo.android.manager.ToastManager;
import com.taltevo.android.rest.approval.CreateApprovalRequestBySceneRequest;
import com.taltevo.android.scene.SceneHelper;
import com.taltevo.android.sdk.widget.MildClickListener;
import com.taltevo.android.sdk.widget.utils.WidgetUtils;
import com.taltevo.android.tools.PermissionUtils;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.vendor.modual.punch.widget.OverworkDurationPickerDialog;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.UploadRequest;
import com.taltevo.android.volley.vendor.UploadRestCallback;
import com.taltevo.android.volley.vendor.response.UploadRestResponse;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.approval.ApprovalType;
import com.taltevo.rest.approval.CreateApprovalRequestBySceneCommand;
import com.taltevo.rest.forum.AttachmentDTO;
import com.taltevo.rest.news.AttachmentDescriptor;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * 新建加班申请
 */
public class AskingForOverworkActivity extends BaseFragmentActivity
        implements RestCallback, OnRequest, PermissionUtils.PermissionListener, UploadRestCallback {
    /**
     * Id set on the create request so onRestComplete can tell its reply apart from other requests.
     */
    private static final int REST_ID_CREATE = 1;
    /**
     * Stays null until the duration dialog confirms a value; onSubmit rejects both null and zero.
     */
    private Double mHourLength;
    /**
     * Read from the edit text only when the form is submitted, not as the user types.
     */
    private String mReason;
    /**
     * Set to the current time in the constructor and used only as the starting date of the date
     * picker; the code shown never changes it.
     */
    private Calendar mCalendar;

    private TextView mTvDateTime;
    private TextView mTvHourLength;
    private EditText mEditText;
    private TextView mTvInputLimit;

    private FrameLayout mLayoutAttachments;

    public AskingForOverworkActivity() {
        mCalendar = Calendar.getInstance();
    }

    /**
     * Started for a result: the caller receives RESULT_OK only after the approval was created.
     */
    public static void actionActivityForResult(Activity activity, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(activity, AskingForOverworkActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_asking_for_overwork);
        // initViews must run first because initListeners attaches a watcher to mEditText, which
        // initViews assigns.
        initViews();
        initListeners();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_submit, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemMildSelected(MenuItem item) {
        boolean handle = true;
        switch (item.getItemId()) {
            case R.id.menu_action_submit:
                onSubmit();
                break;
            default:
                handle = super.onOptionsItemMildSelected(item);
                break;
        }
        return handle;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only OK results are passed on. The listener is cleared after one use, so a later result
        // cannot reach an old listener. A cancelled result leaves the listener set.
        if (resultCode == Activity.RESULT_OK) {
            if (null == onRequestListener) {
                return;
            }
            onRequestListener.onActivityResult(requestCode, resultCode, data);
            onRequestListener = null;
        }
    }

    private void initViews() {
        mTvDateTime = (TextView) findViewById(R.id.tv_datetime);
        mTvHourLength = (TextView) findViewById(R.id.tv_hourlength);
        mEditText = (EditText) findViewById(R.id.et_edit_text);
        mTvInputLimit = (TextView) findViewById(R.id.tv_input_limit);

        mLayoutAttachments = (FrameLayout) findViewById(R.id.layout_attachment);

        // Audio is disabled in the attachment editor, and this activity hosts its requests, so the
        // editor's activity launches go through onRequest.
        mEditAttachments = new EditAttachments("", false);
        mEditAttachments.setAudioEnable(false);
        mEditAttachments.setOnEditViewRequest(this);
        View contentView = mEditAttachments.getView(LayoutInflater.from(this), mLayoutAttachments);
        // Converts 6 dp to pixels for the padding around the attachment editor.
        int padding = WidgetUtils.dp2px(this, 6.0f);
        contentView.setPadding(padding, padding, padding, padding);
        mLayoutAttachments.addView(contentView);
    }

    /**
     * Null until the user picks a date; onSubmit checks this field, not the label text, to know
     * whether a date was chosen.
     */
    private Calendar mOverworkCalendar;

    private void initListeners() {
        findViewById(R.id.date_time_container).setOnClickListener(mMildClickListener);
        findViewById(R.id.hourlength_container).setOnClickListener(mMildClickListener);
        mEditText.addTextChangedListener(mReasonEditTextWatcher);
    }

    /**
     * The checks run in this order: date, then duration, then reason, and the first that fails
     * shows its toast. Only when there is nothing to upload does this method call createApproval
     * itself.
     */
    private void onSubmit() {
        if (null == mOverworkCalendar) {
            ToastManager.show(this, R.string.punch_overwork_date_empty);
            return;
        }
        if (null == mHourLength) {
            ToastManager.show(this, R.string.punch_overwork_duration_empty);
            return;
        }
        // The Double is unboxed and compared as 0.0, so a confirmed duration of 0 counts as empty.
        if (0 == mHourLength) {
            ToastManager.show(this, R.string.punch_overwork_duration_empty);
            return;
        }
        mReason = mEditText.getText().toString();
        if (Utils.isNullString(mReason)) {
            ToastManager.show(this, R.string.punch_apply_empty);
            return;
        }
        // True means uploads have started, and createApproval will run from onUploadComplete
        // instead.
        if (attachTransaction()) {
            return;
        }
        createApproval();
    }

    /**
     * Filled by onUploadComplete and sent as-is; it stays empty when the form has no attachments.
     */
    private List<AttachmentDescriptor> attachments = new ArrayList<>();

    private void createApproval() {
        CreateApprovalRequestBySceneCommand cmd = new CreateApprovalRequestBySceneCommand();
        cmd.setSceneToken(SceneHelper.getToken());
        cmd.setApprovalType(ApprovalType.OVERTIME.getCode());
        cmd.setReason(mReason);
        cmd.setAttachmentList(attachments);
        //加班日期
        cmd.setEffectiveDate(mOverworkCalendar.getTimeInMillis());
        //加班时长(小时)
        cmd.setHourLength(mHourLength);
        CreateApprovalRequestBySceneRequest request = new CreateApprovalRequestBySceneRequest(this, cmd);
        request.setId(REST_ID_CREATE);
        request.setRestCallback(this);
        // The outcome arrives through onRestStateChanged, onRestComplete and onRestError.
        executeRequest(request.call());
    }

    //=============================Date（日期时间段选择）============================
    private MildClickListener mMildClickListener = new MildClickListener() {
        @Override
        public void onMildClick(View v) {
            // Both containers are handled by this one listener, which tells them apart by view id.
            switch (v.getId()) {
                case R.id.date_time_container:
                    selectDate();
                    break;
                case R.id.hourlength_container:
                    selectHourLength();
                    break;
                default:
                    break;
            }
        }
    };

    final void selectDate() {
        DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                // The date is stored and shown only while the picker view is shown.
                if (datePicker.isShown()) {
                    if (null == mOverworkCalendar) {
                        mOverworkCalendar = Calendar.getInstance();
                    }
                    mOverworkCalendar.set(year, month, day);
                    // Calendar months start at zero, so the label adds one: picking 5 March gives
                    // month 2, which is formatted from 3 and 5.
                    mTvDateTime.setText(getString(R.string.formater_yyyy_mm_dd, String.valueOf(year), PunchUtils.formatTime(month + 1), PunchUtils.formatTime(day)));
                }
            }
        }, mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }

    final void selectHourLength() {
        OverworkDurationPickerDialog dialog = new OverworkDurationPickerDialog(this);
        dialog.setOnConfirmListener(new OverworkDurationPickerDialog.OnConfirmListener() {
            @Override
            public void onHourLengthConfirm(double hourLength, String tag) {
                // A confirmed 2.5 is stored and shown through formater_hour as "2.5".
                mHourLength = hourLength;
                mTvHourLength.setText(getString(R.string.formater_hour, String.valueOf(mHourLength)));
            }
        });
        // When the dialog is opened again it starts at the value chosen before.
        if (null != mHourLength) {
            dialog.setHourLength(mHourLength);
        }
        dialog.show();
    }

    //============================附件============================
    private OnRequestListener onRequestListener;

    @Override
    public void onRequest(OnRequestListener listener, Intent intent, int requestCode) {
        // Stored before any launch, so that onActivityResult can forward the result to this
        // listener.
        onRequestListener = listener;
        // Holding any one of the storage, camera or audio permissions is enough to launch the
        // intent directly.
        if (PermissionUtils.hasPermissionForStorage(this)) {
            startActivityForResult(intent, requestCode);
            return;
        }

        if (PermissionUtils.hasPermissionForCamera(this)) {
            startActivityForResult(intent, requestCode);
            return;
        }

        if (PermissionUtils.hasPermissionForAudio(this)) {
            startActivityForResult(intent, requestCode);
            return;
        }

        // When none of them is held, all four are requested with request code 1, and the intent is
        // not launched on this path.
        PermissionUtils.requestPermissions(
                this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO}, null, null, 1);
    }

    /**
     * A grant or a denial triggers nothing here, so the user has to repeat the attachment action.
     */
    @Override
    public void onPermissionGranted(int requestCode) {
    }

    @Override
    public void onPermissionDenied(int requestCode) {
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // PermissionUtils handles the result first; if it reports the result as handled, super is
        // not called.
        if (PermissionUtils.onRequestPermissionResult(requestCode, permissions, grantResults, this)) {
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    //=============================RestCallback=============================
    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        boolean noError = true;
        switch (request.getId()) {
            // Any other id returns false, which reports the response as not handled here.
            case REST_ID_CREATE:
                setResult(Activity.RESULT_OK);
                finish();
                break;
            default:
                noError = false;
                break;
        }
        return noError;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errorCode, String errorMessage) {
        boolean handle = true;
        // Only error code 506 gets its own toast here; every other code returns false, which
        // reports it as not handled.
        switch (errorCode) {
            // 未设置加班审批规则
            case 506:
                ToastManager.show(this, R.string.punch_unset_approval_rule);
                break;
            default:
                handle = false;
                break;
        }
        return handle;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {

        // The progress view is shown while a request runs and hidden when it quits or is done.
        switch (state) {
            case RUNNING:
                showProgress();
                break;
            case QUIT:
            case DONE:
                hideProgress();
                break;
            default:
                break;
        }
    }

    //=============================附件（带进度条）============================
    private TextWatcher mReasonEditTextWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Shows the current length against 50: typing 12 characters passes "12" and "50" to
            // formater_text_limit. Input is not cut off here.
            mTvInputLimit.setText(getString(R.string.formater_text_limit, String.valueOf(s.toString().length()), String.valueOf(50)));
        }
    };

    /**
     * Number of uploads still pending. attachTransaction sets it to the item count, each completed
     * upload lowers it, and zero triggers createApproval.
     */
    private volatile int attacmentCount = 0;
    /**
     * Maps each upload request id to its source attachment, so a completed upload can recover its
     * content type.
     */
    private HashMap<Integer, AttachmentDTO> attachMap = new HashMap<>();
    private EditAttachments mEditAttachments;


    /**
     * Returns false for a null or empty list, so onSubmit creates the approval directly.
     */
    private boolean attachTransaction() {
        List<AttachmentDTO> items = mEditAttachments.getAttachments();
        if (null == items) {
            return false;
        }
        if (0 == items.size()) {
            return false;
        }
        showProgress(getString(R.string.uploading));

        // The list, counter and map are reset before any upload starts, so descriptors from an
        // earlier attempt are not sent again.
        attachments.clear();
        attacmentCount = items.size();
        attachMap.clear();
        for (AttachmentDTO item : items) {
            // The id is the hash of a random UUID and serves as the request id and as the key into
            // attachMap.
            int id = UUID.randomUUID().hashCode();
            attachMap.put(id, item);
            UploadRequest request = new UploadRequest(this, item.getContentUri(), this);
            request.setId(id);
            request.call();
        }
        return true;
    }

    @Override
    public void onUploadComplete(UploadRequest request, UploadRestResponse response) {
        // A null response hides progress and stops, and the counter is not lowered, so this batch
        // will not create the approval.
        if (null == response) {
            hideProgress();
            return;
        }
        if (null == attachMap) {
            return;
        }
        // Ids missing from the map are ignored, for example uploads from a batch that
        // onUploadFailed has already cleared.
        if (!attachMap.containsKey(request.getId())) {
            return;
        }
        synchronized (this) {
            attacmentCount--;
        }
        AttachmentDescriptor result = new AttachmentDescriptor();
        // The content type comes from the source attachment; the returned URI fills both the URI
        // and the URL of the descriptor.
        result.setContentType(attachMap.get(request.getId()).getContentType());
        result.setContentUri(response.getResponse().getUri());
        result.setContentUrl(response.getResponse().getUri());
        attachments.add(result);

        //都添加完毕
        if (attacmentCount == 0) {
            createApproval();
        }
    }

    @Override
    public void onUploadFailed(UploadRequest request, String errorMessage) {
        // Clears all upload state so the next submit starts over; uploads still running are then
        // ignored because their ids are no longer in the map.
        hideProgress();
        attachMap.clear();
        attachments.clear();
        attacmentCount = 0;
        ToastManager.show(this, R.string.upload_failed);
    }
}
