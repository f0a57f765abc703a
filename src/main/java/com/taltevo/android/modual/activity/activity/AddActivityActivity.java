/*
 * Collects an activity's subject, times, place, detail text and images, organizer and flags,
 * validates them, uploads the detail images, then posts a new topic that carries the activity as
 * embedded json. The launch extras are read once in onCreate into fields. Date pickers, the
 * EventBus address event, the company dialog and activity results fill in the rest of the form. On
 * submit, mPosting is set and AttachmentUploader starts; its callback onAttachmentsUploaded builds
 * the ActivityPostCommand and NewTopicCommand and sends them, and the request's state callback
 * clears mPosting when it ends. EventBus registration is tied to onCreate and onDestroy, so
 * address events only reach a live screen.
 */
package com.taltevo.android.modual.activity.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.taltevo.android.R;
import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.entity.EntityHelper;
import com.taltevo.android.forum.ForumHelper;
import com.taltevo.android.forum.PostCategory;
import com.taltevo.android.manager.ToastManager;
import com.taltevo.android.modual.activity.ActivityCompanyUtils;
import com.taltevo.android.modual.activity.ActivityUtils;
import com.taltevo.android.modual.activity.adapter.ActivitySelectCompanyAdapter;
import com.taltevo.android.modual.activity.entity.ActivityCompanyEntity;
import com.taltevo.android.modual.address.LocateAddressActivity;
import com.taltevo.android.modual.address.model.Address;
import com.taltevo.android.rest.forum.NewTopicRequest;
import com.taltevo.android.sdk.widget.MildClickListener;
import com.taltevo.android.tools.DateUtils;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.volley.vendor.AttachmentUploader;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.activity.ActivityCategoryDTO;
import com.taltevo.rest.activity.ActivityPostCommand;
import com.taltevo.rest.activity.VideoSupportType;
import com.taltevo.rest.forum.AttachmentDTO;
import com.taltevo.rest.forum.AttachmentDescriptor;
import com.taltevo.rest.forum.NewTopicCommand;
import com.taltevo.rest.forum.PostContentType;
import com.taltevo.rest.ui.user.ActivityLocationScope;
import com.taltevo.rest.visibility.VisibleRegionType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Form for posting a new activity: subject, start, end and sign-up deadline, place, detail text
 * and images, organizing company and flags. The activity goes out as a topic of the activity
 * category whose embedded json is an ActivityPostCommand; the detail images are uploaded first.
 */
public class AddActivityActivity extends BaseFragmentActivity implements RestCallback, AttachmentUploader.Callback {

    /**
     * Extra keys shared by the actionActivity builders and parseArguments; renaming one side alone
     * silently drops that value to its default.
     */
    private static final String KEY_FORUM_ID = "forum_id";
    private static final String KEY_SCOPE = "scope";
    private static final String KEY_OFFICIAL = "official";
    private static final String KEY_CATEGORY_ID = "category_id";
    private static final String KEY_CATEGORY = "category";
    private static final String KEY_VIDEO_SUPPORT_TYPE = "video_support_type";

    /**
     * Request codes that tell onActivityResult which screen answered: the detail editor or the
     * add-company screen.
     */
    private static final int REQUEST_CODE_DETAIL = 1;
    private static final int REQUEST_CODE_ADD_COMPANY = 2;

    /** Dates as yyyy-MM-dd HH:mm:ss, null until picked. */
    String startDate;
    /**
     * endDate is required by checkValid, like startDate; deadline is optional and may stay null
     * all the way into the post.
     */
    String endDate;
    String deadline;
    /**
     * These views show the shortened form built in setDate, not the stored strings.
     */
    TextView startDateTV;
    TextView endDateTV;
    TextView deadlineTV;

    private EditText mEtSubject;
    private CheckBox mCbAllDay;
    private TextView mTvLocation;
    private TextView mTvDetail;
    private TextView mTvCompany;
    private CheckBox mCbCheckin;
    private CheckBox mCbConfirm;
    private CheckBox mCbVideo;

    /**
     * 0 means the screen was not opened from a club; onAttachmentsUploaded then uses the default
     * forum and applies mScope.
     */
    private long mForumId;
    /**
     * Only compared with the NEARBY code, and only when mForumId is 0.
     */
    private int mScope;
    private boolean mOfficial;
    /**
     * Null when no category was given; parseArguments reads a 0 extra as absent.
     */
    private Long mCategoryId;
    private ActivityCategoryDTO mCategoryDTO;
    /**
     * A VideoSupportType code; it decides in initViews whether the video checkbox is hidden,
     * forced on or free.
     */
    private Byte mVideoSupportType;

