/*
 * Uses the same matching as the abnormal variant but marks today with a light green oval for the
 * normal state. The date comes from CalendarDay.today() at construction and is compared by
 * equality in shouldDecorate, so only that single day gets the background.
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
 * 今天（正常）
 */

public class TodayNormalDecorator implements DayViewDecorator {

    private CalendarDay date;
    private Drawable drawable;

    public TodayNormalDecorator(Context context) {
        date = CalendarDay.today();
        drawable = ContextCompat.getDrawable(context, R.drawable.inset_shape_oval_green_light_big);
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        // A null date matches nothing, so no cell is decorated.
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
