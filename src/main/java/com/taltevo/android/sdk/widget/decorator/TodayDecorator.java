/*
 * Paints the today drawable behind the current day of a calendar view. The day is captured once,
 * when the decorator is built, and shouldDecorate compares each cell's day with it by equality.
 */
package com.taltevo.android.sdk.widget.decorator;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.taltevo.android.R;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

/**
 * 今天
 */
@SuppressWarnings("all")
public class TodayDecorator implements DayViewDecorator {

    private CalendarDay date;
    private Drawable drawable;

    public TodayDecorator(Context context) {
        // This is fixed at construction, so a view kept open past midnight still marks the earlier
        // day.
        date = CalendarDay.today();
        drawable = ContextCompat.getDrawable(context, R.drawable.decorator_today);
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
        view.setBackgroundDrawable(drawable);
    }
}
