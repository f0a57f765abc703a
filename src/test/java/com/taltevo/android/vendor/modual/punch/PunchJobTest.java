/*
 * Each test starts a server, logs on, and makes company 3 both the cached entity and the current
 * entity context, with a punch rule set for that company. standAt moves the phone's reported
 * location before a punch. punch() opens PunchActivity, taps the button and waits for the tip that
 * the server's answer fills. Later screens are built from the intents each screen records, down to
 * the day's log and the exception report. Tests reset ShadowToast before waiting for a new toast,
 * so an earlier toast cannot satisfy the wait.
 */
package com.taltevo.android.vendor.modual.punch;

import static com.taltevo.android.modual.StandInSession.await;
import static com.taltevo.android.modual.StandInSession.standAt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.taltevo.android.R;
import com.taltevo.android.cache.EntityCache;
import com.taltevo.android.entity.Entity;
import com.taltevo.android.entity.EntityHelper;
import com.taltevo.android.modual.StandInSession;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;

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
 * Punching as the launch pad's punch action opens it, against the server's stand-in: the phone's
 * location is sent, the punch is taken within the company's rule and shows in the day's record
 * reached through the punch record's calendar; a punch far away, or for a company with no rule, is
 * not taken; a past day left without its punches is reported as an exception from its record.
 */
@RunWith(RobolectricTestRunner.class)
public class PunchJobTest {

    /**
     * Matches the id in the entity JSON and the company the rule is set for.
     */
    private static final long COMPANY = 3L;

    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInSession.start();
        StandInSession.logOn(server, "13800000061");
        Entity company = new Entity(COMPANY, "Acme", null, null, 2,
                "{\"id\":3,\"name\":\"Acme\",\"displayName\":\"Acme\"}");
        // The company is cached and made the context the punch screens use; the server's rule is
        // keyed by its id.
        EntityCache.updateAll(app, 2, Collections.singletonList(company));
        EntityHelper.setEntityContext(company);
        server.punch.setRule(COMPANY, 24.48, 118.09, 200);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The text of the last toast, which ToastManager shows in its own view. */
    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private PunchActivity punch() throws Exception {
        PunchActivity punch = Robolectric.buildActivity(PunchActivity.class).setup().get();
        View button = punch.findViewById(R.id.btn_punch_clock);
        button.performClick();
        // The tip starts empty and is filled once the location is sent and the server answers,
        // which is what the wait covers.
        await(() -> !text(punch, R.id.text_punch_tips).isEmpty());
        return punch;
    }

    @Test
    public void aPunchAtTheCompanyShowsInTheDaysRecord() throws Exception {
        // Only 0.0005 and 0.0002 degrees from the rule's centre.
        standAt(24.4805, 118.0902);
        PunchActivity punch = punch();
        assertTrue(text(punch, R.id.text_punch_tips).startsWith(
                punch.getString(R.string.punch_success, "").trim()));
        // A taken punch disables the button.
        assertFalse(punch.findViewById(R.id.btn_punch_clock).isEnabled());
        assertEquals(punch.getString(R.string.punch_success_toast_text), toast());

        punch.findViewById(R.id.layout_record).performClick();
        PunchRecordActivity record = Robolectric.buildActivity(PunchRecordActivity.class,
                shadowOf(punch).getNextStartedActivity()).setup().get();
        MaterialCalendarView calendar = record.findViewById(R.id.calendarView);
        // The listener is called directly, as a tap on today would call it, since the calendar
        // view itself is not clicked.
        record.onDateSelected(calendar, CalendarDay.today(), true); // the tap on today
        PunchDateAttendanceActivity day = Robolectric.buildActivity(PunchDateAttendanceActivity.class,
                shadowOf(record).getNextStartedActivity()).setup().get();
        ListView logs = day.findViewById(R.id.list);
        // The log list gets its adapter only after the day's records load.
        await(() -> logs.getAdapter() != null);
        assertEquals(1, logs.getAdapter().getCount());
        // getView builds the row without a layout pass on the ListView.
        View row = logs.getAdapter().getView(0, null, logs);
        String time = ((TextView) row.findViewById(R.id.punch_time)).getText().toString();
        // The row's time must appear in the tip shown when punching; the tip is the assertion's
        // message if it does not.
        assertTrue(text(punch, R.id.text_punch_tips), text(punch, R.id.text_punch_tips).contains(time));
    }

