/*
 * Shows one reserved video meeting's details, which arrive as Intent extras, and offers the
 * actions that can be taken on it. Tapping the start button first verifies the current user's
 * conference account on the server. Only an account that passes every check leads to a second
 * request, which starts the conference and hands the returned meeting number, host id and token to
 * a separate conferencing app, or offers to download that app when it is missing. The options menu
 * opens the edit screen, shares an invitation, writes the meeting into the system calendar, or
 * deletes the reservation on the server. All these paths read the same fields, which
 * parseArguments fills in onCreate before initView runs.
 */
package com.taltevo.android.plugin.videoconfImpl;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.browser.ui.WebViewActivity;
import com.taltevo.android.cache.UserCacheSupport;
import com.taltevo.android.manager.ToastManager;
import com.taltevo.android.plugin.videoconfImpl.rest.DeleteReservationConfRequest;
import com.taltevo.android.plugin.videoconfImpl.rest.StartVideoConfRequest;
import com.taltevo.android.plugin.videoconfImpl.rest.VerifyVideoConfAccountRequest;
import com.taltevo.android.plugin.videoconfImpl.rest.model.DeleteReservationConfRestResponse;
import com.taltevo.android.plugin.videoconfImpl.share.ShareDialog;
import com.taltevo.android.plugin.videoconfImpl.share.ShareHelper;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.sdk.widget.dialog.ConfirmDialog;
import com.taltevo.android.support.utils.DeviceUtils;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.user.UserInfo;
import com.taltevo.rest.videoconf.DeleteReservationConfCommand;
import com.taltevo.rest.videoconf.StartVideoConfCommand;
import com.taltevo.rest.videoconf.StartVideoConfResponse;
import com.taltevo.rest.videoconf.StartVideoConfRestResponse;
import com.taltevo.rest.videoconf.UserAccountDTO;
import com.taltevo.rest.videoconf.VerifyVideoConfAccountCommand;
import com.taltevo.rest.videoconf.VerifyVideoConfAccountRestResponse;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Relies on the base activity's showProgress, hideProgress and executeRequest for every server
 * call. The meeting fields are read only from the launching Intent, so they stay as they were
 * passed for the life of the screen.
 */
public class VmMeetingdetailsActivity extends BaseFragmentActivity {

    private final String TAG = VmMeetingdetailsActivity.class.getName();
    /**
     * Extra keys shared between actionActivity, which writes them, and parseArguments, which reads
     * them. Renaming a key on one side only makes that value fall back to its default of 0 or
     * null.
     */
    public static final String MEETING_ID = "meeting_id";
    public static final String MEETING_THEME = "meeting_theme";
    public static final String MEETING_TIMEZONE = "meeting_timezone";
    public static final String MEETING_STARTTIME = "meeting_starttime";
    public static final String MEETING_DURATION = "meeting_duration";
    public static final String MEETING_PWD = "meeting_pwd";
    public static final String MEETING_DESCRIPTION = "meeting_description";

    /**
     * Filled once by parseArguments. A value of 0 for numbers or null for strings means the extra
     * was absent, and initView then leaves that label with its layout text.
     */
    private long meetingId;
    private String meetingTheme;
    private String meetingTimeZone;
    private long meetingStartTime;
    private int meetingDuration;
    private String meetingPwd;
    private String meetingDescription;

    private TextView showTime;
    private TextView showTheme;
    private TextView showDuration;
    private TextView showPwd;
    private TextView showDesc;
    private Button startBtn;

    /**
     * Raw content URIs of the system calendar provider. calanderURL is used both to list calendars
     * and to delete one; the other two are used to insert events and reminders.
     */
    private static String calanderURL = "content://com.android.calendar/calendars";
    private static String calanderEventURL = "content://com.android.calendar/events";
    private static String calanderRemiderURL = "content://com.android.calendar/reminders";

