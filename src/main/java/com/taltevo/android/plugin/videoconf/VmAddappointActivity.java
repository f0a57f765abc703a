/*
 * Shows a form for creating or editing a scheduled video meeting and sends it to the server as a
 * ReserveVideoConfCommand. Launch extras fill the fields; a missing or zero start time means a new
 * meeting, and a non-zero id marks an update. Date and time pickers write formatted text into
 * TextViews, and that text is the only state: checkTime and addMeeting both parse it back into
 * dates. The request reports through the RestCallback methods, which switch the confirm button's
 * state, announce the change on EventBus and close the screen on success.
 */
package com.taltevo.android.plugin.videoconf;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.taltevo.android.events.videoconf.MeetingUpdateEvent;
import com.taltevo.android.plugin.vedioconference.R;
import com.taltevo.android.plugin.videoconf.common.VideoConfConstant;
import com.taltevo.android.plugin.videoconf.rest.ReserveVideoConfRequest;
import com.taltevo.android.sdk.widget.MildClickListener;
import com.taltevo.android.sdk.widget.SubmitButton;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.impl.RestRequestManager;
import com.taltevo.android.volley.vendor.tools.ToastManager;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.videoconf.ReserveVideoConfCommand;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class VmAddappointActivity extends VmBaseActivity implements RestCallback, DatePickerDialog.OnDateSetListener{

    private static final String TAG = VmAddappointActivity.class.getName();

    /**
     * Intent extra keys shared by actionActivity and parseArguments; both must use the same key
     * for each value.
     */
    public static final String MEETING_ID = "meeting_id";
    public static final String MEETING_THEME = "meeting_theme";
    public static final String MEETING_TIMEZONE = "meeting_timezone";
    public static final String MEETING_STARTTIME = "meeting_starttime";
    public static final String MEETING_DURATION = "meeting_duration";
    public static final String MEETING_PWD = "meeting_pwd";
    public static final String MEETING_DESCRIPTION = "meeting_description";

    /**
     * Static formats shared by all instances. The date TextView holds dayFormat text and each time
     * TextView holds timeFormat text, and the two are joined for dateFormat parsing. A
     * single-digit month such as "2024-3-05 10:00" still parses, because SimpleDateFormat ignores
     * the letter count of numeric fields that a delimiter separates.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm", Locale.CHINA);
    private static final SimpleDateFormat dayFormat = new SimpleDateFormat(
            "yyyy-M-dd", Locale.CHINA);
    private static final SimpleDateFormat timeFormat = new SimpleDateFormat(
            "HH:mm", Locale.CHINA);

    private LinearLayout timezoneLinear;
    private LinearLayout dateLinear;
    private LinearLayout startTimeLinear;
    private LinearLayout endTimeLinear;
    private EditText inputTheme;
    private EditText inputDescription;
    private EditText inputPwd;
    private TextView showTimeZone;
    private TextView showDate;
    private TextView showStartTime;
    private TextView showEndTime;
    private SubmitButton btnConfirm;
    private DatePickerDialog datePickerDialog;

    /**
     * Zero means a new meeting: addMeeting then leaves the command's id unset and onRestComplete
     * shows the "created" toast instead of the "modified" one.
     */
    private long meetingId;
    private String meetingTheme;
    private String meetingTimeZone;
    /**
     * Epoch milliseconds; zero sends initData into create mode with default times.
     */
    private long meetingStartTime;
    /**
     * Length in minutes, added to the start time to get the shown end time.
     */
    private int meetingDuration;
    private String meetingPwd;
    private String meetingDescription;

    /**
     * Handles every clickable row and the confirm button, telling them apart by view id.
     */
    private MildClickListener mMildClickListener = new MildClickListener() {
        @Override
        public void onMildClick(View v) {
            if(v.getId() == R.id.dateLinear) {
                // The picker is built once and then reused, so it keeps the last chosen date. Its
                // first selection is today's date, taken from Calendar.getInstance().
                if (!TextUtils.isEmpty(showDate.getText().toString())) {
                    if (datePickerDialog == null) {
                        Calendar calendar = Calendar.getInstance();
                        datePickerDialog = new DatePickerDialog(
                                VmAddappointActivity.this, VmAddappointActivity.this,
                                calendar.get(Calendar.YEAR),
                                calendar.get(Calendar.MONTH),
                                calendar.get(Calendar.DAY_OF_MONTH));

                        //设置时间范围
                        Calendar cal2000 = Calendar.getInstance();
                        // Calendar months are zero-based, so 0 is January. Only the date changes;
                        // the time of day stays the current one.
                        cal2000.set(2000,0,1);
                        Calendar cal2999 = Calendar.getInstance();
                        // The range runs from 2000-01-01 to the last day of December in 2999.
                        final int thisYear = cal2999.get(Calendar.YEAR);
                        cal2999.set(2999,11,1);
                        // For December this gives 31, so the maximum is 2999-12-31.
                        cal2999.set(Calendar.DAY_OF_MONTH, cal2999.getActualMaximum(Calendar.DAY_OF_MONTH));
                        datePickerDialog.getDatePicker().setMinDate(cal2000.getTimeInMillis());
                        datePickerDialog.getDatePicker().setMaxDate(cal2999.getTimeInMillis());
                    }
                    // Guards against stacking a second show() while the dialog is already open.
                    if (!datePickerDialog.isShowing()) {
                        datePickerDialog.show();
                    }
                }
            } else if(v.getId() == R.id.starttimeLinear) {
                final String theShowStartTime = showStartTime.getText().toString();
                if(!TextUtils.isEmpty(theShowStartTime)) {
                    try {
                        Calendar calendar = Calendar.getInstance();
                        // Parsing "HH:mm" yields a date on the epoch day; only the hour and minute
                        // are read, to preselect the picker. A parse failure is logged and no
                        // dialog opens.
                        calendar.setTime(timeFormat.parse(theShowStartTime));

                        new TimePickerDialog(VmAddappointActivity.this, mOnStarttimeLinearSetListener, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show();
                    }catch (Exception e) {
                        Log.i(TAG, "starttimeLinear..." + e.toString());
                    }
                }
            } else if(v.getId() == R.id.endtimeLinear){
                final String theShowEndTime = showEndTime.getText().toString();
                if(!TextUtils.isEmpty(theShowEndTime)){
                    try {
                        Calendar calendar = Calendar.getInstance();
                        // Same as the start-time branch, but the chosen value goes to the end-time
                        // field.
                        calendar.setTime(timeFormat.parse(theShowEndTime));

                        new TimePickerDialog(VmAddappointActivity.this, mOnEndtimeLinearSetListener, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show();
                    }catch (Exception e){
                        Log.i(TAG, "endtimeLinear..." + e.toString());
                    }
                }
            } else if(v.getId() == R.id.btn_confirm) {
                // All validation happens inside addMeeting; no request is sent unless it passes.
                addMeeting();
            }
        }
    };

    /**
     * Writes the picked time as zero-padded "HH:mm" so timeFormat and checkTime can parse it
     * later; for example hour 9, minute 5 becomes "09:05".
     */
    private TimePickerDialog.OnTimeSetListener mOnStarttimeLinearSetListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            StringBuilder btnText = new StringBuilder();
            btnText.append(hourOfDay < 10 ? "0" + hourOfDay : hourOfDay).append(":")
                    .append(minute<10 ? "0" + minute : minute);
            showStartTime.setText(btnText.toString());
        }
    };

    private TimePickerDialog.OnTimeSetListener mOnEndtimeLinearSetListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            StringBuilder btnText = new StringBuilder();
            btnText.append(hourOfDay < 10 ? "0" + hourOfDay : hourOfDay).append(":")
                    .append(minute<10 ? "0" + minute : minute);
            showEndTime.setText(btnText.toString());
        }
    };

    /**
     * Edit entry point: every meeting value travels as an Intent extra under the keys above.
     */
    public static void actionActivity(Context context, long meetingId, String meetingTheme, String meetingTimezone, long meetingStarttime, int meetingDuration, String meetingPwd, String meetingDescription) {
        Intent intent = new Intent(context, VmAddappointActivity.class);
        intent.putExtra(MEETING_ID, meetingId);
        intent.putExtra(MEETING_THEME, meetingTheme);
        intent.putExtra(MEETING_TIMEZONE, meetingTimezone);
        intent.putExtra(MEETING_STARTTIME, meetingStarttime);
        intent.putExtra(MEETING_DURATION, meetingDuration);
        intent.putExtra(MEETING_PWD, meetingPwd);
        intent.putExtra(MEETING_DESCRIPTION, meetingDescription);
        context.startActivity(intent);
    }

    /**
     * Create entry point: with no extras, parseArguments reads id 0, start time 0 and null
     * strings, which puts the screen in create mode.
     */
    public static void actionActivity(Context context) {
        Intent intent = new Intent(context, VmAddappointActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vm_addmeeting);
        // Arguments must be read before initData, and views found before listeners are set and
        // data filled in; this order must be kept.
        parseArguments();
        initView();
        initListener();
        initData();
    }

    private void parseArguments() {
        Intent intent = getIntent();
        // Absent extras fall back to 0 or null; later code treats both as "not provided".
        meetingId = intent.getLongExtra(MEETING_ID, 0L);
        meetingTheme = intent.getStringExtra(MEETING_THEME);
        meetingTimeZone = intent.getStringExtra(MEETING_TIMEZONE);
        meetingStartTime = intent.getLongExtra(MEETING_STARTTIME,0L);
        meetingDuration = intent.getIntExtra(MEETING_DURATION,0);
        meetingPwd = intent.getStringExtra(MEETING_PWD);
        meetingDescription = intent.getStringExtra(MEETING_DESCRIPTION);
    }

    private void initView() {
        inputTheme = (EditText) findViewById(R.id.inputTheme);
        showTimeZone = (TextView) findViewById(R.id.showTimeZone);
        showDate = (TextView) findViewById(R.id.showDate);
        showStartTime = (TextView) findViewById(R.id.showStartTime);
        showEndTime = (TextView) findViewById(R.id.showEndTime);
        inputDescription = (EditText) findViewById(R.id.inputDescription);
        inputPwd = (EditText) findViewById(R.id.inputPwd);

        timezoneLinear = (LinearLayout) findViewById(R.id.timezoneLinear);
        dateLinear = (LinearLayout) findViewById(R.id.dateLinear);
        startTimeLinear = (LinearLayout) findViewById(R.id.starttimeLinear);
        endTimeLinear = (LinearLayout) findViewById(R.id.endtimeLinear);
        btnConfirm = (SubmitButton) findViewById(R.id.btn_confirm);
    }

    private void initListener() {
        timezoneLinear.setOnClickListener(mMildClickListener);
        dateLinear.setOnClickListener(mMildClickListener);
        startTimeLinear.setOnClickListener(mMildClickListener);
        endTimeLinear.setOnClickListener(mMildClickListener);
        btnConfirm.setOnClickListener(mMildClickListener);
    }

    private void initData() {
        // Null strings become empty text so the fields never show "null".
        inputTheme.setText(null == meetingTheme ? "" : meetingTheme);
        inputPwd.setText(null == meetingPwd ? "" : meetingPwd);
        inputDescription.setText(null == meetingDescription ? "" : meetingDescription);

        Calendar calendar = Calendar.getInstance();
        // Create mode: the start is the next full hour and the end one hour later. For example, at
        // 14:37 the start shows 15:00 and the end 16:00.
        if(0L == meetingStartTime){
            showDate.setText(dayFormat.format(calendar.getTime()));
            // The hour is raised first and the minutes zeroed after, giving the next whole hour;
            // seconds are not shown, so they are left as is.
            calendar.set(Calendar.HOUR_OF_DAY, calendar.get(Calendar.HOUR_OF_DAY)+1);
            calendar.set(Calendar.MINUTE, 0);
            showStartTime.setText(timeFormat.format(calendar.getTime()));
            calendar.set(Calendar.HOUR_OF_DAY, calendar.get(Calendar.HOUR_OF_DAY)+1);
            showEndTime.setText(timeFormat.format(calendar.getTime()));
        } else {
            setTitle("修改预约");

            // Edit mode: the end is derived from the duration. For example, a start of 09:30 with
            // a duration of 90 minutes shows an end of 11:00.
            calendar.setTimeInMillis(meetingStartTime);
            String date = dayFormat.format(calendar.getTime());
            showDate.setText(date);
            String startTime = timeFormat.format(calendar.getTime());
            showStartTime.setText(startTime);
            calendar.add(Calendar.MINUTE, meetingDuration);
            String endTime = timeFormat.format(calendar.getTime());
            showEndTime.setText(endTime);
        }
    }

    /**
     * Returns true only when now is before the start and the start is before the end, both on the
     * shown date. Otherwise it shows a toast for the failed rule. A range past midnight, such as
     * 23:00 to 00:30, fails because both times fall on the same date.
     */
    private boolean checkTime() {
        boolean flag = false;
        try {
            String date = showDate.getText().toString();
            String s1 = date + " " + showStartTime.getText().toString();
            String s2 = date + " " + showEndTime.getText().toString();
            Date startTime = dateFormat.parse(s1);
            Date endTime = dateFormat.parse(s2);
            Calendar calendar = Calendar.getInstance();
            Date currentTime = calendar.getTime();

            if (currentTime.before(startTime)) {
                if (startTime.before(endTime)) {
                    flag = true;
                } else {
                    ToastManager.show(this, R.string.meeting_addappoint_tips0);
                }
            } else {
                ToastManager.show(this, R.string.meeting_addappoint_tips1);
            }
        } catch (Exception e) {
            Log.i(TAG, "onClick()" + e.toString());
        }
        return flag;
    }

    private void addMeeting() {
        // An empty theme is rejected before any time checks run.
        if(TextUtils.isEmpty(inputTheme.getText())) {
            ToastManager.show(this, R.string.meeting_addappoint_tips2);
        } else {
            if(checkTime()) {
                try{
                    String theme = inputTheme.getText().toString();
                    // The time zone is this fixed string, not a value chosen on the form.
                    String tz = "GMT+8:00,中国标准时间";

                    String date = showDate.getText().toString();
                    String s1 = date + " " + showStartTime.getText().toString();
                    String s2 = date + " " + showEndTime.getText().toString();

                    String description = inputDescription.getText().toString().trim();
                    String pwd = inputPwd.getText().toString().trim();

                    // The shown text is parsed again, in the same way checkTime did, to get epoch
                    // milliseconds for the command.
                    Date startTime = dateFormat.parse(s1);
                    Date endTime = dateFormat.parse(s2);

                    ReserveVideoConfCommand cmd = new ReserveVideoConfCommand();
                    // A zero id stays unset, so the server receives a new reservation rather than
                    // an update.
                    if(0L != meetingId) {
                        cmd.setId(meetingId);
                    }
                    cmd.setSubject(TextUtils.isEmpty(theme) ? "" : theme);
                    cmd.setTimeZone(TextUtils.isEmpty(tz) ? "" : tz);
                    cmd.setStartTime(startTime.getTime());
                    cmd.setEndTime(endTime.getTime());
                    cmd.setDescription(TextUtils.isEmpty(description) ? "" : description);
                    // The trimmed password field is sent as the host key; empty input sends an
                    // empty string.
                    cmd.setHostKey(TextUtils.isEmpty(pwd) ? "" : pwd);
                    cmd.setEnterpriseId(VideoConfConstant.ENTITY_CONTEXT_ID);
                    ReserveVideoConfRequest request = new ReserveVideoConfRequest(this, cmd);
                    request.setRestCallback(this);
                    // The request runs asynchronously; its outcome arrives in onRestStateChanged,
                    // onRestComplete or onRestError.
                    RestRequestManager.addRequest(request.call(), this);
                }catch (Exception e){
                    Log.i(TAG, "addMeeting()" + e.toString());
                }
            }
        }
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day);
        String date = dayFormat.format(calendar.getTime());
        showDate.setText(date);
    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        // Puts the button back into state 1 before the screen closes.
        btnConfirm.updateState(1);
        // Tells any EventBus subscriber that meeting data changed.
        EventBus.getDefault().post(new MeetingUpdateEvent());

        // The toast text depends on whether the form created a meeting or modified one.
        if(0L == meetingId) {
            ToastManager.show(this, R.string.meeting_addappoint_tips3);
        } else {
            ToastManager.show(this, R.string.meeting_addappoint_tips4);
        }
        finish();
        return true;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errorCode, String errorMessage) {
        // Re-enables the button so the user can submit again; returning false leaves the error to
        // the request framework.
        btnConfirm.updateState(1);
        return false;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
        switch (state) {
            // State 2 is shown while the request runs; every other state sets state 1.
            case RUNNING:
                btnConfirm.updateState(2);
                break;
            default:
                btnConfirm.updateState(1);
                break;
        }
    }
}
