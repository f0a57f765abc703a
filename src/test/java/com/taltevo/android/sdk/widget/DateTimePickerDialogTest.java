/*
 * Builds DateTimePickerDialog on a Robolectric FragmentActivity with a Calendar and checks what
 * the dialog shows. onDateSet with a picked Calendar must take its year, month and day but keep
 * the dialog's hour and minute. The hour label uses a 12-hour clock, with noon shown as 12 and PM.
 * Separately, DatePickerDialog.setYearRange must move a selected day outside the range to the
 * nearer end.
 */
package com.taltevo.android.sdk.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.taltevo.android.sdk.widget.DateTimePicker.DatePickerDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Calendar;

/**
 * The date and time dialog: a day picked in its date picker replaces the date and keeps the
 * chosen time; the picker keeps days inside its year range.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DateTimePickerDialogTest {

    @Test
    public void pickedDateKeepsTime() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Calendar calendar = Calendar.getInstance();
        calendar.set(2026, Calendar.MARCH, 5, 14, 30);
        // The second argument is null; the test reaches the dialog only through onDateSet and the
        // dialog's views.
        DateTimePickerDialog dialog = new DateTimePickerDialog(activity, null, "title", calendar);

        Calendar picked = Calendar.getInstance();
        picked.set(2027, Calendar.JULY, 9, 8, 0);
        // The picked calendar's time of 8:00 must be ignored, so the hour and minute stay 14 and
        // 30.
        dialog.onDateSet(DatePickerDialog.newInstance(dialog, 2026, 2, 5, false), picked);

        Calendar result = dialog.getCalendar();
        assertEquals(2027, result.get(Calendar.YEAR));
        assertEquals(Calendar.JULY, result.get(Calendar.MONTH));
        assertEquals(9, result.get(Calendar.DAY_OF_MONTH));
        assertEquals(14, result.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, result.get(Calendar.MINUTE));
        // The month label counts from 1: Calendar.JULY is 6 and is shown as "7".
        assertEquals("7", ((TextView) dialog.findViewById(R.id.dialog_date_time_picker_tv_mouth)).getText().toString());
        // 14:30 shows as 2 PM
        assertEquals("2", ((TextView) dialog.findViewById(R.id.dialog_date_time_picker_tv_hour)).getText().toString());
    }

    @Test
    public void noonReadsAfternoon() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Calendar calendar = Calendar.getInstance();
        calendar.set(2026, Calendar.MARCH, 5, 12, 30);
        DateTimePickerDialog dialog = new DateTimePickerDialog(activity, null, "title", calendar);

        // 12:30 shows as "12", not "0", and the meridiem label shows the PM string.
        assertEquals("12", ((TextView) dialog.findViewById(R.id.dialog_date_time_picker_tv_hour)).getText().toString());
        assertEquals(activity.getString(R.string.PM), ((TextView) dialog.findViewById(R.id.dialog_date_time_picker_tv_meridiem)).getText().toString());
        // getDateAndTimeString ends with the meridiem followed directly by the time, so the result
        // ends with the PM string and then "12:30", with no space between them.
        assertTrue(DateTimePickerDialog.getDateAndTimeString(activity, calendar).endsWith(activity.getString(R.string.PM) + "12:30"));
    }

    @Test
    public void dateOutsideYearRangeMovesInside() {
        // The listener is null because only getSelectedDay is read.
        DatePickerDialog before = DatePickerDialog.newInstance(null, 2020, Calendar.JUNE, 1, false);
        // A selected year below the range moves to January 1 of the range's first year.
        before.setYearRange(2026, 2030);
        Calendar start = before.getSelectedDay();
        assertEquals(2026, start.get(Calendar.YEAR));
        assertEquals(Calendar.JANUARY, start.get(Calendar.MONTH));
        assertEquals(1, start.get(Calendar.DAY_OF_MONTH));

        DatePickerDialog after = DatePickerDialog.newInstance(null, 2031, Calendar.JUNE, 1, false);
        // A year above the range moves to December of the range's last year; only the year and
        // month are checked, not the day.
        after.setYearRange(2026, 2030);
        assertEquals(2030, after.getSelectedDay().get(Calendar.YEAR));
        assertEquals(Calendar.DECEMBER, after.getSelectedDay().get(Calendar.MONTH));
    }
}
