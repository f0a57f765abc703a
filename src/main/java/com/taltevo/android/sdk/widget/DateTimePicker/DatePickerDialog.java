/*
 * The picker's bounds, its start day and the final day all come from mMinYear, mMaxYear and
 * mCalendar. mCalendar is set by newInstance and rewritten by each delivery, so opening the dialog
 * again starts on the day last delivered. onCreateDialog builds a DatePicker inside an
 * AlertDialog. With closeOnSingleTapDay set, the dialog drops its confirm button and delivers on
 * the first change of day instead; Cancel dismisses without delivering.
 */
package com.taltevo.android.sdk.widget.DateTimePicker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.HapticFeedbackConstants;
import android.widget.DatePicker;

import com.taltevo.android.R;

import java.util.Calendar;

/**
 * Date picker shown as a dialog fragment. The day can only be picked between January 1 of the
 * first year and December 31 of the last year of the year range; a start date outside it moves to
 * the nearest day inside. The listener gets the picked day on confirm, or at once on a tap when
 * closeOnSingleTapDay is set.
 */
public class DatePickerDialog extends DialogFragment {

    private static final int DEFAULT_MIN_YEAR = 1900;
    private static final int DEFAULT_MAX_YEAR = 2100;

    private OnDateSetListener mListener;
    /**
     * Starts at the current time. Only year, month and day are ever set, so the time of day stays
     * as it was when the dialog was created.
     */
    private final Calendar mCalendar = Calendar.getInstance();
    private int mMinYear = DEFAULT_MIN_YEAR;
    private int mMaxYear = DEFAULT_MAX_YEAR;
    private boolean mVibrate = true;
    private boolean mCloseOnSingleTapDay;
    private DatePicker mDatePicker;

    public interface OnDateSetListener {
        void onDateSet(DatePickerDialog datePickerDialog, Calendar calendar);
    }

    /**
     * month is 0-based, as in Calendar; out-of-range values roll over under the calendar's lenient
     * default, so month 12 becomes January of the next year.
     */
    public static DatePickerDialog newInstance(OnDateSetListener listener, int year, int month, int day, boolean vibrate) {
        DatePickerDialog dialog = new DatePickerDialog();
        dialog.mListener = listener;
        dialog.mCalendar.set(year, month, day);
        dialog.mVibrate = vibrate;
        return dialog;
    }

    public void setOnDateSetListener(OnDateSetListener listener) {
        mListener = listener;
    }

    public void setVibrate(boolean vibrate) {
        mVibrate = vibrate;
    }

    public void setCloseOnSingleTapDay(boolean closeOnSingleTapDay) {
        mCloseOnSingleTapDay = closeOnSingleTapDay;
    }

    /** Limits the pickable days to the years minYear to maxYear, both included. */
    public void setYearRange(int minYear, int maxYear) {
        // Equal years are allowed and limit the picker to a single year.
        if (maxYear < minYear) {
            throw new IllegalArgumentException("Year end must be larger than or equal to year start");
        }
        mMinYear = minYear;
        mMaxYear = maxYear;
    }

    public long getMinDate() {
        Calendar min = Calendar.getInstance();
        // clear() zeroes the time fields, so the minimum is midnight at the start of January 1 of
        // mMinYear.
        min.clear();
        min.set(mMinYear, Calendar.JANUARY, 1);
        return min.getTimeInMillis();
    }

    public long getMaxDate() {
        Calendar max = Calendar.getInstance();
        max.clear();
        // The last second of mMaxYear; the milliseconds stay 0 because of clear().
        max.set(mMaxYear, Calendar.DECEMBER, 31, 23, 59, 59);
        return max.getTimeInMillis();
    }

    /** The day the picker starts on: the given day, moved into the year range. */
    public Calendar getSelectedDay() {
        // Works on a copy, so mCalendar is not changed. Example: with the default range, a start
        // of 1850-05-01 becomes 1900-01-01 00:00:00, and 2200-03-01 becomes 2100-12-31 23:59:59.
        Calendar day = (Calendar) mCalendar.clone();
        if (day.getTimeInMillis() < getMinDate()) {
            day.setTimeInMillis(getMinDate());
        } else if (day.getTimeInMillis() > getMaxDate()) {
            day.setTimeInMillis(getMaxDate());
        }
        return day;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar start = getSelectedDay();
        mDatePicker = new DatePicker(getActivity());
        mDatePicker.setMinDate(getMinDate());
        mDatePicker.setMaxDate(getMaxDate());
        // Starts on the clamped day, so the picker never opens outside its own min and max.
        mDatePicker.init(start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH),
                new DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // Vibrates on every change of day, including those that do not close the
                        // dialog.
                        if (mVibrate) {
                            view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                        }
                        // Delivers and closes on the first change of day; with this set, there is
                        // no confirm button.
                        if (mCloseOnSingleTapDay) {
                            deliver();
                            dismiss();
                        }
                    }
                });
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setView(mDatePicker)
                .setNegativeButton(R.string.button_cancel, null);
        if (!mCloseOnSingleTapDay) {
            builder.setPositiveButton(R.string.button_confirm, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    deliver();
                }
            });
        }
        return builder.create();
    }

    private void deliver() {
        // Copies only the picker's year, month and day into mCalendar. The listener gets a clone,
        // so changing it does not affect the dialog; with no listener, the day is stored but
        // nothing is called.
        mCalendar.set(mDatePicker.getYear(), mDatePicker.getMonth(), mDatePicker.getDayOfMonth());
        if (mListener != null) {
            mListener.onDateSet(this, (Calendar) mCalendar.clone());
        }
    }
}
