/*
 * Shows one reserved video meeting passed in through intent extras and lets the user start it,
 * edit it, delete it, share an invitation or copy it into the device calendar. Starting is a
 * two-step chain: a verify-account request returns to onRestComplete, and its answer leads to a
 * dialog, a purchase or renewal screen, ending an occupying conference, or a start request. The
 * start request's reply launches the meeting through VideoMeeting. Requests are told apart in the
 * shared callbacks by their request id, which also decides whether the start button or the
 * progress indicator shows their state. Calendar entries are written through the calendar content
 * provider once the calendar permission is held.
 */
package com.taltevo.android.plugin.videoconf;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.taltevo.android.events.videoconf.MeetingUpdateEvent;
import com.taltevo.android.plugin.vedioconference.R;
import com.taltevo.android.plugin.videoconf.common.VideoConfConstant;
import com.taltevo.android.plugin.videoconf.common.VideoMeeting;
import com.taltevo.android.plugin.videoconf.rest.CancelVideoConfRequest;
import com.taltevo.android.plugin.videoconf.rest.DeleteReservationConfRequest;
import com.taltevo.android.plugin.videoconf.rest.StartVideoConfRequest;
import com.taltevo.android.plugin.videoconf.rest.VerifyVideoConfAccountRequest;
import com.taltevo.android.plugin.videoconf.share.ShareDialog;
import com.taltevo.android.tools.PermissionUtils;
import com.taltevo.android.plugin.videoconf.utils.VmUserInfo;
import com.taltevo.android.plugin.videoconf.utils.VmUtils;
import com.taltevo.android.router.Route;
import com.taltevo.android.router.Router;
import com.taltevo.android.sdk.widget.MildClickListener;
import com.taltevo.android.sdk.widget.SubmitButton;
import com.taltevo.android.sdk.widget.statemachine.Utils;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.tools.ToastManager;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.user.UserInfo;
import com.taltevo.rest.videoconf.CancelVideoConfCommand;
import com.taltevo.rest.videoconf.DeleteReservationConfCommand;
import com.taltevo.rest.videoconf.StartVideoConfCommand;
import com.taltevo.rest.videoconf.StartVideoConfResponse;
import com.taltevo.rest.videoconf.StartVideoConfRestResponse;
import com.taltevo.rest.videoconf.UserAccountDTO;
import com.taltevo.rest.videoconf.VerifyVideoConfAccountCommand;
import com.taltevo.rest.videoconf.VerifyVideoConfAccountRestResponse;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;

