/*
 * Marks the current day with a light red oval background, which the class comment gives as the
 * abnormal state for today. Today is read once in the constructor, and shouldDecorate matches only
 * a day equal to it.
 */
package com.taltevo.android.vendor.modual.punch.decorator;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.taltevo.android.R;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

/**
 * 今天（异常）
 */

public class TodayAbNormalDecorator implements DayViewDecorator {

    private CalendarDay date;
    private Drawable drawable;

    public TodayAbNormalDecorator(Context context) {
        date = CalendarDay.today();
        drawable = ContextCompat.getDrawable(context, R.drawable.inset_shape_oval_red_light_big);
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        if (date == null) {
            return false;
        } else if (day.equals(date)) {
            return true;
        }
        return false;
    }

    @Override
    public void decorate(DayViewFacade view) {
        // Only the background is set, so the day's text keeps the calendar's default styling.
        view.setBackgroundDrawable(drawable);
    }
}