    /**
     * Formats the start time only for invitation messages, zero-padding every field: 14:30 on 5
     * March 2024 becomes "2024-03-05 14:30", unlike the unpadded label built in initView.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    /**
     * Static entry point for opening this screen. The argument order matches the edit screen's
     * actionActivity, and meetingstarttime is in epoch milliseconds, as later given to
     * Calendar.setTimeInMillis and Date.
     */
    public static void actionActivity(Context context, long meetingId, String meetingTheme, String meetingTimezone,
                                      long meetingstarttime, int meetingDuration, String meetingPwd, String meetingDesc) {
        Intent intent = new Intent(context, VmMeetingdetailsActivity.class);
        intent.putExtra(MEETING_ID, meetingId);
        intent.putExtra(MEETING_THEME, meetingTheme);
        intent.putExtra(MEETING_TIMEZONE, meetingTimezone);
        intent.putExtra(MEETING_STARTTIME, meetingstarttime);
        intent.putExtra(MEETING_DURATION, meetingDuration);
        intent.putExtra(MEETING_PWD, meetingPwd);
        intent.putExtra(MEETING_DESCRIPTION, meetingDesc);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout, like every view id, menu and string here, is looked up by name through Res,
        // so each name must match an existing resource.
        setContentView(Res.layout(this, "activity_vm_meetingdetails"));
        // parseArguments must run before initView, because initView fills the labels from the
        // parsed fields.
        parseArguments();
        initView();
    }

