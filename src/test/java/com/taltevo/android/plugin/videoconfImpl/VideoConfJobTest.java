/*
 * Exercises the video-conference plugin under Robolectric with a logged-on host. A package for the
 * conference app is registered in the shadow package manager, so the plugin's launch of that
 * package's LauncherActivity is recorded as a started intent. Navigation follows started intents:
 * started polls a screen until it has started one of the wanted class, open builds that screen,
 * and conferenceApp waits for the hand-off whose extras carry the meeting number and token.
 * Fixtures from server.videoConf create accounts and meetings, and the assertions compare screens
 * and extras with the meetings and reservations the server recorded.
 */
package com.taltevo.android.plugin.videoconfImpl;

import static com.taltevo.android.modual.StandInSession.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.taltevo.android.R;
import com.taltevo.android.browser.ui.WebViewActivity;
import com.taltevo.android.modual.StandInSession;
import com.taltevo.android.plugin.videoconfImpl.widget.NameSpaceChoosenDialog;
import com.taltevo.android.router.Router;
import com.taltevo.android.sdk.widget.DateTimePicker.TimePickerDialog;

import java.util.Calendar;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/**
 * Video conference from its hub, against the server's stand-in, with the conference app (the RTC
 * side, a separate package) installed: a meeting is held and joined by the host's phone, a meeting
 * is booked, listed, started from its details, changed and deleted; each start hands the meeting's
 * number to the conference app.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoConfJobTest {

    /**
     * Package of the conference app. It is registered in setUp, and conferenceApp builds the
     * launcher class name from it.
     */
    private static final String CONF_APP = "com.taltevo.android.videoconf";
    /**
     * Phone the session logs on with; the tests' accounts belong to it.
     */
    private static final String HOST = "13800000001";

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInSession.start();
        StandInSession.logOn(server, HOST);
        // Only packageName and applicationInfo are filled in; that is enough for the shadow
        // package manager to list the package as installed.
        PackageInfo conf = new PackageInfo();
        conf.packageName = CONF_APP;
        conf.applicationInfo = new ApplicationInfo();
        conf.applicationInfo.packageName = CONF_APP;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(conf);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Waits till from has started a screen of the given class; screens started before it are passed over. */
    private static Intent started(Activity from, String screen) throws Exception {
        // A one-element array lets the lambda keep the intent it polled, because captured locals
        // must be effectively final.
        Intent[] next = {null};
        // Each poll takes one intent off the shadow's queue. Intents for other classes are
        // discarded on the way and cannot be read afterwards.
        await(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null
                && next[0].getComponent().getClassName().equals(screen));
        return next[0];
    }

    private static <T extends Activity> T open(Activity from, Class<T> screen) throws Exception {
        // The screen is built from the intent that actually started it, so its extras are kept.
        return Robolectric.buildActivity(screen, started(from, screen.getName())).setup().get();
    }

    private static Intent conferenceApp(Activity from) throws Exception {
        // The launcher class is named by a string because it belongs to the other package.
        return started(from, CONF_APP + ".phoenix.ui.main.LauncherActivity");
    }

    private static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return ((TextView) toast.getView().findViewById(R.id.toast_text)).getText().toString();
    }

    @Test
    public void aMeetingIsHeldAndJoinedByTheHostsPhone() throws Exception {
        // Two accounts of the same host in two namespaces. Their ids are used later to start
        // meetings on his behalf.
        long park = server.videoConf.addAccount(HOST, 999999, "Park");
        long harbour = server.videoConf.addAccount(HOST, 1000001, "Harbour");
        // The video meeting link of the launch pad and the schemes reaches the plugin's route.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // Router.open returns true when the link resolved to a route; the intent it started is
        // then built as the hub.
        assertTrue(Router.open(home, "zl://video-conference/main?displayName=Meetings"));
        VmMainActivity hub = Robolectric.buildActivity(VmMainActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        hub.findViewById(R.id.linear_held).performClick();
        VmHeldmeetingActivity held = open(hub, VmHeldmeetingActivity.class);
        ((EditText) held.findViewById(R.id.input_pwd)).setText("2468");
        held.findViewById(R.id.btn_join_meeting).performClick();
        // The meeting is started on the server before the app is handed over, so once this intent
        // appears, meetings() holds it at index 0.
        Intent host = conferenceApp(held);
        Map<String, Object> meeting = server.videoConf.meetings().get(0);
        assertEquals("2468", meeting.get("password"));
        // The held meeting is handed over with actionType 2 and the joined one below with 1.
        // getIntExtra's default of 0 would fail both checks if the extra were missing.
        assertEquals(2, host.getIntExtra("actionType", 0));
        assertEquals(meeting.get("meetingNo"), host.getStringExtra("confId"));
        assertEquals(meeting.get("token"), host.getStringExtra("zoomToken"));

        // the host holds two more, at each of his parks, from his other devices: the join chooses the park
        server.videoConf.startMeeting(park, "Review", null);
        Map<String, Object> atHarbour = server.videoConf.startMeeting(harbour, "Harbour call", null);
        hub.findViewById(R.id.linear_join).performClick();
        VmJoinmeetingActivity join = open(hub, VmJoinmeetingActivity.class);
        ((EditText) join.findViewById(R.id.input_phone)).setText("138 0000 0001");
        join.findViewById(R.id.btn_join_meeting).performClick();
        // The host has two accounts, so joining by his phone asks which park through
        // NameSpaceChoosenDialog. The wait ends when that dialog is the latest one shown.
        await(() -> ShadowDialog.getLatestDialog() instanceof NameSpaceChoosenDialog);
        ListView parks = ShadowDialog.getLatestDialog().findViewById(R.id.list);
        assertEquals(2, parks.getAdapter().getCount());
        // The rows are expected in the order the accounts were added: Park, then Harbour.
        assertEquals("Park", ((TextView) parks.getAdapter().getView(0, null, parks)).getText().toString());
        assertEquals("Harbour", ((TextView) parks.getAdapter().getView(1, null, parks)).getText().toString());
        // Row 1 is Harbour, so the join has to pick that park's meeting rather than Review.
        shadowOf(parks).performItemClick(1);
        Intent guest = conferenceApp(join);
        assertEquals(1, guest.getIntExtra("actionType", 0));
        assertEquals(atHarbour.get("meetingNo"), guest.getStringExtra("confId"));
    }

    @Test
    public void aBookedMeetingIsListedStartedFromItsDetailsAndDeleted() throws Exception {
        server.videoConf.addAccount(HOST, 999999, "Park");
        // With one account the appointment entry opens the list, unlike the access page in the
        // last test.
        VmMainActivity hub = Robolectric.buildActivity(VmMainActivity.class).setup().get();
        hub.findViewById(R.id.linear_appoint).performClick();
        VmAppointmentActivity booked = open(hub, VmAppointmentActivity.class);
        TextView hint = (TextView) booked.findViewById(R.id.tv_hint);
        // An empty list shows this hint text, and the test waits for it before adding.
        await(() -> "暂无预约".equals(hint.getText().toString()));

        shadowOf(booked).clickMenuItem(R.id.menu_action_add);
        VmAddappointActivity add = open(booked, VmAddappointActivity.class);
        add.findViewById(R.id.btn_confirm).performClick();
        // The theme is checked first, so confirming an empty form is refused with this toast.
        assertEquals("请输入会议主题", toast());
        ((EditText) add.findViewById(R.id.inputTheme)).setText("Weekly review");
        ((EditText) add.findViewById(R.id.inputPwd)).setText("1357");
        // a morning meeting, which the one date of the form holds whatever the hour now
        int startHour = 9;
        add.findViewById(R.id.starttimeLinear).performClick();
        // Idling runs the work the click posted, so the picker fragment is committed and can be
        // found by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        TimePickerDialog start = (TimePickerDialog) add.getSupportFragmentManager().findFragmentByTag("start");
        // The time is set by calling the screen's onTimeSet directly with the fragment tagged
        // start, bypassing the picker's own views.
        add.onTimeSet(start, startHour, 0, null);
        // The start picker is dismissed and the looper idled so the end picker can be shown next.
        start.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        add.findViewById(R.id.endtimeLinear).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // End time is startHour + 2 at 30 minutes, so 11:30 for a 9:00 start.
        add.onTimeSet((TimePickerDialog) add.getSupportFragmentManager().findFragmentByTag("end"), startHour + 2, 30, null);
        add.findViewById(R.id.btn_confirm).performClick();
        await(add::isFinishing);
        assertEquals("添加成功", toast());
        // 9:00 to 11:30 is 2 × 60 + 30 = 150 minutes, stored as a long.
        assertEquals(150L, server.videoConf.reservations().get(0).get("duration"));

        ListView list = (ListView) booked.findViewById(R.id.listView);
        // Waits until the reservation's row is laid out among the list's children; getChildAt(0)
        // is then that row.
        await(() -> list.getChildCount() > 1);
        assertEquals("Weekly review", ((TextView) list.getChildAt(0).findViewById(R.id.tv_showtheme)).getText().toString());
        shadowOf(list).performItemClick(0);
        VmMeetingdetailsActivity details = open(booked, VmMeetingdetailsActivity.class);
        assertEquals("1357", ((TextView) details.findViewById(R.id.showMeetingPwd)).getText().toString());
        details.findViewById(R.id.startMeetingBtn).performClick();
        Intent host = conferenceApp(details);
        // Starting from the details creates a meeting on the server named after the reservation's
        // theme.
        assertEquals("Weekly review", server.videoConf.meetings().get(0).get("confName"));
        assertEquals(server.videoConf.meetings().get(0).get("meetingNo"), host.getStringExtra("confId"));

        shadowOf(details).clickMenuItem(R.id.action_modify);
        VmAddappointActivity edit = open(details, VmAddappointActivity.class);
        // (9 + 2) % 24 is 11, so the end time reads "11: 30", with a space after the colon.
        assertEquals((startHour + 2) % 24 + ": 30", ((TextView) edit.findViewById(R.id.showEndTime)).getText().toString());
        // Opening the edit screen finishes the details, so the test reopens the details from the
        // list later.
        assertTrue(details.isFinishing());
        ((EditText) edit.findViewById(R.id.inputTheme)).setText("Weekly review 2");
        edit.findViewById(R.id.btn_confirm).performClick();
        await(edit::isFinishing);
        assertEquals("修改成功", toast());
        // Only the theme changed, so the duration stays at 150.
        assertEquals(150L, server.videoConf.reservations().get(0).get("duration"));
        // the stale details closed; the list, reloaded, opens the changed meeting's
        StandInSession.awaitShown(list, "Weekly review 2");
        shadowOf(list).performItemClick(0);
        details = open(booked, VmMeetingdetailsActivity.class);
        assertEquals("Weekly review 2", ((TextView) details.findViewById(R.id.showMeetingTheme)).getText().toString());

        shadowOf(details).clickMenuItem(R.id.action_remove);
        // Removing finishes the details screen. The hint comes back once the list reloads empty.
        await(details::isFinishing);
        assertTrue(server.videoConf.reservations().isEmpty());
        await(() -> "暂无预约".equals(hint.getText().toString()));
    }

    @Test
    public void aMeetingAtHalfPastShowsItsMinutes() throws Exception {
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        Calendar at = Calendar.getInstance();
        // Calendar.set leaves seconds and milliseconds as they were, which does not change the
        // minutes shown.
        at.set(2030, Calendar.MARCH, 5, 14, 30);
        // Opens the details straight through actionActivity with id 7, duration 60 and empty
        // strings for the last two arguments.
        VmMeetingdetailsActivity.actionActivity(list, 7L, "Review", null, at.getTimeInMillis(), 60, "", "");
        VmMeetingdetailsActivity details = open(list, VmMeetingdetailsActivity.class);
        // Month and day are not zero-padded and a space follows the colon, so 14:30 on 5 March
        // reads "2030-3-5 14: 30".
        assertEquals("2030-3-5 14: 30", ((TextView) details.findViewById(R.id.showMeetingTime)).getText().toString());
    }

    @Test
    public void aUserWithoutAnAccountIsShownTheAccessPage() throws Exception {
        // No account was added for the host, so the appointment entry leads to WebViewActivity;
        // started fails on its timeout if it never does.
        VmMainActivity hub = Robolectric.buildActivity(VmMainActivity.class).setup().get();
        hub.findViewById(R.id.linear_appoint).performClick();
        started(hub, WebViewActivity.class.getName());
    }
}