    private Address mAddress;
    /**
     * Text and raw attachment json from the detail editor, handed back to it on the next open so
     * earlier input is kept.
     */
    private String mDetailContent;
    private String mDetailAttaches;
    /**
     * Parsed from mDetailAttaches and fully replaced on every detail result; this local list is
     * what gets uploaded on submit.
     */
    private List<AttachmentDTO> mAttachments = new ArrayList<>();
    /**
     * Starts at EMPTY_ID and is passed to the dialog adapter as the current choice; only
     * mSelectCompanyName goes into the post.
     */
    private long mSelectCompanyId = ActivityCompanyEntity.EMPTY_ID;
    private String mSelectCompanyName;
    /**
     * Set on submit and cleared on upload failure or when the request ends, so taps on submit in
     * between are ignored.
     */
    private boolean mPosting;

    /** From a club: the activity goes to the club's forum. */
    public static void actionActivity(Context context, long forumId) {
        Intent intent = new Intent(context, AddActivityActivity.class);
        intent.putExtra(KEY_FORUM_ID, forumId);
        context.startActivity(intent);
    }

    /**
     * Delegates with no category DTO and VIDEO_BOTH, so the video checkbox starts visible and
     * free.
     */
    public static void actionActivity(Context context, int scope, boolean official, Long categoryId) {
        actionActivity(context, scope, official, categoryId, null, VideoSupportType.VIDEO_BOTH.getCode());
    }

