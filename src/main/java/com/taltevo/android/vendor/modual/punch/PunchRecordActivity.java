/*
 * Shows a month calendar that colours each day by its punch exception status and opens a day's
 * detail screen when a day is tapped. On create it limits the calendar to the span from the first
 * day of the month twelve months back to the last day of the current month. It adds the highlight
 * and today decorators, then requests the current month's punch logs. onRestComplete turns the
 * returned year, month and day strings into calendar days and sorts them into a green list (status
 * 0) and a red list (status 1). It then adds one decorator for each list that is not empty. A
 * month change clears both lists, removes the status decorators and requests the newly shown
 * month.
 */
package com.taltevo.android.vendor.modual.punch;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.Window;

import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.entity.EntityHelper;
import com.taltevo.android.rest.techpark.punch.ListMonthPunchLogsRequest;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.sdk.widget.decorator.HighlightDecorator;
import com.taltevo.android.sdk.widget.decorator.OneDayDecorator;
import com.taltevo.android.sdk.widget.decorator.TodayDecorator;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.techpark.punch.ListMonthPunchLogsCommand;
import com.taltevo.rest.techpark.punch.ListMonthPunchLogsCommandResponse;
import com.taltevo.rest.techpark.punch.PunchLogsDay;
import com.taltevo.rest.techpark.punch.PunchLogsMonthList;
import com.taltevo.techpark.punch.PunchListMonthPunchLogsRestResponse;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;
import com.prolificinteractive.materialcalendarview.format.DateFormatTitleFormatter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.commons.collections.CollectionUtils;

public class PunchRecordActivity extends BaseFragmentActivity implements OnDateSelectedListener, OnMonthChangedListener, RestCallback {

    /**
     * Holds each returned day's log keyed by its date; the first log seen for a date is kept and
     * later ones for the same date are ignored.
     */
    private final ArrayMap<Date, PunchLogsDay> listArrayMap = new ArrayMap<>();

    /**
     * Days with exception status 1 from the loaded month; cleared in onMonthChanged so colours
     * from one month never carry into the next.
     */
    private final ArrayList<CalendarDay> redDecoratorList = new ArrayList<>();

    /**
     * Days with exception status 0, filled and cleared the same way as redDecoratorList.
     */
    private final ArrayList<CalendarDay> greenDecoratorList = new ArrayList<>();

    /**
     * Title pattern showing the year then the month, each followed by its Chinese unit character.
     */
    private static final SimpleDateFormat YYYYMM_FORMAT = new SimpleDateFormat("yyyy年MM月", Locale.CHINA);

    private MaterialCalendarView widget;
    /**
     * Kept as fields so onMonthChanged can remove the decorators added for the previous month.
     */
    private OneDayDecorator redDecorator;
    private OneDayDecorator greenDecorator;

    private HighlightDecorator highlightDecorator;
    private TodayDecorator todayDecorator;

    /**
     * No extras are put on the intent, so the screen always starts on the current month.
     */
    public static void actionActivity(Context context) {
        Intent intent = new Intent(context, PunchRecordActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this comes before
        // super.onCreate and setContentView; it enables the title-bar spinner driven by
        // onRestStateChanged.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        super.onCreate(savedInstanceState);
        setContentView(Res.layout(PunchRecordActivity.this, "activity_punch_record"));

        if (getActionBar() != null) {
            getActionBar().setTitle(Res.string(PunchRecordActivity.this, "punch_record_title"));
        }

        initView();
        initListener();
        // queryTime is a millisecond timestamp inside the month to load; the first load uses
        // today's.
        initData(CalendarDay.today().getDate().getTime());
    }

    private void initView() {
        widget = (MaterialCalendarView) findViewById(Res.id(PunchRecordActivity.this, "calendarView"));
        final Calendar calendar = Calendar.getInstance(Locale.CHINA);
        // Passing false leaves today's date unselected.
        widget.setDateSelected(calendar.getTime(), false);
        widget.setTitleFormatter(new DateFormatTitleFormatter(YYYYMM_FORMAT));
        // Moves the calendar to the last day of the current month, for example day 30 in a 30-day
        // month; the time of day is left unchanged.
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        Date maximumDate = calendar.getTime();
        // If the month twelve months back is shorter, the day is clamped first, for example 31
        // becomes 30. The next line resets it to day 1 anyway, giving thirteen reachable months.
        calendar.add(Calendar.MONTH, -12);
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.getActualMinimum(Calendar.DAY_OF_MONTH));
        // Both bounds are set in one state edit and take effect on commit.
        widget.state().edit().setMinimumDate(calendar.getTime()).setMaximumDate(maximumDate).commit();

        // Starts with no date; onDateSelected supplies one on each tap.
        highlightDecorator = new HighlightDecorator(PunchRecordActivity.this, null);
        widget.addDecorator(highlightDecorator);

        todayDecorator = new TodayDecorator(PunchRecordActivity.this);
        widget.addDecorator(todayDecorator);
    }

    private void initListener() {
        widget.setOnDateChangedListener(this);
        widget.setOnMonthChangedListener(this);
    }

