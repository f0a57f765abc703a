/*
 * Builds a new NumberPicker and AlertDialog on each show. Picker index i stands for (i + 1) / 2
 * hours and is shown with a text label. mHourLength holds the last confirmed value and picks the
 * starting index; setHourLength can set it ahead of time. Only OK changes it and calls the
 * listener; cancel leaves it as it was.
 */
package com.taltevo.android.vendor.modual.punch.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.NumberPicker;

/**
 * Picks an overwork duration in half hours, from 0.5 to 24 hours. Confirming hands the hours and
 * their text (the tag) to the OnConfirmListener.
 */
public class OverworkDurationPickerDialog {

    /**
     * 48 half-hour steps cover 0.5 to 24 hours.
     */
    private static final int STEPS = 48;

    private final Context mContext;
    private OnConfirmListener mOnConfirmListener;
    private double mHourLength = 1;

    public OverworkDurationPickerDialog(Context context) {
        mContext = context;
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        mOnConfirmListener = listener;
    }

    public void setHourLength(double hourLength) {
        mHourLength = hourLength;
    }

    public void show() {
        final String[] labels = new String[STEPS];
        for (int i = 0; i < STEPS; i++) {
            // Gives labels "0.5", "1.0", "1.5" and so on up to "24.0".
            labels[i] = String.valueOf((i + 1) / 2.0);
        }
        final NumberPicker picker = new NumberPicker(mContext);
        picker.setMinValue(0);
        picker.setMaxValue(STEPS - 1);
        picker.setDisplayedValues(labels);
        picker.setWrapSelectorWheel(false);
        // This reverses the label mapping and clamps it: 1.5 h gives round(3) - 1 = 2; 1.3 h gives
        // round(2.6) - 1 = 2; 0 or less gives 0; 30 h gives 47.
        picker.setValue(Math.max(0, Math.min(STEPS - 1, (int) Math.round(mHourLength * 2) - 1)));
        new AlertDialog.Builder(mContext)
                .setView(picker)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        int step = picker.getValue();
                        // For example, index 2 gives 1.5 hours; the tag is labels[step], the same
                        // text the picker shows.
                        mHourLength = (step + 1) / 2.0;
                        if (mOnConfirmListener != null) {
                            mOnConfirmListener.onHourLengthConfirm(mHourLength, labels[step]);
                        }
                    }
                })
                .show();
    }

    public interface OnConfirmListener {
        void onHourLengthConfirm(double hourLength, String tag);
    }
}