    @Test
    public void aPunchFarFromTheCompanyOrWithoutARuleIsNotTaken() throws Exception {
        // About 0.12 degrees north of the rule's centre, far from it.
        standAt(24.60, 118.09);
        PunchActivity punch = punch();
        assertEquals(punch.getString(R.string.punch_fail), text(punch, R.id.text_punch_tips));
        // A punch that is not taken leaves the button enabled for another try.
        assertTrue(punch.findViewById(R.id.btn_punch_clock).isEnabled());

        // No rule was set on the server for company 4.
        EntityHelper.setEntityContext(new Entity(4L, "Beta", null, null, 2, "{\"id\":4,\"name\":\"Beta\"}"));
        PunchActivity elsewhere = Robolectric.buildActivity(PunchActivity.class).setup().get();
        // Cleared so that only a toast from this tap ends the wait below.
        ShadowToast.reset();
        elsewhere.findViewById(R.id.btn_punch_clock).performClick();
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("请联系管理员设置打卡规则", toast()); // ask the administrator for a punch rule
    }

    @Test
    public void aPunchWithTheLocationOffLeavesNoSpinner() throws Exception {
        // The permission is granted but both GPS and network providers are off, so no location can
        // be had.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        PunchActivity punch = Robolectric.buildActivity(PunchActivity.class).setup().get();
        ShadowToast.reset();
        punch.findViewById(R.id.btn_punch_clock).performClick();
        await(() -> ShadowToast.getLatestToast() != null);
        // The latest dialog, the punch's spinner, must no longer be showing once the failure toast
        // has appeared.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aPastDayWithoutItsPunchesIsReported() throws Exception {
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        Intent open = new Intent(app, PunchDateAttendanceActivity.class)
                .putExtra("date", CalendarDay.from(yesterday).getDate());
        PunchDateAttendanceActivity day = Robolectric.buildActivity(PunchDateAttendanceActivity.class, open).setup().get();
        // The status view appears only after the day's record loads, so it is awaited.
        await(() -> day.findViewById(R.id.tv_punch_status) != null);
        assertEquals("缺勤", text(day, R.id.tv_punch_status)); // absent
        assertTrue(shadowOf(day).clickMenuItem(R.id.menu_option_punch_exception));
        // The exception screen is started for a result and carries the day as a yyyy-MM-dd string.
        Intent next = shadowOf(day).getNextStartedActivityForResult().intent;
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(yesterday.getTime()), next.getStringExtra("date"));
        PunchExceptionActivity report = Robolectric.buildActivity(PunchExceptionActivity.class, next).setup().get();

        shadowOf(report).clickMenuItem(R.id.menu_option_punch_exception_confirm);
        // Submitting with an empty reason shows the empty hint as a toast.
        assertEquals(report.getString(R.string.punch_exception_empty_hint), toast());

        ((EditText) report.findViewById(R.id.et_applying_reason)).setText("Forgot my phone");
        assertTrue(shadowOf(report).clickMenuItem(R.id.menu_option_punch_exception_confirm));
        ListView reasons = report.findViewById(R.id.list);
        // The reason list fills after the server answers, and its first row is the reason just
        // sent.
        await(() -> reasons.getAdapter() != null);
        View row = reasons.getAdapter().getView(0, null, reasons);
        assertEquals("Forgot my phone", ((TextView) row.findViewById(R.id.tv_reason)).getText().toString());
        // The report leaves RESULT_OK for the day screen that started it for a result.
        assertEquals(Activity.RESULT_OK, shadowOf(report).getResultCode());
    }
}