public class VmMeetingdetailsActivity extends VmBaseActivity implements RestCallback,
        PermissionUtils.PermissionListener, ShareDialog.SelectShareListener {
    /**
     * Intent extra keys written by actionActivity and read back by parseArguments. A key renamed
     * in one place and not the other makes the value fall back to its default of 0 or null.
     */
    public static final String MEETING_ID = "meeting_id";
    public static final String ACCOUNT_ID = "account_id";
    public static final String MEETING_TIMEZONE = "meeting_timezone";
    public static final String MEETING_THEME = "meeting_theme";
    public static final String MEETING_STARTTIME = "meeting_starttime";
    public static final String MEETING_DURATION = "meeting_duration";
    public static final String MEETING_PWD = "meeting_pwd";
    public static final String MEETING_DESCRIPTION = "meeting_description";
    private final String TAG = VmMeetingdetailsActivity.class.getName();
    /**
     * Meeting values copied from the intent once in onCreate. The handlers below read them as the
     * current meeting and never reassign them.
     */
    private long meetingId;
    private long accountId;
    private String meetingTimeZone;
    private String meetingTheme;
    private long meetingStartTime;
    private int meetingDuration;
    private String meetingPwd;
    private String meetingDescription;
    /**
     * Raw content URIs of the calendar provider's calendars, events and reminders tables, used by
     * the lookups, inserts and delete below.
     */
    private static String CALENDER_URL = "content://com.android.calendar/calendars";
    private static String CALENDER_EVENT_URL = "content://com.android.calendar/events";
    private static String CALENDER_REMINDER_URL = "content://com.android.calendar/reminders";
    /**
     * FORMAT drives the on-screen time and prints the month without padding, so month 3 gives "3",
     * while the day and time keep two digits. DATE_FORMAT pads the month too, giving "03", and is
     * used for the share texts. Neither sets a time zone, so both use the device default.
     */
    private static final SimpleDateFormat FORMAT = new SimpleDateFormat("yyyy-M-dd HH:mm", Locale.CHINA);
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
    private TextView showTime;
    private TextView showTheme;
    private TextView showDuration;
    private TextView showPwd;
    private TextView showDesc;
    private SubmitButton startBtn;
    /**
     * Request ids tagged onto each REST request so the shared callbacks can tell which reply or
     * state change they are handling. Check and start drive the start button; the others drive the
     * progress indicator.
     */
    private static final int REQUEST_CHECK_MEETING = 1;
    private static final int REQUEST_CANCEL_MEETING = 2;
    private static final int REQUEST_START_VIDEO_CONF = 3;
    private static final int REQUEST_REMOVE_MEETING = 4;

    /**
     * Only clicks on the start button are handled. The button is put in state 2 before the account
     * check is sent, which is the same state onRestStateChanged uses while such a request runs.
     */
    private MildClickListener mMildClickListener = new MildClickListener() {

        @Override
        public void onMildClick(View v) {
            if (v.getId() == R.id.startMeetingBtn) {
                startBtn.updateState(2);
                checkIsInMeeting();
            }
        }
    };

    /**
     * Puts every meeting value into the intent under the keys above. The start time must be epoch
     * milliseconds, because it is formatted as a date and written to the calendar as such.
     */
    public static void actionActivity(Context context, long accountId, long meetingId, String meetingTheme,
                                      String meetingTimezone, long meetingStarttime, int meetingDuration,
                                      String meetingPwd, String meetingDescription) {
        Intent intent = new Intent(context, VmMeetingdetailsActivity.class);
        intent.putExtra(ACCOUNT_ID, accountId);
        intent.putExtra(MEETING_ID, meetingId);
        intent.putExtra(MEETING_THEME, meetingTheme);
        intent.putExtra(MEETING_TIMEZONE, meetingTimezone);
        intent.putExtra(MEETING_STARTTIME, meetingStarttime);
        intent.putExtra(MEETING_DURATION, meetingDuration);
        intent.putExtra(MEETING_PWD, meetingPwd);
        intent.putExtra(MEETING_DESCRIPTION, meetingDescription);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here. Fields must be parsed before loadData reads them, and views must be
        // found before initListener and loadData touch them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vm_meetingdetails);
        parseArguments();
        initView();
        initListener();
        loadData();
    }

    private void parseArguments() {
        Intent intent = getIntent();
        // Missing extras default to 0 for numbers and null for strings. loadData and the handlers
        // treat 0 and null or empty as not set.
        accountId = intent.getLongExtra(ACCOUNT_ID, 0);
        meetingId = intent.getLongExtra(MEETING_ID, 0);
        meetingTheme = intent.getStringExtra(MEETING_THEME);
        meetingTimeZone = intent.getStringExtra(MEETING_TIMEZONE);
        meetingStartTime = intent.getLongExtra(MEETING_STARTTIME, 0);
        meetingDuration = intent.getIntExtra(MEETING_DURATION, 0);
        meetingPwd = intent.getStringExtra(MEETING_PWD);
        meetingDescription = intent.getStringExtra(MEETING_DESCRIPTION);
    }

    private void initView() {
        showTime = (TextView) findViewById(R.id.showMeetingTime);
        showTheme = (TextView) findViewById(R.id.showMeetingTheme);
        showDuration = (TextView) findViewById(R.id.showMeetingDuration);
        showPwd = (TextView) findViewById(R.id.showMeetingPwd);
        showDesc = (TextView) findViewById(R.id.showDesc);

        startBtn = (SubmitButton) findViewById(R.id.startMeetingBtn);
    }

    private void initListener() {
        startBtn.setOnClickListener(mMildClickListener);
    }

    private void loadData() {
        // Each field is shown only when it is set. A zero start time or duration, or an empty
        // string, leaves the layout's own text in place. A duration of 45 fills the minutes string
        // resource with 45.
        if (meetingStartTime != 0) {
            showTime.setText(FORMAT.format(meetingStartTime));
        }
        if (!TextUtils.isEmpty(meetingTheme)) {
            showTheme.setText(meetingTheme);
        }
        if (meetingDuration != 0) {
            showDuration.setText(getString(R.string.meeting_duration_minute, meetingDuration));
        }
        if (!TextUtils.isEmpty(meetingPwd)) {
            showPwd.setText(meetingPwd);
        }
        if (!TextUtils.isEmpty(meetingDescription)) {
            showDesc.setText(meetingDescription);
        }
    }

    /**
     * Asks the server for the current user's video account status, using the fixed enterprise id.
     * The reply arrives in onRestComplete under REQUEST_CHECK_MEETING and decides what the start
     * button leads to.
     */
    private void checkIsInMeeting() {
        VerifyVideoConfAccountCommand cmd = new VerifyVideoConfAccountCommand();
        cmd.setUserId(VmUserInfo.get(this).getId());
        cmd.setEnterpriseId(VideoConfConstant.ENTITY_CONTEXT_ID);
        VerifyVideoConfAccountRequest request = new VerifyVideoConfAccountRequest(this, cmd);
        request.setId(REQUEST_CHECK_MEETING);
        request.setRestCallback(this);
        executeRequest(request.call());
    }

    /**
     * Sends a start request for the given account with this meeting's theme, password, start time
     * and duration. A null theme or password is sent as an empty string. The reply is handled
     * under REQUEST_START_VIDEO_CONF and carries the meeting number and host credentials.
     */
    private void startMeeting(Long accountId) {
        StartVideoConfCommand cmd = new StartVideoConfCommand();
        cmd.setAccountId(accountId);
        cmd.setConfName(meetingTheme == null ? "" : meetingTheme);
        cmd.setPassword(meetingPwd == null ? "" : meetingPwd);
        cmd.setStartTime(meetingStartTime);
        cmd.setDuration(meetingDuration);
        StartVideoConfRequest request = new StartVideoConfRequest(this, cmd);
        request.setId(REQUEST_START_VIDEO_CONF);
        request.setRestCallback(this);
        executeRequest(request.call());
    }

    /**
     * Creates a local calendar when the provider returns no calendar rows. The insert URI marks
     * the caller as a sync adapter and repeats the account name and type, which the calendar
     * provider requires before it accepts new calendar rows.
     */
    private void initCalendars() {
        TimeZone timeZone = TimeZone.getDefault();
        ContentValues value = new ContentValues();
        value.put(CalendarContract.Calendars.NAME, "xxx");
        value.put(CalendarContract.Calendars.ACCOUNT_NAME, "xxx");
        value.put(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL);
        value.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, "xxx");
        value.put(CalendarContract.Calendars.VISIBLE, 1);
        value.put(CalendarContract.Calendars.CALENDAR_COLOR, 2073165);
        value.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        value.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        value.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, timeZone.getID());
        value.put(CalendarContract.Calendars.OWNER_ACCOUNT, "xxx");
        value.put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 0);

        Uri calendarUri = CalendarContract.Calendars.CONTENT_URI;
        calendarUri = calendarUri.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, "xxx")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
                .build();

        getContentResolver().insert(calendarUri, value);
    }


    /**
     * Writes one event into the calendar with the given id, then adds a reminder for it. A null
     * calId does nothing.
     */
    private void addEvent(String calId, long startTime, int duration, String title, String description, String place) {
        if (null != calId) {
            ContentValues event = new ContentValues();
            event.put("title", title);
            event.put("description", description);
            event.put("calendar_id", calId);
            event.put("eventLocation", place);
            long start = startTime;
            // The end is the start plus the duration in milliseconds. For example, 30 minutes
            // gives 30 * 60 * 1000 = 1,800,000 ms after the start.
            long end = startTime + ((long) (duration * 60 * 1000));
            event.put("dtstart", start);
            event.put("dtend", end);
            event.put("hasAlarm", 1); // 设置有闹钟提醒
            event.put("eventTimezone", TimeZone.getDefault().getID().toString());
            //添加事件
            Uri newEvent = getContentResolver().insert(Uri.parse(CALENDER_EVENT_URL), event);
            // If the provider returns no URI for the event, no reminder is added and no success
            // toast is shown.
            if (newEvent == null) {
                return;
            }
            // 事件提醒的设定
            long id = Long.parseLong(newEvent.getLastPathSegment());
            // The new event's row id is the last segment of the returned URI. The reminder row
            // links to it through EVENT_ID, and 0 minutes makes the reminder fire at the event's
            // start.
            ContentValues values = new ContentValues();
            values.put(CalendarContract.Reminders.EVENT_ID, id);
            // 会议开始时提醒
            values.put(CalendarContract.Reminders.MINUTES, 0);
            getContentResolver().insert(Uri.parse(CALENDER_REMINDER_URL), values);

            Toast.makeText(this, R.string.meeting_new_event_success, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Deletes the rows of the calendars table whose _id equals calId and shows the number of
     * deleted rows in a toast.
     */
    private void deleteEvent(String calId) {
        int rownum = getContentResolver().delete(Uri.parse(CALENDER_URL), "_id=" + calId, null);
        Toast.makeText(this, getString(R.string.meeting_delete_event_num, rownum), Toast.LENGTH_LONG).show();
    }

    /**
     * Deletes this reservation on the server. When the request completes, onRestComplete posts a
     * MeetingUpdateEvent and closes this screen.
     */
    private void removeMeeting() {
        DeleteReservationConfCommand cmd = new DeleteReservationConfCommand();
        cmd.setId(meetingId);
        DeleteReservationConfRequest request = new DeleteReservationConfRequest(this, cmd);
        request.setId(REQUEST_REMOVE_MEETING);
        request.setRestCallback(this);
        executeRequest(request.call());
    }

    /**
     * The id passed in is the occupying conference reported by the account check, and it shadows
     * the meetingId field. An id of 0 sends nothing.
     */
    private void cancelMeeting(long meetingId) {
        if (0 != meetingId) {
            CancelVideoConfCommand cmd = new CancelVideoConfCommand();
            cmd.setConfId(meetingId);
            CancelVideoConfRequest request = new CancelVideoConfRequest(this, cmd);
            request.setId(REQUEST_CANCEL_MEETING);
            executeRequest(request.call());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_vm_meetingdetails, menu);
        // Returning true lets the inflated menu be displayed.
        return true;
    }

    /**
     * Modify opens the appointment editor with all current values and finishes this screen, so the
     * editor takes its place. Invite opens the share dialog. Add-to-calendar needs the calendar
     * permission first. Remove deletes the reservation. Any other item goes to the base class.
     */
    @SuppressLint("MissingPermission")
    @Override
    public boolean onOptionsItemMildSelected(MenuItem item) {
        // Handle item selection
        boolean handled = false;
        if (item.getItemId() == R.id.action_modify) {
            handled = true;
            VmAddappointActivity.actionActivity(this, meetingId, meetingTheme, meetingTimeZone, meetingStartTime, meetingDuration, meetingPwd, meetingDescription);
            finish();
        } else if (item.getItemId() == R.id.action_addfriend) {
            handled = true;
            invitationFriends();
        } else if (item.getItemId() == R.id.action_addCalendar) {
            handled = true;
            boolean grantedCalendar = PermissionUtils.hasPermissionForCalendar(this);
            if (!grantedCalendar) {
                // When the permission is missing, only the request is made. The event is added
                // later in onPermissionGranted, which repeats the lookup below.
                PermissionUtils.requestPermissions(this, PermissionUtils.PERMISSION_CALENDAR, null, null, 0);
            } else {
                Cursor userCursor = null;
                // Defaults to calendar id "1". When the calendars table is empty, a local calendar
                // is created and the id passed on stays "1".
                String calId = "1";
                try {
                    userCursor = this.getContentResolver().query(Uri.parse(CALENDER_URL), null, null, null, null);

                    if (userCursor.getCount() == 0) {
                        initCalendars();
                    } else {
                        // When there are several calendars, the last row returned is chosen, and
                        // its _id becomes the target calendar.
                        userCursor.moveToLast();
                        calId = userCursor.getString(userCursor.getColumnIndex(CalendarContract.Calendars._ID));
                    }
                } finally {
                    // The cursor is closed in finally, so an exception thrown after the query does
                    // not leave it open.
                    VmUtils.close(userCursor);
                }

                addEvent(calId, meetingStartTime, meetingDuration, meetingTheme, meetingDescription, "");
            }
        } else if (item.getItemId() == R.id.action_remove) {
            handled = true;
            removeMeeting();
        } else {
            handled = super.onOptionsItemMildSelected(item);
        }
        return handled;
    }

    /**
     * Runs once PermissionUtils reports the permission granted and repeats the calendar lookup and
     * event insert from the menu handler. A change to one copy needs the same change in the other.
     */
    @SuppressLint("MissingPermission")
    @Override
    public void onPermissionGranted(int requestCode) {
        // 权限已经获取完成，添加日历事件
        Cursor userCursor = null;
        String calId = "1";
        try {
            userCursor = this.getContentResolver().query(Uri.parse(CALENDER_URL), null, null, null, null);

            if (userCursor.getCount() == 0) {
                initCalendars();
            } else {
                userCursor.moveToLast();
                calId = userCursor.getString(userCursor.getColumnIndex(CalendarContract.Calendars._ID));
            }
        } finally {
            VmUtils.close(userCursor);
        }

        addEvent(calId, meetingStartTime, meetingDuration, meetingTheme, meetingDescription, "");
    }

    /**
     * A denied permission leaves the meeting out of the calendar and shows no message.
     */
    @Override
    public void onPermissionDenied(int requestCode) {

    }

    /**
     * PermissionUtils gets the result first. When it reports the result handled, the call stops
     * here; otherwise the superclass handling runs.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        if (PermissionUtils.onRequestPermissionResult(requestCode, permissions, grantResults, this)) {
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * This activity registers itself as the dialog's listener, so the channel the user picks comes
     * back through selectShareListener.
     */
    private void invitationFriends() {
        ShareDialog shareDialog = new ShareDialog(this, ShareDialog.ShareType.VmShare);
        shareDialog.setSelectShareListener(this);
        shareDialog.show();
    }

    /**
     * Routes each reply by request id. For the account check, the reply's purchase authority,
     * status and occupyFlag pick the next step. With purchase authority, accountId 0 offers buying
     * and status 0 offers renewal; without it, those cases only show hints. Status 1 with
     * occupyFlag 0 starts this meeting, or, without purchase authority, opens the held-meeting
     * screen. occupyFlag 1 asks to end the occupying conference first. Status 2 shows a notice,
     * and a null occupyFlag shows a generic hint.
     */
    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        switch (request.getId()) {
            case REQUEST_CHECK_MEETING:
                startBtn.updateState(1);
                // A null reply returns the button to state 1 and shows nothing else.
                if (response == null) {
                    break;
                }

                // This cast matches the reply type because only the verify request is tagged with
                // this id.
                UserAccountDTO dto = ((VerifyVideoConfAccountRestResponse) response).getResponse();
                if (dto != null) {
                    if (dto.getOccupyFlag() != null) {
                        int status = dto.getStatus();
                        int occupyFlag = dto.getOccupyFlag();
                        boolean purchaseAuthority = dto.isPurchaseAuthority();
                        if (purchaseAuthority) {
                            if (0 == accountId) {
                                new AlertDialog.Builder(this)
                                        .setTitle(R.string.dialog_title_hint)
                                        .setMessage(R.string.meeting_tips0)
                                        .setNegativeButton(R.string.dialog_cancel, null)
                                        .setPositiveButton("去购买", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                VmBuyaccountActivity.actionActivity(VmMeetingdetailsActivity.this);
                                            }
                                        })
                                        .create()
                                        .show();
                            } else {
                                // Only status values 0, 1 and 2 are handled, and any other value
                                // shows nothing. The same holds for occupyFlag values other than 0
                                // and 1.
                                if (status == 0) {
                                    new AlertDialog.Builder(this)
                                            .setTitle(R.string.dialog_title_hint)
                                            .setMessage(R.string.meeting_tips1)
                                            .setNegativeButton(R.string.dialog_cancel, null)
                                            .setPositiveButton("去续期", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    VmContinueActivity.actionActivity(VmMeetingdetailsActivity.this);
                                                }
                                            })
                                            .create()
                                            .show();
                                } else if (1 == status) {
                                    if (occupyFlag == 0) {
                                        startMeeting(accountId);
                                    } else if (1 == occupyFlag) {
                                        // On confirm, the occupying conference is ended and a
                                        // start request is sent at once, without waiting for the
                                        // cancel request to finish.
                                        final long meetingId = dto.getConfId();
                                        new AlertDialog.Builder(this)
                                                .setTitle(R.string.dialog_title_hint)
                                                .setMessage(R.string.meeting_occupy_dialog_hint)
                                                .setNegativeButton(R.string.dialog_cancel, null)
                                                .setPositiveButton(R.string.dialog_confirm, new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        cancelMeeting(meetingId);
                                                        startMeeting(accountId);
                                                    }
                                                })
                                                .create()
                                                .show();
                                    }
                                } else if (2 == status) {
                                    new AlertDialog.Builder(this)
                                            .setTitle(R.string.dialog_title_hint)
                                            .setMessage(R.string.meeting_tips2)
                                            .setPositiveButton(R.string.dialog_confirm, null)
                                            .create()
                                            .show();
                                }
                            }

                        } else {
                            if (0 == accountId) {
                                new AlertDialog.Builder(this)
                                        .setTitle(R.string.dialog_title_hint)
                                        .setMessage(R.string.meeting_tips3)
                                        .setPositiveButton("好的", null)
                                        .create()
                                        .show();
                            } else {
                                if (status == 0) {
                                    new AlertDialog.Builder(this)
                                            .setTitle(R.string.dialog_title_hint)
                                            .setMessage(R.string.meeting_tips7)
                                            .setPositiveButton("好的", null)
                                            .create()
                                            .show();
                                } else if (1 == status) {
                                    // Without purchase authority, an idle account opens the
                                    // held-meeting screen for accountId instead of starting this
                                    // meeting directly.
                                    if (occupyFlag == 0) {
                                        // 正常
                                        VmHeldmeetingActivity.actionActivity(this, accountId);
                                    } else if (1 == occupyFlag) {
                                        final long meetingId = dto.getConfId();
                                        new AlertDialog.Builder(this)
                                                .setTitle(R.string.dialog_title_hint)
                                                .setMessage(R.string.meeting_occupy_dialog_hint)
                                                .setNegativeButton(R.string.dialog_cancel, null)
                                                .setPositiveButton(R.string.dialog_confirm, new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        // 结束
                                                        cancelMeeting(meetingId);
                                                        startMeeting(accountId);
                                                    }
                                                })
                                                .create()
                                                .show();
                                    }
                                } else if (2 == status) {
                                    new AlertDialog.Builder(this)
                                            .setTitle(R.string.dialog_title_hint)
                                            .setMessage(R.string.meeting_tips8)
                                            .setPositiveButton(R.string.dialog_confirm, null)
                                            .create()
                                            .show();
                                }
                            }
                        }
                    } else {
                        new AlertDialog.Builder(this)
                                .setTitle(R.string.dialog_title_hint)
                                .setMessage(R.string.meeting_tips4)
                                .setNegativeButton(R.string.dialog_cancel, null)
                                .setPositiveButton(R.string.dialog_confirm, null)
                                .create()
                                .show();
                    }
                }
                break;

            case REQUEST_CANCEL_MEETING:
                ToastManager.show(this, R.string.meeting_main_tips0);
                break;
            case REQUEST_START_VIDEO_CONF:
                // 开始视频会议
                if (response == null) {
                    break;
                }

                // The meeting is launched only when Utils.isNullString rejects the meeting number
                // as null. The host id and token are passed on as received, with the user's
                // nickname as display name; otherwise a toast is shown.
                StartVideoConfResponse meetingInfo = ((StartVideoConfRestResponse) response).getResponse();
                if (meetingInfo != null) {
                    String meetingNo = meetingInfo.getMeetingNo();
                    String zoomUserId = meetingInfo.getConfHostId();
                    String zoomToken = meetingInfo.getToken();
                    if (!Utils.isNullString(meetingNo)) {
                        VideoMeeting.getInstance().start(this, zoomUserId, zoomToken, meetingNo,
                                VmUserInfo.get(this).getNickName());
                    } else {
                        ToastManager.show(this, "未能获取到会议ID");
                    }
                }
                break;
            case REQUEST_REMOVE_MEETING:
                // Posts a MeetingUpdateEvent on the default EventBus before finishing, so
                // subscribers hear of the deletion.
                EventBus.getDefault().post(new MeetingUpdateEvent());
                finish();
                break;
        }
        return false;
    }

    /**
     * On failure, check and start requests set the start button back to state 1. Other requests
     * hide the progress indicator shown while they ran.
     */
    @Override
    public boolean onRestError(RestRequestBase request, int errorCode, String errorDescription) {
        if (request.getId() == REQUEST_CHECK_MEETING
                || request.getId() == REQUEST_START_VIDEO_CONF) {
            startBtn.updateState(1);
        } else {
            hideProgress();
        }
        return false;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
        // Shows each request's progress on screen. For check and start requests, the start button
        // is in state 2 while they run and returns to state 1 when they quit or finish. Other
        // requests show and hide the progress indicator instead.
        switch (state) {
            case RUNNING:
                if (request.getId() == REQUEST_CHECK_MEETING
                        || request.getId() == REQUEST_START_VIDEO_CONF) {
                    startBtn.updateState(2);
                } else {
                    showProgress();
                }
                break;
            case QUIT:
            case DONE:
                if (request.getId() == REQUEST_CHECK_MEETING
                        || request.getId() == REQUEST_START_VIDEO_CONF) {
                    startBtn.updateState(1);
                } else {
                    hideProgress();
                }
                break;
        }
    }

    /**
     * Builds the invitation texts and opens the share route for the chosen channel: 0 is the
     * default share, 3 the wechat route, 6 SMS and 7 mail. Any other type builds the texts but
     * opens nothing.
     */
    @Override
    public void selectShareListener(int type) {
        // 邀请好友
        UserInfo userInfo = VmUserInfo.get(this);
        // Without user info nothing is shared, and a toast is shown instead.
        if (userInfo != null) {
            String title = "";
            String shareContent = "";
            String mailShareContent = "";

            // A fixed placeholder text is used when there is no start time. The try only guards
            // the date formatting.
            String startTime = "时间尚未确定，请询问邀请人";
            if (0 != meetingStartTime) {
                try {
                    Date date = new Date(meetingStartTime);
                    startTime = DATE_FORMAT.format(date);
                } catch (Exception e) {
                }
            }
            // The user's first phone number, if any, fills the last segment of the join link. With
            // no phones that segment is empty.
            String cellphone = "";
            if (userInfo.getPhones() != null && userInfo.getPhones().size() > 0) {
                cellphone = userInfo.getPhones().get(0);
            }
            // A null nickname becomes a single space and a null theme an empty string, so the
            // format never prints "null".
            title = String.format("您被 %s 邀请出席星桥视频会议 %s", userInfo.getNickName() == null ? " " : userInfo.getNickName(),
                    meetingTheme == null ? "" : meetingTheme);
            shareContent = String.format("您被 %s 邀请出席星桥视频会议 %s \n会议时间：%s，GMT+8:00,中国标准时间 \n点击链接加入：http://meeting.vendor.example/j/%s \n%s"
                    , userInfo.getNickName() == null ? " " : userInfo.getNickName()
                    , meetingTheme == null ? "" : meetingTheme
                    , startTime
                    , cellphone
                    , meetingDescription == null ? " " : meetingDescription);
            // The mail text puts the description before the join instructions. A null description
            // becomes empty here but a space in shareContent.
            mailShareContent = String.format("您被 %s 邀请出席星桥视频会议 %s\n会议时间：%s，GMT+8:00,中国标准时间 \n %s\n\n入会方式：\n点击链接加入：http://meeting.vendor.example/j/%s  \n"
                    , userInfo.getNickName() == null ? " " : userInfo.getNickName()
                    , meetingTheme == null ? "" : meetingTheme
                    , startTime
                    , meetingDescription == null ? "" : meetingDescription
                    , cellphone
            );

            // SMS gets no title, and mail gets mailShareContent instead of shareContent. Only the
            // default route is given requestCode 0.
            switch (type) {
                case 0:
                    Route routeOther = new Route.Builder(this)
                            .path("zl://share/default")
                            .withParam("title", title)
                            .withParam("shareContent", shareContent)
                            .withParam("requestCode", 0)
                            .build();
                    Router.open(routeOther);
                    break;
                case 3:
                    Route routeWechat = new Route.Builder(this)
                            .path("zl://share/wechat")
                            .withParam("title", title)
                            .withParam("shareContent", shareContent)
                            .build();
                    Router.open(routeWechat);
                    break;
                case 6:
                    Route routeSms = new Route.Builder(this)
                            .path("zl://share/sms")
                            .withParam("shareContent", shareContent)
                            .build();
                    Router.open(routeSms);
                    break;
                case 7:
                    //邮箱邀请好友
                    Route routeMail = new Route.Builder(this)
                            .path("zl://share/mail")
                            .withParam("title", title)
                            .withParam("shareContent", mailShareContent)
                            .build();
                    Router.open(routeMail);
                    break;
            }

        } else {
            ToastManager.show(this, "未能获取用户信息");
        }
    }
}