    private void initView() {
        showTime = (TextView) findViewById(Res.id(this, "showMeetingTime"));
        showTheme = (TextView) findViewById(Res.id(this, "showMeetingTheme"));
        showDuration = (TextView) findViewById(Res.id(this, "showMeetingDuration"));
        showPwd = (TextView) findViewById(Res.id(this, "showMeetingPwd"));
        showDesc = (TextView) findViewById(Res.id(this, "showDesc"));

        startBtn = (Button) findViewById(Res.id(this, "startMeetingBtn"));

        // Starting a meeting is two chained requests: checkIsInMeeting verifies the account, and
        // only its success path calls startMeeting.
        startBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The progress indicator is shown here and again when the request reports RUNNING.
                // It is hidden when the request reports QUIT or DONE.
                showProgress();
                checkIsInMeeting();
            }
        });

        // A start time of 0 means none was passed, so the time label keeps its layout text.
        if (meetingStartTime != 0) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(meetingStartTime);
            // Calendar.MONTH is zero-based, hence the +1. The hour is followed by ": " and the
            // two-digit minute. For example, 14:30 on 5 March 2024 shows as "2024-3-5 14:
            // 30". Only the minute is zero-padded.
            showTime.setText(new StringBuffer().append(calendar.get(Calendar.YEAR))
                    .append("-").append(calendar.get(Calendar.MONTH) + 1)
                    .append("-").append(calendar.get(Calendar.DATE))
                    .append(" ").append(calendar.get(Calendar.HOUR_OF_DAY))
                    .append(": ").append(String.format("%02d", calendar.get(Calendar.MINUTE))));
        }
        if (meetingTheme != null) {
            showTheme.setText(meetingTheme);
        }

        // meeting_duration_minute is a format string that takes the minute count. For example, a
        // duration of 45 is placed into it as 45.
        if (meetingDuration != 0) {
            showDuration.setText(getString(Res.string(this, "meeting_duration_minute"), meetingDuration));
        }
        if (meetingPwd != null) {
            showPwd.setText(meetingPwd);
        }
        if (meetingDescription != null) {
            showDesc.setText(meetingDescription);
        }

    }

    private void parseArguments() {
        // Missing extras default to 0 or null, and the rest of the screen treats these defaults as
        // "not set".
        meetingId = getIntent().getLongExtra(MEETING_ID, 0);
        meetingTheme = getIntent().getStringExtra(MEETING_THEME);
        meetingTimeZone = getIntent().getStringExtra(MEETING_TIMEZONE);
        meetingStartTime = getIntent().getLongExtra(MEETING_STARTTIME, 0);
        meetingDuration = getIntent().getIntExtra(MEETING_DURATION, 0);
        meetingPwd = getIntent().getStringExtra(MEETING_PWD);
        meetingDescription = getIntent().getStringExtra(MEETING_DESCRIPTION);
    }

    /**
     * Reads the user id from the cached UserInfo and sends a verify request. Its callback chooses
     * one of three outcomes: the access-control page, a short toast, or startMeeting with the
     * verified account id.
     */
    private void checkIsInMeeting() {
        UserInfo userInfo = UserCacheSupport.get(this);
        VerifyVideoConfAccountCommand checkCommand = new VerifyVideoConfAccountCommand();
        checkCommand.setUserId(userInfo.getId());
        VerifyVideoConfAccountRequest checkRequest = new VerifyVideoConfAccountRequest(this, checkCommand);
        checkRequest.setRestCallback(new RestCallback() {
            @Override
            public boolean onRestError(RestRequestBase request, int errCode, String errDesc) {
                return false;
            }

            @Override
            public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
                // Progress follows the request lifecycle. It is shown while RUNNING and hidden on
                // either QUIT or DONE, so it closes however the request ends.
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

            @Override
            public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
                if (null == request || null == response) {
                    return false;
                }
                // The cast depends on VerifyVideoConfAccountRequest delivering its own response
                // type.
                VerifyVideoConfAccountRestResponse checkResponse = (VerifyVideoConfAccountRestResponse) response;
                UserAccountDTO userAccountDTO = checkResponse.getResponse();
                // Each missing piece ends handling and opens the access-control page through
                // invalidHint. The pieces are checked in order: the DTO, the occupy flag, the
                // account id and the status.
                if (null == userAccountDTO) {
                    invalidHint();
                    return true;
                }

                if ( null == userAccountDTO.getOccupyFlag()) {
                    invalidHint();
                    return true;
                }

                // A null account id is folded into 0, so a single check rejects both a null and a
                // zero id.
                long accountId = userAccountDTO.getAccountId() == null ? 0L : userAccountDTO.getAccountId();
                if ( 0L == accountId) {
                    invalidHint();
                    return true;
                }
                Byte status = userAccountDTO.getStatus();
                if ( null == status) {
                    invalidHint();
                    return true;
                }
                // Status 0 opens the access-control page and status 2 only shows a short toast.
                // Any other value, for example 1, starts the meeting with the verified account id.
                switch (status) {
                    case 0: {
                        invalidHint();
                        break;
                    }
                    case 2: {
                        ToastManager.showToastShort(VmMeetingdetailsActivity.this, "账号权限被锁定");
                        return true;
                    }
                    default:
                        startMeeting(accountId);
                        return true;
                }
                return true;
            }
        });
        executeRequest(checkRequest.call());
    }

    /**
     * Builds the start command from the screen's fields, sending empty strings for a missing theme
     * or password. Start time and duration are sent unchanged, so they go as 0 when they were
     * absent.
     */
    private void startMeeting(long accountId) {
        StartVideoConfCommand command = new StartVideoConfCommand();
        command.setAccountId(accountId);
        command.setConfName(meetingTheme == null ? "" : meetingTheme);
        command.setPassword(meetingPwd == null ? "" : meetingPwd);
        command.setStartTime(meetingStartTime);
        command.setDuration(meetingDuration);
        StartVideoConfRequest request = new StartVideoConfRequest(this, command);
        request.setRestCallback(new RestCallback() {
            @Override
            public boolean onRestError(RestRequestBase request, int errCode, String errDesc) {
                return false;
            }

            @Override
            public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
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

            @Override
            public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
                if (null == request || null == response) {
                    return false;
                }

                // A null inner response ends handling quietly, with no toast.
                StartVideoConfRestResponse startRestResponse = (StartVideoConfRestResponse) response;
                StartVideoConfResponse meetingResponse = startRestResponse.getResponse();
                if (null == meetingResponse) {
                    return true;
                }

                String newconfId = meetingResponse.getMeetingNo();
                String confHostId = meetingResponse.getConfHostId();
                String token = meetingResponse.getToken();
                // Without a meeting number the conferencing app cannot be opened, so only a
                // failure toast is shown.
                if (Utils.isNullString(newconfId)) {
                    ToastManager.showToastShort(VmMeetingdetailsActivity.this, Res.string(VmMeetingdetailsActivity.this, "meeting_id_acquire_failure"));
                } else {

                    // The conferencing app is launched by its explicit component. The extras carry
                    // actionType 2, the host id, the token, the cached user's nickname as display
                    // name, and the meeting number.
                    if (DeviceUtils.checkApkExist(VmMeetingdetailsActivity.this, "com.taltevo.android.videoconf")) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_MAIN);
                            ComponentName componentName = new ComponentName("com.taltevo.android.videoconf", "com.taltevo.android.videoconf.phoenix.ui.main.LauncherActivity");
                            intent.setComponent(componentName);
                            intent.putExtra("actionType", 2);
                            intent.putExtra("zoomUserId", confHostId);
                            intent.putExtra("zoomToken", token);
                            intent.putExtra("displayName", UserCacheSupport.get(VmMeetingdetailsActivity.this).getNickName());
                            intent.putExtra("confId", newconfId);
                            startActivity(intent);
                        } catch (Exception e) {
                            // A failed launch is only logged, so the user sees no message.
                            Log.i(TAG, e.toString());
                        }

                    } else {
                        // When the app is not installed, confirming the dialog starts the download
                        // through loadDownloadData. Cancelling leaves the screen as it is.
                        new ConfirmDialog(VmMeetingdetailsActivity.this, getString(Res.string(VmMeetingdetailsActivity.this, "dialog_title_hint")), getString(Res.string(VmMeetingdetailsActivity.this, "meeting_appointment_install_hint")), new ConfirmDialog.OnConfirmClickedListener() {

                            @Override
                            public void onConfirmClicked() {
                                loadDownloadData();
                            }

                            @Override
                            public void onCancelClicked() {
                                //不予处理
                            }
                        }).show();

                    }
                }
                return true;
            }
        });
        executeRequest(request.call());
    }

    /**
     * Creates a local calendar in the system calendar provider; it is called when the provider
     * lists no calendars. The insert goes through a URI flagged as coming from a sync adapter,
     * with the same account name and type as the values, which the calendar provider requires for
     * writing calendar rows. The new row's id is not read back, so the caller keeps its default
     * id.
     */
    private void initCalendars() {
        //获取系统默认时区TimeZone
        TimeZone timeZone = TimeZone.getDefault();

        //ContentValues向系统日历表插入数据
        ContentValues value = new ContentValues();
        value.put(CalendarContract.Calendars.NAME, "xxx");
        value.put(CalendarContract.Calendars.ACCOUNT_NAME, "xxx");
        value.put(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL);
        value.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, "xxx");
        value.put(CalendarContract.Calendars.VISIBLE, 1);
        value.put(CalendarContract.Calendars.CALENDAR_COLOR, 2073165);
        value.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        value.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        // The calendar's time zone is the device default at the moment of the insert.
        value.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, timeZone.getID());
        value.put(CalendarContract.Calendars.OWNER_ACCOUNT, "xxx");
        value.put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 0);

        Uri calendarUri = CalendarContract.Calendars.CONTENT_URI;
        calendarUri = calendarUri.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, "xxx").appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
                .build();

        getContentResolver().insert(calendarUri, value);

    }

    /**
     * Inserts one event into calendar calId, adds a reminder to it and confirms with a long toast.
     * A null calId does nothing. The method also rewrites the time label from meetingTime.
     */
    private void addEvent(String calId, long meetingTime, int duration, String title, String description, String address) {

        if (calId != null) {

            //事件提醒的设定
            ContentValues event = new ContentValues();
            event.put(CalendarContract.Events.TITLE, title);
            event.put(CalendarContract.Events.DESCRIPTION, description);

            //插入账户的id
            event.put(CalendarContract.Events.CALENDAR_ID, calId);
            System.out.println("calId: " + calId);
            event.put(CalendarContract.Events.EVENT_LOCATION, address);
            //设置时间
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(meetingTime);
            // Rewrites the time label with the same format as initView.
            showTime.setText(new StringBuffer().append(calendar.get(Calendar.YEAR))
                    .append("-").append(calendar.get(Calendar.MONTH) + 1)
                    .append("-").append(calendar.get(Calendar.DATE))
                    .append(" ").append(calendar.get(Calendar.HOUR_OF_DAY))
                    .append(": ").append(String.format("%02d", calendar.get(Calendar.MINUTE))));

            long start = meetingTime;
            // Duration is in minutes, so 30 gives 30 * 60 * 1000 = 1,800,000 ms, and a meeting at
            // 14:00 ends at 14:30. The product is computed in int, which holds it up to 35,791
            // minutes.
            long end = meetingTime + duration * 60 * 1000;
            event.put(CalendarContract.Events.DTSTART, start);
            event.put(CalendarContract.Events.DTEND, end);
            // The alarm flag is set because a reminder row is inserted for this event just after
            // it.
            event.put(CalendarContract.Events.HAS_ALARM, 1);
            //设置时区
            event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID().toString());

            // A null URI means the provider did not insert the event, so neither the reminder nor
            // the success toast follows.
            Uri newEvent = getContentResolver().insert(Uri.parse(calanderEventURL), event);
            if (newEvent == null) {
                return;
            }
            // The returned event URI ends with the new row id, and the reminder row must reference
            // that id.
            long id = Long.parseLong(newEvent.getLastPathSegment());

            ContentValues values = new ContentValues();
            values.put(CalendarContract.Reminders.EVENT_ID, id);
            //事件开始时提醒
            values.put(CalendarContract.Reminders.MINUTES, 0);
            getContentResolver().insert(Uri.parse(calanderRemiderURL), values);
            Toast.makeText(this, Res.string(this, "meeting_new_event_success"), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Deletes the row whose _ID equals calId from the calendars table, not from the events table.
     * The number of deleted rows is then placed into the meeting_delete_event_num format string
     * and shown in a long toast.
     */
    private void deleteEvent(String calId) {
        int rownum = getContentResolver().delete(Uri.parse(calanderURL), CalendarContract.Calendars._ID + "=" + calId, null);
        Toast.makeText(this, String.format(getString(Res.string(this, "meeting_delete_event_num")), rownum), Toast.LENGTH_LONG).show();

    }

    /**
     * Deletes this reservation on the server by meetingId. Only a response with error code 200
     * sends the local update broadcast, shows a success toast and closes the screen; any other
     * response leaves the screen open with no message. No progress indicator appears, because the
     * state callback acts on no state.
     */
    private void removeMeeting() {
        DeleteReservationConfCommand deleteReservationConfCommand = new DeleteReservationConfCommand();
        deleteReservationConfCommand.setId(meetingId);
        DeleteReservationConfRequest removeRequest = new DeleteReservationConfRequest(this, deleteReservationConfCommand);
        removeRequest.setRestCallback(new RestCallback() {
            @Override
            public boolean onRestError(RestRequestBase request, int errCode, String errDesc) {
                Log.i(TAG, "onRestError.." + errCode + "..." + errDesc);
                return false;
            }

            @Override
            public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
                switch (state) {
                    default:
                        break;
                }
            }

            @Override
            public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
                if (null == request || null == response) {
                    return false;
                }
                DeleteReservationConfRestResponse deleteRestResponse = (DeleteReservationConfRestResponse) response;
                if (null != deleteRestResponse && 200 == deleteRestResponse.getErrorCode().intValue()) {
                    // A local broadcast reaches only receivers in this app process that registered
                    // for this action string, so any list showing the meeting can react to the
                    // deletion.
                    Intent intent = new Intent("com.taltevo.park.xmtec.localaction.videomeeting_update");
                    LocalBroadcastManager.getInstance(VmMeetingdetailsActivity.this).sendBroadcast(intent);
                    ToastManager.showToastShort(VmMeetingdetailsActivity.this, Res.string(VmMeetingdetailsActivity.this, "toast_delete_success"));
                    finish();
                }
                return true;
            }
        });
        executeRequest(removeRequest.call());
    }

    /**
     * Has VmDownloader check for and fetch the app's download. A non-null result path is opened
     * with ACTION_VIEW so the system picks a handler. The progress indicator is hidden whether or
     * not a path came back.
     */
    private void loadDownloadData() {
        VmDownloader downloader = new VmDownloader(VmMeetingdetailsActivity.this);
        downloader.setVmDownloadListener(new VmDownloader.VmDownloadListener() {
            @Override
            public void vmDownloadResult(String path) {
                if (path != null) {
                    Uri uri = Uri.parse(path);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
                hideProgress();
            }
        });
        downloader.checkDownload();
    }

    /**
     * Dismisses a dialog only when it exists and is showing, so passing null is allowed.
     */
    private void dismissDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(Res.menu(this, "menu_vm_meetingdetails"), menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();
        // Menu ids are resolved by name at each click and compared in turn. An id that matches
        // none of them goes to the superclass.
        if (id == Res.id(this, "action_modify")) {

            // The edit screen receives the same seven values this screen was opened with, and this
            // one closes, so the details are shown again only from the list the edit reloads.
            VmAddappointActivity.actionActivity(this, meetingId, meetingTheme, meetingTimeZone, meetingStartTime, meetingDuration, meetingPwd, meetingDescription);
            finish();
            return true;
        } else if (id == Res.id(this, "action_addfriend")) {
            invitationFriends();
            return true;
        } else if (id == Res.id(this, "action_addCalendar")) {

            // The calendar id defaults to "1". When the calendars query returns no rows,
            // initCalendars creates one and this default is used. Otherwise the last row returned
            // is taken; for example, rows with ids 1, 3 and 7 in that order give "7".
            String strCalId = "1";
            Cursor cursor = null;
            try {
                cursor = getContentResolver().query(Uri.parse(calanderURL), null, null, null, null);
                if (cursor.getCount() == 0) {
                    initCalendars();
                } else {
                    cursor.moveToLast();
                    strCalId = cursor.getString(cursor.getColumnIndex(CalendarContract.Calendars._ID));
                }
            } finally {
                // The cursor is closed in finally, even when reading it throws.
                Utils.close(cursor);
            }
            // The event has no location, so an empty string is passed for it.
            addEvent(strCalId, meetingStartTime, meetingDuration, meetingTheme, meetingDescription, "");
            return true;
        } else if (id == Res.id(this, "action_remove")) {
            removeMeeting();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens the share dialog. Each pick rebuilds the invitation texts from the cached user and the
     * meeting fields, then sends them through the channel that matches the tag.
     */
    private void invitationFriends() {
        ShareDialog shareDialog = new ShareDialog(this, ShareDialog.ShareType.VmShare);
        shareDialog.setSelectShareListener(new ShareDialog.SelectShareListener() {
            @Override
            public void selectShareListener(int tag) {
                UserInfo userInfo = UserCacheSupport.get(VmMeetingdetailsActivity.this);
                if (userInfo != null) {
                    String shareTitle = null;
                    String shareContent = null;
                    String mailShareContent = null;
                    // Fallback time text for when no start time was passed. A non-zero start time
                    // replaces it with the dateFormat output, and a formatting failure keeps the
                    // fallback.
                    String entryCode = "时间尚未确定，请询问邀请人";

                    if (0L != meetingStartTime) {
                        try {
                            Date date = new Date(meetingStartTime);
                            entryCode = dateFormat.format(date);
                        } catch (Exception e) {

                        }
                    }

                    // The link's last segment is the user's first phone number, or an empty string
                    // when the user has no phones.
                    String confId = "";
                    if (userInfo.getPhones() != null && userInfo.getPhones().size() > 0) {
                        confId = userInfo.getPhones().get(0);
                    }
                    // A missing nickname becomes a single space and a missing theme an empty
                    // string, so format never receives null for these.
                    shareTitle = String.format("您被 %s 邀请出席示例视频会议 %s",
                            userInfo.getNickName() == null ? " " : userInfo.getNickName(),
                            meetingTheme == null ? "" : meetingTheme);
                    // The chat and SMS text puts the description after the join link. The mail
                    // text puts it before the join section, and there a missing description
                    // becomes an empty string instead of a space.
                    shareContent = String.format("您被 %s 邀请出席示例视频会议 %s \n会议时间：%s，GMT+8:00,中国标准时间 \n点击链接加入：http://meeting.example/j/%s \n%s",
                            userInfo.getNickName() == null ? " " : userInfo.getNickName(),
                            meetingTheme == null ? "" : meetingTheme,
                            entryCode,
                            confId,
                            meetingDescription == null ? " " : meetingDescription);
                    mailShareContent = String.format("您被 %s 邀请出席示例视频会议 %s\n会议时间：%s，GMT+8:00,中国标准时间 \n %s\n\n入会方式：\n点击链接加入：http://meeting.example/j/%s  \n",
                            userInfo.getNickName() == null ? " " : userInfo.getNickName(),
                            meetingTheme == null ? "" : meetingTheme,
                            entryCode,
                            meetingDescription == null ? "" : meetingDescription,
                            confId);

                    // tag is the share channel picked in the dialog
                    switch (tag) {
                        // Tags 3, 5, 6, 7 and 0 each select one helper method, and any other tag
                        // sends nothing. SMS gets only the body, mail gets the title with the
                        // mail-specific body, and the other channels get the title and the common
                        // body.
                        case 3:
                            ShareHelper wxShareHelper = new ShareHelper();
                            wxShareHelper.share2Wechat(VmMeetingdetailsActivity.this, shareTitle, shareContent, null, null, null);
                            break;
                        case 5:
                            ShareHelper qqShareHelper = new ShareHelper();
                            qqShareHelper.share2QQ(VmMeetingdetailsActivity.this, shareTitle, shareContent, null, null, null);
                            break;
                        case 6:
                            ShareHelper smsShareHelper = new ShareHelper();
                            smsShareHelper.share2Sms(VmMeetingdetailsActivity.this, shareContent, 0);
                            break;
                        case 7:
                            ShareHelper emailShareHelper = new ShareHelper();
                            emailShareHelper.share2Mail(VmMeetingdetailsActivity.this, shareTitle, mailShareContent, 0);
                            break;
                        case 0:
                            ShareHelper otherShareHelper = new ShareHelper();
                            otherShareHelper.share2SystemDefault(VmMeetingdetailsActivity.this, shareTitle, shareContent, 0);
                            break;
                    }
                } else {
                    // Without a cached user nothing is shared, and a short toast is shown instead.
                    ToastManager.showToastShort(VmMeetingdetailsActivity.this, "未能获取用户信息");
                }
            }
        });
        shareDialog.show();
    }

    /**
     * Opens a fixed access-control page in the in-app web view. The verify callback calls it
     * whenever a required account field is missing or the status is 0.
     */
    public void invalidHint() {
        String invalidHintUrl = "https://meeting.example/mobile/static/access-control/access-control.html";
        WebViewActivity.action(this, invalidHintUrl);
    }
}