    private void initData(Long queryTime) {
        listMonthPunchLogs(queryTime);
    }

    private void listMonthPunchLogs(Long queryTime) {
        ListMonthPunchLogsCommand cmd = new ListMonthPunchLogsCommand();
        cmd.setEnterpriseId(EntityHelper.getEntityContextId());
        cmd.setQueryTime(queryTime);
        ListMonthPunchLogsRequest request = new ListMonthPunchLogsRequest(PunchRecordActivity.this, cmd);
        request.setRestCallback(this);
        // Results come back to this activity's RestCallback methods because of the setRestCallback
        // call above.
        executeRequest(request.call());
    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        // The cast relies on this activity being the callback only for ListMonthPunchLogsRequest.
        PunchListMonthPunchLogsRestResponse restResponse = (PunchListMonthPunchLogsRestResponse) response;
        ListMonthPunchLogsCommandResponse listMonthPunchLogsCommandResponse = restResponse.getResponse();
        if (listMonthPunchLogsCommandResponse != null) {
            List<PunchLogsMonthList> punchLogsMonthList = listMonthPunchLogsCommandResponse.getPunchLogsMonthList();
            if (CollectionUtils.isNotEmpty(punchLogsMonthList)) {
                for (PunchLogsMonthList punchLogsMonth : punchLogsMonthList) {
                    List<PunchLogsDay> punchLogsDayList = punchLogsMonth.getPunchLogsDayList();
                    if (CollectionUtils.isNotEmpty(punchLogsDayList)) {
                        for (PunchLogsDay punchLogsDay : punchLogsDayList) {
                            // The server month is 1-based and CalendarDay months are 0-based, so
                            // punchMonth "3" becomes index 2. A non-numeric year, month or day
                            // string throws NumberFormatException out of this callback.
                            CalendarDay calendarDay = CalendarDay.from(Integer.parseInt(listMonthPunchLogsCommandResponse.getPunchYear()), Integer.parseInt(punchLogsMonth.getPunchMonth()) - 1, Integer.parseInt(punchLogsDay.getPunchDay()));
                            if (!listArrayMap.containsKey(calendarDay.getDate())) {
                                listArrayMap.put(calendarDay.getDate(), punchLogsDay);
                            }
                            // Today is marked by the today decorator, not by status
                            if (CalendarDay.today().equals(calendarDay)) {
                                continue;
                            }
                            // Only statuses 0 and 1 get a colour; any other value leaves the day
                            // undecorated.
                            switch (punchLogsDay.getExceptionStatus()) {
                                case 0: {
                                    greenDecoratorList.add(calendarDay);
                                    break;
                                }
                                case 1: {
                                    redDecoratorList.add(calendarDay);
                                    break;
                                }
                            }
                        }
                    }
                }
            }

            // Runs even when the response has no months, in which case both lists are empty and
            // nothing is added.
            decorateCalendarView();

        }
        return true;
    }

    /**
     * Builds new decorator objects over the shared lists on every call; the previous pair is
     * removed only in onMonthChanged.
     */
    private void decorateCalendarView() {
        if (CollectionUtils.isNotEmpty(redDecoratorList)) {
            redDecorator = new OneDayDecorator(PunchRecordActivity.this, Res.drawable(PunchRecordActivity.this, "inset_shape_oval_red_light"), redDecoratorList);
            widget.addDecorator(redDecorator);
        }
        if (CollectionUtils.isNotEmpty(greenDecoratorList)) {
            greenDecorator = new OneDayDecorator(PunchRecordActivity.this, Res.drawable(PunchRecordActivity.this, "inset_shape_oval_green_light"), greenDecoratorList);
            widget.addDecorator(greenDecorator);
        }
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errCode, String errDesc) {
        return false;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
        // RUNNING shows the spinner; QUIT and DONE hide it, so it clears whether the request ends
        // normally or is stopped.
        switch (state) {
            case RUNNING:
                setProgressBarIndeterminateVisibility(true);
                break;
            case QUIT:
            case DONE:
                setProgressBarIndeterminateVisibility(false);
                break;
            default:
                break;
        }
    }

    @Override
    public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {
        // Lists and old decorators are cleared before the new request so the next month's response
        // starts from empty lists.
        redDecoratorList.clear();
        greenDecoratorList.clear();
        widget.removeDecorator(greenDecorator);
        widget.removeDecorator(redDecorator);
        // The timestamp of the CalendarDay passed for the month change picks the month to load.
        initData(date.getDate().getTime());
    }

    @Override
    public void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {
        // invalidateDecorators forces a redraw so the highlight moves to the tapped day.
        highlightDecorator.setDate(date);
        widget.invalidateDecorators();

        // Opens the day detail on every call, whatever the selected flag is.
        PunchDateAttendanceActivity.actionActivity(PunchRecordActivity.this, date.getDate());
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so the closing screen slides out toward the bottom while the
        // screen returning into view uses nothing_anim.
        overridePendingTransition(Res.anim(PunchRecordActivity.this, "nothing_anim"), Res.anim(PunchRecordActivity.this, "slide_out_to_bottom"));
    }
}
