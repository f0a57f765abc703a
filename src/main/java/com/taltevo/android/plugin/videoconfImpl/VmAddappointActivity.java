/*
 * Provides a form for booking a new video meeting or editing an existing one. Callers open it
 * through actionActivity, either with no extras for a new meeting or with extras describing the
 * meeting to edit. onCreate reads those extras into fields and then builds the form from them.
 * Date and time pickers write their choices back into the text views. On confirm, those text
 * views, not the fields, are parsed into millisecond start and end times. The resulting reserve
 * command is sent as a REST request, and a success code broadcasts an update, shows a toast and
 * closes the screen.
 */
package com.taltevo.android.plugin.videoconfImpl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.developer.ELog;
import com.taltevo.android.manager.ToastManager;
import com.taltevo.android.plugin.videoconfImpl.rest.ReserveVideoConfRequest;
import com.taltevo.android.plugin.videoconfImpl.rest.model.ReserveVideoConfRestResponse;
import com.taltevo.android.sdk.widget.DateTimePicker.DatePickerDialog;
import com.taltevo.android.sdk.widget.DateTimePicker.TimePickerDialog;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.tools.TimeUtils;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.videoconf.ReserveVideoConfCommand;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class VmAddappointActivity extends BaseFragmentActivity implements View.OnClickListener,
        DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {
    private static final String TAG = VmAddappointActivity.class.getName();

    /**
     * These intent extra keys are shared by actionActivity and parseArguments, and both sides must
     * agree on each value's type. For example, MEETING_STARTTIME holds a long and MEETING_DURATION
     * an int.
     */
    public static final String MEETING_ID = "meeting_id";
    public static final String MEETING_THEME = "meeting_theme";
    public static final String MEETING_TIMEZONE = "meeting_timezone";
    public static final String MEETING_STARTTIME = "meeting_starttime";
    public static final String MEETING_DURATION = "meeting_duration";
    public static final String MEETING_PWD = "meeting_pwd";
    public static final String MEETING_DESCRIPTION = "meeting_description";



    private EditText inputTheme;
    private TextView showTimeZone;
    private TextView showDate;
    private TextView showStartTime;
    private TextView showEndTime;
    private EditText inputDescription;
    private EditText inputPwd;
    private LinearLayout timezoneLinear;
    private LinearLayout dateLinear;
    private LinearLayout starttimeLinear;
    private LinearLayout endtimeLinear;


    private DatePickerDialog datePickerDialog;
    private TimePickerDialog timePickerDialog;

    /**
     * dateFormat parses the combined date-and-time text built in addMeeting. timeFormat parses the
     * time text alone to seed the time picker.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");


    /**
     * These values come from the launching intent. A meetingId or meetingStartTime of 0 means none
     * was passed, which selects the create path and the default times.
     */
    private long meetingId;
    private String meetingTheme;
    private String meetingTimeZone;
    private long meetingStartTime;
    private int meetingDuration;
    private String meetingPwd;
    private String meetingDescription;

    /**
     * Opens the form for editing. meetingStarttime is in milliseconds and meetingDuration in
     * minutes, as the end-time display in initView expects.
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
     * Opens an empty form. With no extras every field falls back to 0 or null, so confirming sends
     * a command without an id.
     */
    public static void actionActivity(Context context) {
        Intent intent = new Intent(context, VmAddappointActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(Res.layout(this, "activity_vm_addmeeting"));

        // parseArguments must run before initView, because initView fills the form from the parsed
        // fields.
        parseArguments();
        initView();
    }


    private void initView() {
        inputTheme = (EditText) findViewById(Res.id(this, "inputTheme"));
        showTimeZone = (TextView) findViewById(Res.id(this, "showTimeZone"));
        showDate = (TextView) findViewById(Res.id(this, "showDate"));
        showStartTime = (TextView) findViewById(Res.id(this, "showStartTime"));
        showEndTime = (TextView) findViewById(Res.id(this, "showEndTime"));
        inputDescription = (EditText) findViewById(Res.id(this, "inputDescription"));
        inputPwd = (EditText) findViewById(Res.id(this, "inputPwd"));

        timezoneLinear =  (LinearLayout) findViewById(Res.id(this, "timezoneLinear"));
        dateLinear =  (LinearLayout) findViewById(Res.id(this, "dateLinear"));
        starttimeLinear =  (LinearLayout) findViewById(Res.id(this, "starttimeLinear"));
        endtimeLinear =  (LinearLayout) findViewById(Res.id(this, "endtimeLinear"));

        timezoneLinear.setOnClickListener(this);
        dateLinear.setOnClickListener(this);
        starttimeLinear.setOnClickListener(this);
        endtimeLinear.setOnClickListener(this);

        findViewById(Res.id(this, "btn_confirm")).setOnClickListener(this);

        inputTheme.setText(null == meetingTheme ? "" : meetingTheme);
        inputPwd.setText(null == meetingPwd ? "" : meetingPwd);
        inputDescription.setText(null == meetingDescription ? "" : meetingDescription);

        Calendar calendar = Calendar.getInstance();
        // With no start time the form proposes today, starting on the next hour and lasting thirty
        // minutes. At 9:40, for example, the start shows 10: 00 and the end 10: 30.
        if (0 == meetingStartTime) {
            // Calendar.MONTH is zero-based, so one is added. Month and day are not zero-padded, so
            // month index 2 and day 5 appear as 3 and 5.
            showDate.setText(calendar.get(Calendar.YEAR) + "-"
                    + (calendar.get(Calendar.MONTH) + 1) + "-"
                    + calendar.get(Calendar.DAY_OF_MONTH));

            calendar.set(Calendar.HOUR_OF_DAY, calendar.get(Calendar.HOUR_OF_DAY) + 1);
            showStartTime.setText(calendar.get(Calendar.HOUR_OF_DAY) + ": 00");
            showEndTime.setText(calendar.get(Calendar.HOUR_OF_DAY) + ": 30");
        } else {
            // When editing, the date and start come from the stored start time, read in the
            // device's default time zone.
            calendar.setTimeInMillis(meetingStartTime);
            showDate.setText(calendar.get(Calendar.YEAR) + "-"
                    + (calendar.get(Calendar.MONTH) + 1) + "-"
                    + calendar.get(Calendar.DAY_OF_MONTH));

            // Minutes are zero-padded but hours are not, so 9:05 is shown as 9: 05.
            showStartTime.setText(calendar.get(Calendar.HOUR_OF_DAY) + ": " + String.format("%02d", calendar.get(Calendar.MINUTE)));

            // Shows the end time: meetingStartTime plus meetingDuration minutes.
            calendar.setTimeInMillis(meetingStartTime + meetingDuration * 60 * 1000);
            // For example, a 14:30 start with a 45-minute duration shows an end of 15: 15.
            showEndTime.setText(calendar.get(Calendar.HOUR_OF_DAY) + ": " + String.format("%02d", calendar.get(Calendar.MINUTE)));
        }
    }

    private void parseArguments() {
        // Missing extras fall back to 0 for numbers and null for strings.
        meetingId = getIntent().getLongExtra(MEETING_ID, 0);
        meetingTheme = getIntent().getStringExtra(MEETING_THEME);
        meetingTimeZone = getIntent().getStringExtra(MEETING_TIMEZONE);
        meetingStartTime = getIntent().getLongExtra(MEETING_STARTTIME, 0);
        meetingDuration = getIntent().getIntExtra(MEETING_DURATION, 0);
        meetingPwd = getIntent().getStringExtra(MEETING_PWD);
        meetingDescription = getIntent().getStringExtra(MEETING_DESCRIPTION);
    }


    @Override
    public void onClick(View v) {

        // Each branch compares the clicked view's id with an id resolved by name through Res at
        // the moment of the click.
        if(v.getId() == Res.id(this, "timezoneLinear")) {

        } else if(v.getId() == Res.id(this, "dateLinear")) {
            if(showDate.getText().toString()!=null) {
                // The date picker is built once, preset to today, and reused. The isVisible check
                // keeps a second tap from showing it again while it is open.
                if (datePickerDialog == null) {
                    Calendar calendar = Calendar.getInstance();
                    datePickerDialog = DatePickerDialog.newInstance(this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH),false);
                }
                if (!datePickerDialog.isVisible()) {
                    datePickerDialog.setVibrate(false);
                    // Only years from 2000 up to the year after TimeUtils.getYear() can be chosen.
                    datePickerDialog.setYearRange(2000, TimeUtils.getYear() + 1);
                    datePickerDialog.setCloseOnSingleTapDay(false);
                    datePickerDialog.show(getSupportFragmentManager(), "datepicker");
                }
            }
        } else if(v.getId() == Res.id(this, "starttimeLinear")) {
            String theShowStartTime = showStartTime.getText().toString();

            if(theShowStartTime != null) {
                try {
                    Calendar calendar = Calendar.getInstance();
                    // One time picker instance serves both the start and end rows. The tag passed
                    // to show, start or end, is what onTimeSet uses to choose which text view to
                    // update.
                    if (timePickerDialog == null) {
                        timePickerDialog = timePickerDialog.newInstance(this, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true, false);
                    }
                    if (!timePickerDialog.isVisible()) {
                        // The displayed start text seeds the picker. Text that timeFormat cannot
                        // parse throws, and the catch logs it, so the picker is not shown.
                        Date date = timeFormat.parse(theShowStartTime);
                        calendar.setTime(date);
                        timePickerDialog.setStartTime(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
                        timePickerDialog.setVibrate(false);
                        timePickerDialog.show(getSupportFragmentManager(), "start");
                    }
                } catch (Exception e) {
                    ELog.i(2, TAG, "starttimeLinear..." + e.toString());
                }
            }
        } else if(v.getId() == Res.id(this, "endtimeLinear")) {
            String theShowEndTime = showEndTime.getText().toString();

            if(theShowEndTime != null) {
                try {
                    Calendar calendar = Calendar.getInstance();
                    if (timePickerDialog == null) {
                        timePickerDialog = timePickerDialog.newInstance(this, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true, false);
                    }
                    if (!timePickerDialog.isVisible()) {
                        // Seeds the shared picker from the end text in the same way, and shows it
                        // tagged end.
                        Date date = timeFormat.parse(theShowEndTime);
                        calendar.setTime(date);
                        timePickerDialog.setVibrate(false);
                        timePickerDialog.setStartTime(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
                        timePickerDialog.show(getSupportFragmentManager(), "end");
                    }
                } catch (Exception e) {
                    ELog.i(2, TAG, "endtimeLinear..." + e.toString());
                }
            }
        } else if(v.getId() == Res.id(this, "btn_confirm")) {
            addMeeting();
        }
    }

    private void addMeeting() {
        // A blank subject stops submission with a toast prompt, and no request is sent.
        if (TextUtils.isEmpty(inputTheme.getText())) {
            ToastManager.toast(this, "请输入会议主题");
        } else {
            try {
                String meetingTheme = inputTheme.getText().toString();
                // Every request carries this fixed time-zone string.
                String timeZone = "GMT+8:00,中国标准时间";
                String date = showDate.getText().toString();

                // Start and end share the one chosen date: the date text, a space, then the time
                // text, such as 10:30. dateFormat then turns each combined string into local
                // milliseconds.
                String startDate = date + " " + showStartTime.getText().toString();
                String endDate = date + " " + showEndTime.getText().toString();

                String description = inputDescription.getText().toString().trim();
                String pwd = inputPwd.getText().toString().trim();

                Calendar calendar = Calendar.getInstance();
                // Text that does not match yyyy-MM-dd HH:mm throws ParseException, which skips the
                // request and lands in the outer catch.
                Date dateStart = dateFormat.parse(startDate);
                calendar.setTime(dateStart);
                long startTime = calendar.getTimeInMillis();

                calendar = Calendar.getInstance();
                Date dateEnd = dateFormat.parse(endDate);
                calendar.setTime(dateEnd);
                long endTime = calendar.getTimeInMillis();

                ReserveVideoConfCommand cmd = new ReserveVideoConfCommand();
                // Only an edited meeting carries its id; for a new one the id is left unset.
                if (0 != meetingId) {
                    cmd.setId(meetingId);
                }
                // Here meetingTheme is the local subject text, which shadows the field read from
                // the intent.
                cmd.setSubject(null == meetingTheme ? "" : meetingTheme);
                cmd.setTimeZone(null == timeZone ? "" : timeZone);
                cmd.setStartTime(startTime);
                cmd.setEndTime(endTime);
                cmd.setDescription(null == description ? "" : description);
                cmd.setHostKey(null == pwd ? "" : pwd);

                ReserveVideoConfRequest request = new ReserveVideoConfRequest(this, cmd);
                request.setRestCallback(new RestCallback() {
                    @Override
                    public boolean onRestComplete(RestRequestBase requestBase, RestResponseBase responseBase) {
                        // A missing request or response returns false without touching the screen.
                        if (null == requestBase || null == responseBase) {
                            return false;
                        }

                        // Only code 200 has an effect. It broadcasts the update action to local
                        // receivers, toasts add or edit success depending on whether meetingId is
                        // 0, and finishes the activity. Any other code returns true with no
                        // feedback.
                        int errorCode = ((ReserveVideoConfRestResponse) responseBase).getErrorCode();
                        switch (errorCode) {
                            case 200: {
                                Intent intent = new Intent("com.taltevo.park.xmtec.localaction.videomeeting_update");
                                LocalBroadcastManager.getInstance(VmAddappointActivity.this).sendBroadcast(intent);

                                if (0 == meetingId) {
                                    ToastManager.showToastShort(VmAddappointActivity.this, "添加成功");
                                } else {
                                    ToastManager.showToastShort(VmAddappointActivity.this, "修改成功");
                                }
                                VmAddappointActivity.this.finish();
                                break;
                            }

                            default:
                                break;
                        }
                        return true;
                    }

                    @Override
                    public boolean onRestError(RestRequestBase requestBase, int errorCode, String errDesc) {
                        // A request error returns false and shows nothing to the user.
                        return false;
                    }

                    @Override
                    public void onRestStateChanged(RestRequestBase requestBase, RestRequestBase.RestState restState) {
                        switch (restState) {
                            default:
                                break;
                        }
                    }
                });
                // call() builds the request, which is then handed to executeRequest from the base
                // activity. The callback above runs later with the outcome.
                executeRequest(request.call());
            } catch (Exception e) {
                // Any exception while reading or parsing the form is logged and reported with a
                // toast that asks the user to check the meeting times.
                Log.i(TAG, "addMeeting()" + e.toString());
                ToastManager.toast(this, "预约会议失败，请检查会议时间");
            }
        }
    }

    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, Calendar calendar) {

        // The chosen date is written in the same unpadded year-month-day form that initView uses.
        showDate.setText(calendar.get(Calendar.YEAR) + "-"
                + (calendar.get(Calendar.MONTH) + 1) + "-"
                + calendar.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, String ampm) {

        // The tag given when the shared picker was shown decides which row is updated. An untagged
        // picker changes nothing.
        if(view.getTag()!=null) {
            if(view.getTag().equals("start")) {
                // Hour and minute are zero-padded here, so 9 and 5 give 09:05, unlike the unpadded
                // hour that initView writes.
                showStartTime.setText((hourOfDay<10? "0" + hourOfDay : hourOfDay) + ":" + (minute<10? "0" + minute : minute));
            }else if(view.getTag().equals("end")) {
                showEndTime.setText((hourOfDay<10? "0" + hourOfDay : hourOfDay) + ":" + (minute<10? "0" + minute : minute));
            }
        }

    }
}
