/*
 * Marks a fixed set of calendar days with one shared background. The calendar asks shouldDecorate
 * for each day and calls decorate for the days that match.
 */
package com.taltevo.android.sdk.widget.decorator;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;

/**
 * Puts one background drawable behind each of the given days.
 */
public class OneDayDecorator implements DayViewDecorator {

    private final HashSet<CalendarDay> dates;
    private final Drawable drawable;

    /**
     * The days are copied, so later changes to the caller's list do not move the marks.
     */
    public OneDayDecorator(Context context, int drawableRes, Collection<CalendarDay> dates) {
        // A null collection gives an empty set, so no day is decorated. Duplicates collapse in the
        // set, and lookups rely on CalendarDay's equals and hashCode.
        this.dates = new HashSet<>(dates == null ? new ArrayList<CalendarDay>() : dates);
        drawable = ContextCompat.getDrawable(context, drawableRes);
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        return dates.contains(day);
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.setBackgroundDrawable(drawable);
    }
}
