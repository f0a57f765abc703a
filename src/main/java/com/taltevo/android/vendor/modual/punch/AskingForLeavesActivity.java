/*
 * Screen for filing an absence approval request. The user picks a category tag, a start and end
 * date-time and a reason, can add attachments, and then submits from the menu. On creation it
 * loads the absence categories for the current scene and shows them as tags, with the first one
 * selected by default. Submitting validates the inputs. It then either sends the create request at
 * once or first uploads every attachment, counts the completions, and sends the request when the
 * count reaches zero. Request ids route the REST callbacks, and a successful create sets RESULT_OK
 * and closes the screen.
 */
package com.taltevo.android.vendor.modual.punch;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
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
import android.widget.TimePicker;

import com.taltevo.android.R;
import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.base.OnRequest;
import com.taltevo.android.editor.EditAttachments;
import com.taltevo.android.manager.ToastManager;
import com.taltevo.android.rest.approval.CreateApprovalRequestBySceneRequest;
import com.taltevo.android.rest.approval.ListApprovalCategoryBySceneRequest;
import com.taltevo.android.scene.SceneHelper;
import com.taltevo.android.sdk.widget.MildClickListener;
import com.taltevo.android.sdk.widget.utils.WidgetUtils;
import com.taltevo.android.tools.DateUtils;
import com.taltevo.android.tools.PermissionUtils;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.vendor.modual.punch.widget.HorizontalTagGroupView;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.UploadRequest;
import com.taltevo.android.volley.vendor.UploadRestCallback;
import com.taltevo.android.volley.vendor.response.UploadRestResponse;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.approval.ApprovalCategoryDTO;
import com.taltevo.rest.approval.ApprovalType;
import com.taltevo.rest.approval.CreateApprovalRequestBySceneCommand;
import com.taltevo.rest.approval.ListApprovalCategoryBySceneCommand;
import com.taltevo.rest.approval.ListApprovalCategoryBySceneResponse;
import com.taltevo.rest.approval.TimeRange;
import com.taltevo.rest.forum.AttachmentDTO;
import com.taltevo.rest.news.AttachmentDescriptor;
import com.taltevo.rest.ui.approval.ApprovalListApprovalCategoryBySceneRestResponse;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class AskingForLeavesActivity extends BaseFragmentActivity implements RestCallback, HorizontalTagGroupView.OnTagListener, UploadRestCallback, OnRequest, PermissionUtils.PermissionListener {

    /**
     * Ids set on each REST request so onRestComplete and onRestError can tell the category listing
     * apart from the absence creation; upload requests use random keys instead.
     */
    private static final int REST_ID_LIST_APPROVAL_CATEGORY = 1;
    private static final int REST_ID_CREATE_ABSENCE_REQUEST = 2;

    /**
     * Starts this screen for a result; the caller gets RESULT_OK only after the absence request
     * has been created successfully.
     */
    public static void actionActivityForResult(Activity activity, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(activity, AskingForLeavesActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    private HorizontalTagGroupView mHorizontalTagGroupView;
    private View mDivider1;
    private TextView mTvStartTime;
    private TextView mTvEndTime;
    private EditText mEditText;
    private TextView mTvInputLimit;
    private FrameLayout mLayoutAttachments;

    private EditAttachments mEditAttachments;
    /**
     * Captured once when the activity is built, so both pickers open at that moment's date and
     * time, not at the time they are opened, and earlier picks do not move it.
     */
    private Calendar calendar = Calendar.getInstance();

    /**
     * Stays null until categories load or a tag is picked, and is sent as it stands with the
     * create request.
     */
    private Long mCategoryId = null;
    private List<HorizontalTagGroupView.Tag> mTags = new ArrayList<>();
    /**
     * Strings built by the pickers with seconds fixed at 00; onSubmit parses them into the
     * millisecond fields below, and those longs are what gets sent.
     */
    private String mStartTime;
    private String mEndTime;

    private long mStartTimeLong;
    private long mEndTimeLong;

    private String mReason;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_asking_for_leaves);
        // Views must exist before listeners are attached, since initListeners uses mEditText; the
        // category request goes last and fills the tag row when it returns.
        initViews();
        initListeners();
        listApprovalCategory();
    }

    private void initViews() {
        mHorizontalTagGroupView = (HorizontalTagGroupView) findViewById(R.id.horizontal_tag_group_view);
        mDivider1 = findViewById(R.id.divider1);
        // The tag row and its divider stay hidden until a category response with at least one
        // entry arrives.
        mHorizontalTagGroupView.setVisibility(View.GONE);
        mDivider1.setVisibility(View.GONE);
        mTvStartTime = (TextView) findViewById(R.id.tv_start_time);
        mTvEndTime = (TextView) findViewById(R.id.tv_end_time);

        mEditText = (EditText) findViewById(R.id.et_edit_text);
        mTvInputLimit = (TextView) findViewById(R.id.tv_input_limit);
        mLayoutAttachments = (FrameLayout) findViewById(R.id.layout_attachment);
        // The view gets the same list object that onListApprovalCategoryResponse later appends to.
        mHorizontalTagGroupView.setTags(mTags);
        mHorizontalTagGroupView.setOnTagListener(this);

        LayoutInflater inflater = LayoutInflater.from(this);
        // Attachment editor with audio turned off; it asks this activity to start its pickers
        // through onRequest.
        mEditAttachments = new EditAttachments("", false);
        mEditAttachments.setAudioEnable(false);
        mEditAttachments.setOnEditViewRequest(this);
        View attachmentView = mEditAttachments.getView(inflater, mLayoutAttachments);
        int padding = WidgetUtils.dp2px(this, 6);
        attachmentView.setPadding(padding, padding, padding, padding);
        mLayoutAttachments.addView(attachmentView);
    }

    private void initListeners() {
        findViewById(R.id.start_time_container).setOnClickListener(mMildClickListener);
        findViewById(R.id.end_time_container).setOnClickListener(mMildClickListener);
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length against 50, e.g. 12 and 50 after twelve characters;
                // this only shows the count and does not cut the text.
                mTvInputLimit.setText(getString(R.string.formater_text_limit, String.valueOf(s.toString().length()), String.valueOf(50)));
            }
        });

    }

    /**
     * Routes taps on the two time rows to their pickers by view id; any other id is ignored.
     */
    private MildClickListener mMildClickListener = new MildClickListener() {
        @Override
        public void onMildClick(View v) {
            switch (v.getId()) {
                case R.id.start_time_container:
                    selectStartTime();
                    break;
                case R.id.end_time_container:
                    selectEndTime();
                    break;
            }
        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_submit, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemMildSelected(MenuItem item) {
        boolean ret = true;
        int id = item.getItemId();
        switch (id) {
            // The submit item runs validation and sending; every other item goes to the base
            // class.
            case R.id.menu_action_submit:
                onSubmit();
                break;
            default:
                ret = super.onOptionsItemMildSelected(item);
                break;
        }
        return ret;
    }

    /**
     * Listener from the attachment editor that waits for the result of the intent started in
     * onRequest.
     */
    private OnRequestListener onRequestListener;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is passed on, and the listener is dropped after one use; any other result
        // leaves it set.
        switch (resultCode) {
            case RESULT_OK:
                if (onRequestListener != null) {
                    onRequestListener.onActivityResult(requestCode, resultCode, data);
                    onRequestListener = null;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequest(OnRequestListener onRequestListener, Intent intent, int requestCode) {
        this.onRequestListener = onRequestListener;
        // Holding any one of the storage, camera or audio permissions is enough to start the
        // intent. Only when none is held are all four permissions requested, and in that case this
        // call does not start the intent.
        if (PermissionUtils.hasPermissionForStorage(this)) {
            startActivityForResult(intent, requestCode);
        } else if (PermissionUtils.hasPermissionForCamera(this)) {
            startActivityForResult(intent, requestCode);
        } else if (PermissionUtils.hasPermissionForAudio(this)) {
            startActivityForResult(intent, requestCode);
        } else {
            PermissionUtils.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, null, null, 1);
        }
    }

    @Override
    public void onPermissionGranted(int requestCode) {
    }

    @Override
    public void onPermissionDenied(int requestCode) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // PermissionUtils sees the result first; if it reports the result as handled, the super
        // call is skipped.
        if (PermissionUtils.onRequestPermissionResult(requestCode, permissions, grantResults, this))
            return;
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    final void selectStartTime() {
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, final int year, final int monthOfYear, final int dayOfMonth) {
                // Opens the time picker only while the date picker view is still shown, so a date
                // callback without a visible picker does not chain a second dialog.
                if (view.isShown()) {
                    TimePickerDialog timePickerDialog = new TimePickerDialog(AskingForLeavesActivity.this, new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                            // monthOfYear is zero-based, so it is raised by one before formatting,
                            // e.g. 0 is passed on as 1. The label leaves out seconds, while
                            // mStartTime adds :00.
                            String date = getString(R.string.formater_yyyy_mm_dd, String.valueOf(year), PunchUtils.formatTime(monthOfYear + 1), PunchUtils.formatTime(dayOfMonth));
                            mTvStartTime.setText(date + " " + PunchUtils.formatTime(hourOfDay) + ":" + PunchUtils.formatTime(minute));
                            mStartTime = date + " " + PunchUtils.formatTime(hourOfDay) + ":" + PunchUtils.formatTime(minute) + ":00";
                        }
                    }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
                    timePickerDialog.show();
                }
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    final void selectEndTime() {
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, final int year, final int monthOfYear, final int dayOfMonth) {
                // Same date-then-time chain as selectStartTime, but writing the end fields; the
                // two picks are independent, so their order is only checked on submit.
                if (view.isShown()) {
                    TimePickerDialog timePickerDialog = new TimePickerDialog(AskingForLeavesActivity.this, new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                            String date = getString(R.string.formater_yyyy_mm_dd, String.valueOf(year), PunchUtils.formatTime(monthOfYear + 1), PunchUtils.formatTime(dayOfMonth));
                            mTvEndTime.setText(date + " " + PunchUtils.formatTime(hourOfDay) + ":" + PunchUtils.formatTime(minute));
                            mEndTime = date + " " + PunchUtils.formatTime(hourOfDay) + ":" + PunchUtils.formatTime(minute) + ":00";
                        }
                    }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
                    timePickerDialog.show();
                }
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    private void onSubmit() {
        // Checks run in this order: both times set, start before end, reason non-empty. The first
        // failure shows a toast and stops.
        if (Utils.isNullString(mStartTime) || Utils.isNullString(mEndTime)) {
            ToastManager.show(this, R.string.punch_leave_time_empty);
            return;
        }
        mStartTimeLong = DateUtils.changeString2DateDetail(mStartTime).getTime();
        mEndTimeLong = DateUtils.changeString2DateDetail(mEndTime).getTime();
        // Equal times are rejected too: a start and end at the same minute give equal longs and
        // the error toast.
        if (mStartTimeLong >= mEndTimeLong) {
            ToastManager.show(this, R.string.punch_leave_time_error);
            return;
        }
        mReason = mEditText.getText().toString();
        if (Utils.isNullString(mReason)) {
            ToastManager.show(this, R.string.punch_leave_reason_empty);
            return;
        }
        // With attachments, the request is sent once all uploads have completed
        if (!attachTransaction()) {
            createAbsenceRequestByScene();
        }
    }


    private void listApprovalCategory() {
        ListApprovalCategoryBySceneCommand cmd = new ListApprovalCategoryBySceneCommand();
        cmd.setApprovalType(ApprovalType.ABSENCE.getCode());
        cmd.setSceneToken(SceneHelper.getToken());

        ListApprovalCategoryBySceneRequest request = new ListApprovalCategoryBySceneRequest(this, cmd);
        request.setRestCallback(this);
        request.setId(REST_ID_LIST_APPROVAL_CATEGORY);
        executeRequest(request.call());
    }


    /**
     * Sends a single time range built from the parsed longs, with the category id as it stands
     * (null if none loaded) and the descriptor list that onUploadComplete fills.
     */
    private void createAbsenceRequestByScene() {
        CreateApprovalRequestBySceneCommand cmd = new CreateApprovalRequestBySceneCommand();
        cmd.setSceneToken(SceneHelper.getToken());
        cmd.setApprovalType(ApprovalType.ABSENCE.getCode());
        cmd.setCategoryId(mCategoryId);
        cmd.setReason(mReason);
        List<TimeRange> timeRangeList = new ArrayList<>();
        TimeRange timeRange = new TimeRange();
        timeRange.setFromTime(mStartTimeLong);
        timeRange.setEndTime(mEndTimeLong);
        timeRangeList.add(timeRange);
        cmd.setTimeRangeList(timeRangeList);
        cmd.setAttachmentList(attachments);
        cmd.setContentJson(null);
        CreateApprovalRequestBySceneRequest request = new CreateApprovalRequestBySceneRequest(this, cmd);
        request.setRestCallback(this);
        request.setId(REST_ID_CREATE_ABSENCE_REQUEST);
        executeRequest(request.call());
    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        // The category listing fills the tag row; a finished create returns RESULT_OK and closes
        // the screen. Both cases return true.
        switch (request.getId()) {
            case REST_ID_LIST_APPROVAL_CATEGORY:
                onListApprovalCategoryResponse(response);
                break;
            case REST_ID_CREATE_ABSENCE_REQUEST:
                setResult(RESULT_OK);
                finish();
                break;
        }
        return true;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errorCode, String restCallStatusDescription) {
        // Only error code 506 on the create request is handled here, with its own toast and true;
        // every other error returns false.
        if (request.getId() == REST_ID_CREATE_ABSENCE_REQUEST) {
            switch (errorCode) {
                case 506:
                    ToastManager.show(this, R.string.punch_unset_approval_rule);
                    return true;
            }
        }
        return false;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
        // Progress shows while a request runs and hides when it quits or finishes.
        switch (state) {
            case RUNNING:
                showProgress();
                break;
            case QUIT:
            case DONE:
                hideProgress();
                break;
        }
    }

    private void onListApprovalCategoryResponse(RestResponseBase response) {
        ApprovalListApprovalCategoryBySceneRestResponse restResponse = (ApprovalListApprovalCategoryBySceneRestResponse)response;
        ListApprovalCategoryBySceneResponse listApprovalCategoryResponse = restResponse.getResponse();
        // A missing response, a missing list or an empty list leaves the tag row hidden and
        // mCategoryId unchanged.
        if(null == listApprovalCategoryResponse) {
            return;
        }
        List<ApprovalCategoryDTO> result = listApprovalCategoryResponse.getCategoryList();
        if (null == result) {
            return;
        }
        if (result.size() <= 0) {
            return;
        }
        for (ApprovalCategoryDTO dto : result) {
            if (dto == null) {
                continue;
            }
            // Each tag keeps its whole DTO as JSON. After every added tag the view is refreshed
            // and tag 0 is checked again, so mCategoryId ends as the id of the first tag in mTags,
            // e.g. ids 7 then 9 leave it at 7.
            mTags.add(new HorizontalTagGroupView.Tag(dto.getId(), dto.getCategoryName(), GsonHelper.toJson(dto)));
            mHorizontalTagGroupView.setTags(mTags);
            mHorizontalTagGroupView.checkTag(0);
            HorizontalTagGroupView.Tag headTag = mTags == null || mTags.size() == 0 ? null : mTags.get(0);
            mCategoryId = headTag == null ? null : headTag.getId();
        }
        mHorizontalTagGroupView.setVisibility(View.VISIBLE);
        mDivider1.setVisibility(View.VISIBLE);
    }

    @Override
    public void onTagCustomClick() {

    }

    @Override
    public void onTagCheckedChanged(HorizontalTagGroupView.Tag tag) {
        // A tag the user picks replaces the default first category.
        mCategoryId = tag.getId();
    }

    /**
     * Upload bookkeeping: the count of uploads still pending, a map from each upload's random id
     * to its source attachment, and the descriptors collected for the create request.
     */
    private volatile int attacmentCount = 0;
    private HashMap<Integer, AttachmentDTO> attachMap = new HashMap<>();
    private List<AttachmentDescriptor> attachments = new ArrayList<>();

    /**
     * Returns false when there is nothing to upload, so onSubmit sends the request at once.
     * Otherwise it resets the state, sets the pending count to the list size, starts one upload
     * per attachment, and returns true so the send waits for the last upload.
     */
    private boolean attachTransaction() {
        ArrayList<AttachmentDTO> list = mEditAttachments.getAttachments();
        if (list == null || list.size() == 0) {
            return false;
        }
        showProgress(getString(R.string.uploading));
        attachments.clear();
        attacmentCount = list.size();
        attachMap.clear();
        for (AttachmentDTO dto : list) {
            // A random int key for each upload lets onUploadComplete match a response to its
            // attachment and ignore ids that are not in the current map.
            int hashKey = UUID.randomUUID().hashCode();
            attachMap.put(hashKey, dto);
            UploadRequest uploadRequest = new UploadRequest(this, dto.getContentUri(), this);
            uploadRequest.setId(hashKey);
            uploadRequest.call();
        }
        return true;
    }

    @Override
    public void onUploadComplete(UploadRequest request, UploadRestResponse response) {
        // A null response hides progress and returns without lowering the count, so the create
        // request is not sent for this round.
        if (response == null) {
            hideProgress();
            return;
        }
        if (attachMap == null) {
            return;
        }
        if (!attachMap.containsKey(request.getId())) {
            return;
        }
        synchronized (AskingForLeavesActivity.this) {
            // The count drops once per matched upload; e.g. with three attachments the third
            // completion takes it from 1 to 0 and triggers the create request.
            attacmentCount -= 1;
        }
        AttachmentDescriptor descriptor = new AttachmentDescriptor();
        descriptor.setContentType(attachMap.get(request.getId()).getContentType());
        // The returned uri is stored as both the uri and the url of the descriptor.
        descriptor.setContentUri(response.getResponse().getUri());
        descriptor.setContentUrl(response.getResponse().getUri());
        attachments.add(descriptor);
        if (attacmentCount == 0) {//upload complete
            createAbsenceRequestByScene();
        }
    }

    @Override
    public void onUploadFailed(UploadRequest request, String msg) {
        // A failure clears the round: the emptied map makes later completions fail the containsKey
        // check, and the reset count and descriptors mean the user must submit again.
        hideProgress();
        attachMap.clear();
        attachments.clear();
        attacmentCount = 0;
        ToastManager.show(this, R.string.upload_failed);
    }
}
