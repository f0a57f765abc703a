/*
 * Holds the start hour and minute, shows them in a TimePicker inside an AlertDialog, and on
 * delivery stores the picker's values back. Opening the dialog again therefore starts from the
 * last delivered time. With closeOnSingleTapMinute set, the confirm button is left out and a
 * change of minute delivers and closes; Cancel always dismisses without delivering.
 */
package com.taltevo.android.sdk.widget.DateTimePicker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.HapticFeedbackConstants;
import android.widget.TimePicker;

import com.taltevo.android.R;

/**
 * Time picker shown as a dialog fragment, in 24-hour or AM/PM mode. The listener gets the hour of
 * day (0-23), the minute and the AM or PM label of that hour on confirm, or at once on a change
 * when closeOnSingleTapMinute is set.
 */
public class TimePickerDialog extends DialogFragment {

    private OnTimeSetListener mListener;
    private int mHourOfDay;
    private int mMinute;
    private boolean mIs24HourMode;
    private boolean mVibrate = true;
    private boolean mCloseOnSingleTapMinute;
    private TimePicker mTimePicker;

    public interface OnTimeSetListener {
        void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, String ampm);
    }

    /**
     * Vibration is on by default.
     */
    public static TimePickerDialog newInstance(OnTimeSetListener listener, int hourOfDay, int minute, boolean is24HourMode) {
        return newInstance(listener, hourOfDay, minute, is24HourMode, true);
    }

    public static TimePickerDialog newInstance(OnTimeSetListener listener, int hourOfDay, int minute, boolean is24HourMode,
                                               boolean vibrate) {
        TimePickerDialog dialog = new TimePickerDialog();
        dialog.mListener = listener;
        dialog.mHourOfDay = hourOfDay;
        dialog.mMinute = minute;
        dialog.mIs24HourMode = is24HourMode;
        dialog.mVibrate = vibrate;
        return dialog;
    }

    public void setOnTimeSetListener(OnTimeSetListener listener) {
        mListener = listener;
    }

    public void setStartTime(int hourOfDay, int minute) {
        mHourOfDay = hourOfDay;
        mMinute = minute;
    }

    public void setVibrate(boolean vibrate) {
        mVibrate = vibrate;
    }

    public void setCloseOnSingleTapMinute(boolean closeOnSingleTapMinute) {
        mCloseOnSingleTapMinute = closeOnSingleTapMinute;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mTimePicker = new TimePicker(getActivity());
        mTimePicker.setIs24HourView(mIs24HourMode);
        // setHour takes 0-23 in both modes; the picker shows it as AM/PM when not in 24-hour mode.
        mTimePicker.setHour(mHourOfDay);
        mTimePicker.setMinute(mMinute);
        mTimePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                if (mVibrate) {
                    view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                }
                // Compared with the start minute, so a change of hour alone does not close.
                // Example: starting at 10:15, moving the hour to 11 keeps the dialog open; moving
                // the minute to 16 then delivers 11:16.
                if (mCloseOnSingleTapMinute && minute != mMinute) {
                    deliver();
                    dismiss();
                }
            }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setView(mTimePicker)
                .setNegativeButton(R.string.button_cancel, null);
        if (!mCloseOnSingleTapMinute) {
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
        // Stored so that a later onCreateDialog starts from the delivered time.
        mHourOfDay = mTimePicker.getHour();
        mMinute = mTimePicker.getMinute();
        if (mListener != null) {
            // The label is AM for hours 0 to 11 and PM for 12 to 23; for example, 0 gives AM and
            // 12 gives PM. The hour passed on is always 0 to 23.
            mListener.onTimeSet(this, mHourOfDay, mMinute, getString(mHourOfDay < 12 ? R.string.AM : R.string.PM));
        }
    }
}
