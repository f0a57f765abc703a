/*
 * Checks the all-day box's listener on a bare AddActivityActivity that has hand-made date
 * TextViews and preset start and end strings, first checking the box and then unchecking it.
 */
package com.taltevo.android.modual.activity.activity;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The new-activity form's all-day box: checked, each date keeps its day with the start at
 * midnight and the end and deadline at 23:59:59; unchecked, the dates show to the minute again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AddActivityActivityTest {

    @Test
    public void allDayKeepsTheDayAndPinsStartAndEnd() {
        Application app = RuntimeEnvironment.getApplication();
        // Built with new, not through Robolectric, so no lifecycle runs and deadline, never set,
        // is still null after the check.
        AddActivityActivity form = new AddActivityActivity();
        form.startDateTV = new TextView(app);
        form.endDateTV = new TextView(app);
        form.deadlineTV = new TextView(app);
        form.startDate = "2020-05-01 14:30:00";
        form.endDate = "2020-05-02 18:00:00";
        CheckBox allDay = new CheckBox(app);
        allDay.setOnCheckedChangeListener(new DateCheckedChangeListener(form));

        // The listener runs at once: 14:30:00 becomes 00:00:00, 18:00:00 becomes 23:59:59, and the
        // labels drop the time.
        allDay.setChecked(true);
        assertEquals("2020-05-01 00:00:00", form.startDate);
        assertEquals("2020-05-02 23:59:59", form.endDate);
        assertEquals(null, form.deadline);
        assertEquals("2020/05/01", form.startDateTV.getText().toString());
        assertEquals("2020/05/02", form.endDateTV.getText().toString());

        // Unchecking shows the pinned strings to the minute, 00:00 and 23:59, not 14:30 and 18:00.
        allDay.setChecked(false);
        assertEquals("2020/05/01 00:00", form.startDateTV.getText().toString());
        assertEquals("2020/05/02 23:59", form.endDateTV.getText().toString());
    }
}
