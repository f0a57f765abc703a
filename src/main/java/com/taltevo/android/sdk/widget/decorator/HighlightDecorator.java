/*
 * Marks one chosen calendar day. shouldDecorate matches only the stored date, and decorate then
 * gives that day black text and a light grey oval as its selection drawable. setDate can swap the
 * date later, so one instance can follow the current selection.
 */
package com.taltevo.android.sdk.widget.decorator;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.style.ForegroundColorSpan;

import com.taltevo.android.R;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

/**
 * 选中
 */
@SuppressWarnings("all")
public class HighlightDecorator implements DayViewDecorator {

    /**
     * A null date matches no day.
     */
    private CalendarDay date;
    private final Drawable drawable;

    public HighlightDecorator(Context context, CalendarDay date) {
        this.date = date;
        Drawable d = context.getResources().getDrawable(R.drawable.oval_grey_light);
        drawable = d;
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
    public void decorate(DayViewFacade facade) {
        facade.addSpan(new ForegroundColorSpan(Color.BLACK));
        facade.setSelectionDrawable(drawable);
    }

    /**
     * Passing null turns the decoration off for every day, because shouldDecorate then returns
     * false.
     */
    public void setDate(CalendarDay date) {
        this.date = date;
    }
}
