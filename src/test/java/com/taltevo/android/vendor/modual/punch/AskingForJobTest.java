/*
 * Opens the leave and overtime forms directly and reads back the approval requests the per-test
 * server recorded. pick drives a form's date and time dialogs. confirm presses a dialog's positive
 * button and idles the main looper so the dialog's callback runs. at turns a day and hour into the
 * milliseconds the server should store. The leave test submits three times; the first two fail
 * with toasts, and only the last may reach the server. The overtime test fills the day, hours and
 * reason, then submits once.
 */
package com.taltevo.android.vendor.modual.punch;

import static com.taltevo.android.modual.StandInSession.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.modual.StandInSession;

import java.util.Calendar;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/**
 * Applying for leave and for overtime, as the attendance approval's detail opens the forms,
 * against the server's stand-in: the leave's categories are offered, its times picked and checked
 * in order, and the application reaches the server with the category, times and reason; an
 * overtime's day and hours reach it likewise.
 */
@RunWith(RobolectricTestRunner.class)
public class AskingForJobTest {

    private StandInServer server;
    private long me;

    @Before
    public void setUp() throws Exception {
        server = StandInSession.start();
        StandInSession.logOn(server, "13800000062");
        // The logged-on user's id, compared with each request's applicantId.
        me = server.store().user("13800000062").id;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static String toast() {
        // The toast is read from toast_text in its own custom view, not from the toast's plain
        // text.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString();
    }

    private static void confirm(Dialog dialog) {
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // AlertDialog delivers its button listener through a main-looper message, so idling runs
        // it before the next dialog is looked up.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Taps the field (again past the form's 300 ms guard against a second tap, until its picker
     * opens) and picks the day, then the time if one is asked.
     */
    public static void pick(Activity form, int field, int day, int hour) throws Exception {
        // The dialog showing before the tap is remembered so a newly opened picker can be told
        // apart from it.
        Dialog before = ShadowDialog.getLatestDialog();
        await(() -> {
            form.findViewById(field).performClick();
            return ShadowDialog.getLatestDialog() != before;
        });
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Only the day varies; the month and year are the same ones at() uses, so picked times and
        // expected milliseconds agree.
        date.updateDate(2027, Calendar.MARCH, day);
        confirm(date);
        // A time picker follows the date only for fields that ask for a time. The overtime day
        // does not, so its hour argument goes unused.
        if (ShadowDialog.getLatestDialog() instanceof TimePickerDialog) {
            TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
            time.updateTime(hour, 0);
            confirm(time);
        }
    }

    private static long at(int day, int hour) {
        Calendar calendar = Calendar.getInstance();
        // clear zeroes every field, including seconds and milliseconds, so the result equals a
        // time picked to the minute.
        calendar.clear();
        calendar.set(2027, Calendar.MARCH, day, hour, 0);
        return calendar.getTimeInMillis();
    }

    @Test
    public void aLeaveIsFiledWithItsCategoryTimesAndReason() throws Exception {
        server.approval.addCategory((byte) 1, "Personal");
        // With two categories offered, picking Sick is a real choice; its id is checked on the
        // request.
        long sick = server.approval.addCategory((byte) 1, "Sick");
        AskingForLeavesActivity form = Robolectric.buildActivity(AskingForLeavesActivity.class).setup().get();
        View tags = form.findViewById(R.id.horizontal_tag_group_view);
        // The tag group becomes visible only after the categories load from the server.
        await(() -> tags.getVisibility() == View.VISIBLE);
        ViewGroup row = tags.findViewById(R.id.layout_group);
        for (int i = 0; i < row.getChildCount(); i++) {
            // Only the tag whose text is Sick is tapped; contentEquals compares against the
            // CharSequence directly.
            if ("Sick".contentEquals(((CheckedTextView) row.getChildAt(i)).getText())) {
                row.getChildAt(i).performClick();
            }
        }

        pick(form, R.id.start_time_container, 15, 14);
        // An end at 9 on the same day falls before the start at 14, so the first submit fails with
        // the time error.
        pick(form, R.id.end_time_container, 15, 9);
        assertEquals("2027-03-15 14:00", ((TextView) form.findViewById(R.id.tv_start_time)).getText().toString());
        shadowOf(form).clickMenuItem(R.id.menu_action_submit);
        assertEquals(form.getString(R.string.punch_leave_time_error), toast());
        // An end at 18 on the next day falls after the start, so the time check passes and the
        // empty reason is reported next.
        pick(form, R.id.end_time_container, 16, 18);
        shadowOf(form).clickMenuItem(R.id.menu_action_submit);
        assertEquals(form.getString(R.string.punch_leave_reason_empty), toast());
        // Neither failed submit reached the server.
        assertTrue(server.approval.requests().isEmpty());

        ((EditText) form.findViewById(R.id.et_edit_text)).setText("Flu");
        shadowOf(form).clickMenuItem(R.id.menu_action_submit);
        // The form finishes only after the server's reply, so the test waits for it.
        await(form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        Map<String, Object> leave = server.approval.requests().get(0);
        assertEquals(me, leave.get("applicantId"));
        assertEquals(sick, leave.get("categoryId"));
        // Times are compared as milliseconds built by at() from the same calendar fields the
        // pickers set.
        assertEquals(at(15, 14), leave.get("fromTime"));
        assertEquals(at(16, 18), leave.get("endTime"));
        assertEquals("Flu", leave.get("reason"));
    }

    @Test
    public void anOvertimeIsFiledWithItsDayAndHours() throws Exception {
        AskingForOverworkActivity form = Robolectric.buildActivity(AskingForOverworkActivity.class).setup().get();
        pick(form, R.id.date_time_container, 20, 0);
        form.findViewById(R.id.hourlength_container).performClick();
        AlertDialog hours = (AlertDialog) ShadowDialog.getLatestDialog();
        ((NumberPicker) shadowOf(hours).getView()).setValue(4); // the fifth half hour: 2.5 h
        confirm(hours);
        // The form shows the hours through formater_hour with the one-decimal value.
        assertEquals(form.getString(R.string.formater_hour, "2.5"),
                ((TextView) form.findViewById(R.id.tv_hourlength)).getText().toString());
        ((EditText) form.findViewById(R.id.et_edit_text)).setText("Release night");
        shadowOf(form).clickMenuItem(R.id.menu_action_submit);
        await(form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        Map<String, Object> overtime = server.approval.requests().get(0);
        assertEquals(me, overtime.get("applicantId"));
        // effectiveDate is formatted as yyyy-MM-dd so only the day is compared.
        assertEquals("2027-03-20", new java.text.SimpleDateFormat("yyyy-MM-dd").format(overtime.get("effectiveDate")));
        // 2.5 is boxed as a Double, so the stored hours must be a Double with that value to be
        // equal.
        assertEquals(2.5, overtime.get("hourLength"));
        assertEquals("Release night", overtime.get("reason"));
    }
}