    public static void actionActivity(Context context, int scope, boolean official, Long categoryId,
                                      ActivityCategoryDTO categoryDTO, Byte videoSupportType) {
        Intent intent = new Intent(context, AddActivityActivity.class);
        intent.putExtra(KEY_SCOPE, scope);
        intent.putExtra(KEY_OFFICIAL, official);
        // Extras are put only for non-null values; parseArguments then falls back to its defaults,
        // for example no category id becomes a null mCategoryId.
        if (categoryId != null) {
            intent.putExtra(KEY_CATEGORY_ID, categoryId.longValue());
        }
        if (categoryDTO != null) {
            // The DTO travels as a json string and is parsed back in parseArguments.
            intent.putExtra(KEY_CATEGORY, GsonHelper.toJson(categoryDTO));
        }
        if (videoSupportType != null) {
            intent.putExtra(KEY_VIDEO_SUPPORT_TYPE, videoSupportType.byteValue());
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_activity);
        parseArguments();
        initViews();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void parseArguments() {
        Intent intent = getIntent();
        // A club launch sets only the forum id, so here the scope becomes NEARBY, official false
        // and the video type VIDEO_BOTH.
        mForumId = intent.getLongExtra(KEY_FORUM_ID, 0L);
        mScope = intent.getIntExtra(KEY_SCOPE, ActivityLocationScope.NEARBY.getCode());
        mOfficial = intent.getBooleanExtra(KEY_OFFICIAL, false);
        long categoryId = intent.getLongExtra(KEY_CATEGORY_ID, 0L);
        // Because 0 means absent, a category whose id really is 0 cannot be passed through this
        // extra.
        mCategoryId = categoryId == 0L ? null : categoryId;
        String category = intent.getStringExtra(KEY_CATEGORY);
        mCategoryDTO = Utils.isNullString(category) ? null : GsonHelper.fromJson(category, ActivityCategoryDTO.class);
        // An explicit id wins over the DTO's: id 5 with a DTO of id 7 keeps 5; no id with that DTO
        // gives 7.
        if (mCategoryId == null && mCategoryDTO != null) {
            mCategoryId = mCategoryDTO.getId();
        }
        mVideoSupportType = intent.getByteExtra(KEY_VIDEO_SUPPORT_TYPE, VideoSupportType.VIDEO_BOTH.getCode());
    }

    private void initViews() {
        // The title changes only when the DTO has a non-empty name; otherwise the layout's title
        // stays.
        if (mCategoryDTO != null && !Utils.isNullString(mCategoryDTO.getName())) {
            setTitle(mCategoryDTO.getName());
        }
        mEtSubject = (EditText) findViewById(R.id.et_subject);
        startDateTV = (TextView) findViewById(R.id.tv_start_date);
        endDateTV = (TextView) findViewById(R.id.tv_end_date);
        deadlineTV = (TextView) findViewById(R.id.tv_deadline);
        mCbAllDay = (CheckBox) findViewById(R.id.cb_all_day);
        mTvLocation = (TextView) findViewById(R.id.tv_location);
        mTvDetail = (TextView) findViewById(R.id.tv_detail);
        mTvCompany = (TextView) findViewById(R.id.tv_company);
        mCbCheckin = (CheckBox) findViewById(R.id.cb_checkin);
        mCbConfirm = (CheckBox) findViewById(R.id.cb_confirm);
        mCbVideo = (CheckBox) findViewById(R.id.cb_video);

        mCbAllDay.setOnCheckedChangeListener(new DateCheckedChangeListener(this));
        // All tappable rows share one MildClickListener that branches on the view id.
        startDateTV.setOnClickListener(mMildClickListener);
        endDateTV.setOnClickListener(mMildClickListener);
        deadlineTV.setOnClickListener(mMildClickListener);
        mTvLocation.setOnClickListener(mMildClickListener);
        mTvDetail.setOnClickListener(mMildClickListener);
        mTvCompany.setOnClickListener(mMildClickListener);

        VideoSupportType type = VideoSupportType.fromCode(mVideoSupportType);
        // The enum ordinal is mapped through the SwitchMaps table; an unknown code gives a null
        // type, which falls to default and leaves the checkbox visible and free.
        switch (type == null ? 0 : SwitchMaps.VIDEO_SUPPORT_TYPE[type.ordinal()]) {
            case 1:
                // No video: the option is not offered.
                mCbVideo.setVisibility(View.GONE);
                mCbVideo.setChecked(false);
                break;
            case 2:
                // Video only: every activity of this kind is a video activity.
                mCbVideo.setVisibility(View.VISIBLE);
                mCbVideo.setChecked(true);
                mCbVideo.setEnabled(false);
                break;
            case 3:
            default:
                // The checkbox stays enabled and unchecked, so the user decides.
                mCbVideo.setVisibility(View.VISIBLE);
                break;
        }
    }

    private MildClickListener mMildClickListener = new MildClickListener() {
        @Override
        public void onMildClick(View v) {
            switch (v.getId()) {
                case R.id.tv_start_date:
                    // 0, 1 and 2 are the same field indices that pickDate and setDate use.
                    pickDate(0);
                    break;
                case R.id.tv_end_date:
                    pickDate(1);
                    break;
                case R.id.tv_deadline:
                    pickDate(2);
                    break;
                case R.id.tv_location:
                    // With no address yet the locate screen opens on the user's city with an empty
                    // name and no coordinates; otherwise it reopens on the chosen address.
                    // mAddress itself is set only in onAddressEvent.
                    Bundle bundle = mAddress == null ? LocateAddressActivity.buildBundle(EntityHelper.getMyCityName(), "", null, null)
                            : LocateAddressActivity.buildBundle(mAddress.getCityName(), mAddress.getName(), mAddress.getLatitude(), mAddress.getLongitude());
                    LocateAddressActivity.actionActivity(AddActivityActivity.this, bundle, false);
                    break;
                case R.id.tv_detail:
                    // The earlier text and attaches are passed in so the editor reopens with them;
                    // its answer arrives under REQUEST_CODE_DETAIL.
                    ActivityUtils.addDetail(AddActivityActivity.this, mDetailContent, mDetailAttaches, REQUEST_CODE_DETAIL);
                    break;
                case R.id.tv_company:
                    showCompanyDialog();
                    break;
            }
        }
    };

    /**
     * Picks the date (and, unless all day is checked, the time) of the start (0), end (1) or
     * deadline (2). All day pins a start to midnight and an end or deadline to 23:59:59.
     */
    private void pickDate(final int which) {
        // The calendar starts at now unless the field already holds a value; both dialog listeners
        // then change this same instance.
        final Calendar calendar = Calendar.getInstance();
        String current = which == 0 ? startDate : which == 1 ? endDate : deadline;
        // A null field or one that does not parse leaves the calendar at now.
        Date date = DateUtils.changeString2DateDetail(current);
        if (date != null) {
            calendar.setTime(date);
        }
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // This keeps the old time of day, which the all-day branch or the time picker then
                // overwrites.
                calendar.set(year, month, dayOfMonth);
                if (mCbAllDay.isChecked()) {
                    if (which == 0) {
                        calendar.set(Calendar.HOUR_OF_DAY, 0);
                        calendar.set(Calendar.MINUTE, 0);
                        calendar.set(Calendar.SECOND, 0);
                    } else {
                        calendar.set(Calendar.HOUR_OF_DAY, 23);
                        calendar.set(Calendar.MINUTE, 59);
                        calendar.set(Calendar.SECOND, 59);
                    }
                    // Returning here skips the time picker, because all day needs no time.
                    setDate(which, calendar.getTime());
                    return;
                }
                new TimePickerDialog(AddActivityActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        calendar.set(Calendar.MINUTE, minute);
                        // Seconds are zeroed so a timed value always ends in :00.
                        calendar.set(Calendar.SECOND, 0);
                        setDate(which, calendar.getTime());
                    }
                }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show();
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void setDate(int which, Date date) {
        // value has the yyyy-MM-dd HH:mm:ss form the fields keep.
        String value = DateUtils.changeDate2StringDetail(date);
        // Shown as 2020/05/01, or 2020/05/01 14:30 when the time counts.
        String shown = mCbAllDay.isChecked() ? value.split(" ")[0].replace("-", "/")
                : value.replace("-", "/").substring(0, value.lastIndexOf(":"));
        // The full string is stored for the post and for checkValid; only the text shown is
        // shortened.
        if (which == 0) {
            startDate = value;
            startDateTV.setText(shown);
        } else if (which == 1) {
            endDate = value;
            endDateTV.setText(shown);
        } else {
            deadline = value;
            deadlineTV.setText(shown);
        }
    }

    /**
     * MAIN thread mode is needed because the handler updates a view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddressEvent(Address address) {
        // A null event keeps the earlier address.
        if (address == null) {
            return;
        }
        mAddress = address;
        // The name is shown, or the full address when the name is empty; onAttachmentsUploaded
        // uses the same rule for the posted location.
        mTvLocation.setText(TextUtils.isEmpty(address.getName()) ? address.getAddress() : address.getName());
    }

    private void showCompanyDialog() {
        // The list is reloaded on each open, so companies added meanwhile appear.
        final ArrayList<ActivityCompanyEntity> companies = ActivityCompanyUtils.getActivityCompanyList(this);
        final ActivitySelectCompanyAdapter adapter = new ActivitySelectCompanyAdapter(this, companies);
        adapter.setSelectCompanyId(mSelectCompanyId);
        new AlertDialog.Builder(this)
                .setTitle(R.string.activity_select_company)
                .setAdapter(adapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // selectCompany ignores a null item, leaving the earlier choice.
                        selectCompany(adapter.getItem(which));
                    }
                })
                .setPositiveButton(R.string.activity_add_company, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The new company's id comes back under REQUEST_CODE_ADD_COMPANY and is
                        // selected in onActivityResult.
                        ActivityAddCompanyActivity.actionActivityForResult(AddActivityActivity.this, REQUEST_CODE_ADD_COMPANY);
                    }
                })
                .show();
    }

    private void selectCompany(ActivityCompanyEntity entity) {
        if (entity == null) {
            return;
        }
        mSelectCompanyId = entity.getId();
        mSelectCompanyName = entity.getName();
        mTvCompany.setText(mSelectCompanyName);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled screen or a result without data leaves the form unchanged.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_DETAIL:
                mDetailContent = data.getStringExtra("content");
                mDetailAttaches = data.getStringExtra("attaches");
                // Null or empty attaches give no list, so mAttachments ends up empty after the
                // clear below.
                List<AttachmentDTO> attachments = Utils.isNullString(mDetailAttaches) ? null
                        : GsonHelper.fromJson(mDetailAttaches, new AttachmentListTypeToken(this).getType());
                mAttachments.clear();
                if (attachments != null) {
                    mAttachments.addAll(attachments);
                }
                // The label shows the text, or with no text a count of images, such as 3 for three
                // attachments.
                mTvDetail.setText(TextUtils.isEmpty(mDetailContent)
                        ? getString(R.string.activity_detail_images, mAttachments.size()) : mDetailContent);
                break;
            case REQUEST_CODE_ADD_COMPANY:
                // The id is looked up in the freshly loaded list; if no entry matches, the current
                // selection stays.
                long id = data.getLongExtra(ActivityAddCompanyActivity.RESULT_DATA, ActivityCompanyEntity.EMPTY_ID);
                for (ActivityCompanyEntity entity : ActivityCompanyUtils.getActivityCompanyList(this)) {
                    if (entity != null && entity.getId() == id) {
                        selectCompany(entity);
                        break;
                    }
                }
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // menu_submit supplies the menu_action_submit item handled below.
        getMenuInflater().inflate(R.menu.menu_submit, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemMildSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_action_submit) {
            // mPosting is set before the upload starts, so further taps do nothing until it is
            // cleared.
            if (!mPosting && checkValid()) {
                mPosting = true;
                new AttachmentUploader(this, mAttachments, PostContentType.IMAGE.getCode(), this).uploadNext();
            }
            return true;
        }
        return super.onOptionsItemMildSelected(item);
    }

    /** Toasts the first missing or wrong field. */
    private boolean checkValid() {
        // 0 means valid; the first failing check wins, in the order subject, both times, time
        // order, deadline, location, detail.
        int error = 0;
        if (TextUtils.isEmpty(mEtSubject.getText().toString().trim())) {
            error = R.string.activity_error_subject;
        } else if (Utils.isNullString(startDate) || Utils.isNullString(endDate)) {
            error = R.string.activity_error_time;
        } else if (DateUtils.changeString2DateDetail(startDate).after(DateUtils.changeString2DateDetail(endDate))) {
            error = R.string.forum_editor_end_time_hint;
        } else if (!Utils.isNullString(deadline)
                && DateUtils.changeString2DateDetail(deadline).after(DateUtils.changeString2DateDetail(endDate))) {
            error = R.string.activity_error_deadline;
        } else if (mAddress == null) {
            error = R.string.activity_error_location;
        } else if (TextUtils.isEmpty(mDetailContent) && mAttachments.isEmpty()) {
            error = R.string.activity_error_detail;
        }
        if (error != 0) {
            ToastManager.showToastShort(this, getString(error));
            return false;
        }
        return true;
    }

    @Override
    public void onAttachmentsFailed() {
        // Clearing the flag lets the user submit again after a failed upload.
        mPosting = false;
    }

    /** Sends the post once every detail image is uploaded. */
    @Override
    public void onAttachmentsUploaded(List<AttachmentDescriptor> attachments) {
        // mAddress is not null here, because checkValid must pass before the upload starts.
        String subject = mEtSubject.getText().toString().trim();
        ActivityPostCommand activity = new ActivityPostCommand();
        activity.setSubject(subject);
        activity.setDescription(mDetailContent);
        activity.setLocation(TextUtils.isEmpty(mAddress.getName()) ? mAddress.getAddress() : mAddress.getName());
        activity.setLatitude(mAddress.getLatitude());
        activity.setLongitude(mAddress.getLongitude());
        activity.setStartTime(startDate);
        activity.setEndTime(endDate);
        // deadline may be null, since checkValid does not require it.
        activity.setSignupEndTime(deadline);
        // Checkbox and official states are sent as bytes, 1 for on and 0 for off.
        activity.setCheckinFlag((byte) (mCbCheckin.isChecked() ? 1 : 0));
        activity.setConfirmFlag((byte) (mCbConfirm.isChecked() ? 1 : 0));
        activity.setIsVideoSupport((byte) (mCbVideo.isChecked() ? 1 : 0));
        activity.setOfficialFlag((byte) (mOfficial ? 1 : 0));
        activity.setCategoryId(mCategoryId);
        // Only the company name is sent; with no company chosen it is null.
        activity.setOrganizer(mSelectCompanyName);
        activity.setCreatorFamilyId(EntityHelper.getEntityContextId());
        activity.setChangeVersion(1);

        NewTopicCommand cmd = new NewTopicCommand();
        // A club launch posts to that club's forum; any other launch uses the default forum.
        cmd.setForumId(mForumId != 0L ? mForumId : ForumHelper.getDefaultForumId());
        cmd.setSubject(subject);
        cmd.setContent(mDetailContent);
        cmd.setContentType(PostContentType.TEXT.getCode());
        // These are the uploaded descriptors from the callback, not the local mAttachments.
        cmd.setAttachments(attachments);
        cmd.setEmbeddedAppId(PostCategory.ACTIVITY.getEmbedAppId());
        cmd.setEmbeddedJson(GsonHelper.toJson(activity));
        // Nearby activities are seen in the current community; same-city ones city-wide.
        if (mForumId == 0L && mScope == ActivityLocationScope.NEARBY.getCode()) {
            cmd.setVisibleRegionType(VisibleRegionType.COMMUNITY.getCode());
            cmd.setVisibleRegionId(EntityHelper.getCurrentCommunityId());
        }
        // Completion, errors and state changes of this request all come back to this Activity.
        NewTopicRequest request = new NewTopicRequest(this, cmd);
        request.setRestCallback(this);
        executeRequest(request.call());
    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        // On success the caller gets RESULT_OK and the form closes.
        ToastManager.showToastShort(this, getString(R.string.activity_post_success));
        setResult(RESULT_OK);
        finish();
        return true;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errorCode, String errorDescription) {
        // The form stays filled in, so the post can be sent again.
        return false;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
        // The state ordinal is mapped through the SwitchMaps table: case 1 shows progress, cases 2
        // and 3 hide it and clear mPosting so the post can be sent again, and other states do
        // nothing.
        switch (SwitchMaps.REST_STATE[state.ordinal()]) {
            case 1:
                showProgress();
                break;
            case 2:
            case 3:
                mPosting = false;
                hideProgress();
                break;
        }
    }
}
