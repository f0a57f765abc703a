/*
 * Turns a millisecond timestamp into a short display label by comparing it with the device clock
 * using the default Calendar. Both methods first test for the same day of the same year. They then
 * shift the timestamp forward one day to test for yesterday, and otherwise shift it back and print
 * a zero-padded month-day. getTime gives relative minutes or hours for today and makes the clock
 * time optional, while getConversationTime always appends hours and minutes.
 */
package com.taltevo.android.message;

import android.content.Context;
import android.text.format.DateUtils;

import com.taltevo.android.R;

import java.util.Calendar;

public class MessageUtils {

    public static String getTime(Context context, long time) {
        return getTime(context, time, false);
    }

    /**
     * showTime only affects the yesterday and older labels; today's labels are relative either
     * way.
     */
    public static String getTime(Context context, long time, boolean showTime) {
        long current = System.currentTimeMillis();
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(current);

        Calendar compare = Calendar.getInstance();
        compare.setTimeInMillis(time);

        String text;

        // When the years differ, the empty branch falls through to the yesterday test, so a
        // timestamp from 31 December still reads as yesterday on 1 January.
        if (now.get(Calendar.YEAR) != compare.get(Calendar.YEAR)) {
            // 相差一年

        } else if (now.get(Calendar.DAY_OF_YEAR) == compare.get(Calendar.DAY_OF_YEAR)) {
            // 同一天
            long diff = current - time;
            // 少于1分钟
            if (diff < DateUtils.MINUTE_IN_MILLIS) {
                // Reached for any diff under one minute, including a negative diff when the
                // timestamp is ahead of the clock.
                text = context.getResources().getString(R.string.date_utils_just);
                return text;
            } else if (diff >= DateUtils.MINUTE_IN_MILLIS && diff < DateUtils.HOUR_IN_MILLIS) {// 少于1小时
                // Integer division truncates: a 150000 ms diff gives 150000 / 60000 = 2 before the
                // unit string is appended.
                text = diff / DateUtils.MINUTE_IN_MILLIS + context.getResources().getString(R.string.date_utils_one_minute);
            } else {// 少于1天
                // Hours are truncated the same way, so 3 h 59 min shows as 3.
                text = diff / DateUtils.HOUR_IN_MILLIS + context.getResources().getString(R.string.date_utils_one_hour);
            }
            return text;
        }

        // Moving the timestamp one day ahead means a match with today shows the original was
        // yesterday; the year is compared again because the shift can cross a year boundary.
        compare.add(Calendar.DAY_OF_MONTH, 1);

        if (now.get(Calendar.YEAR) != compare.get(Calendar.YEAR)) {
            // 相差一年

        } else if (now.get(Calendar.DAY_OF_YEAR) == compare.get(Calendar.DAY_OF_YEAR)) {
            // 相差一天
            if (showTime) {
                // The shift keeps hour and minute, so this prints the original clock time, each
                // part padded to two digits (9 becomes 09).
                text = context.getResources().getString(R.string.date_utils_yesterday) + " " + (compare.get(Calendar.HOUR_OF_DAY) < 10 ? ("0" + compare.get(Calendar.HOUR_OF_DAY)) : compare.get(Calendar.HOUR_OF_DAY)) + ":" + (compare.get(Calendar.MINUTE) < 10 ? ("0" + compare.get(Calendar.MINUTE)) : compare.get(Calendar.MINUTE));
            } else {
                text = context.getResources().getString(R.string.date_utils_yesterday);
            }
            return text;
        }

        // Undo the one-day shift so the month and day below describe the original timestamp.
        compare.add(Calendar.DAY_OF_MONTH, -1);

        // Calendar.MONTH is zero-based, hence the +1; March 5 prints as 03-05.
        text = ((compare.get(Calendar.MONTH) + 1) < 10 ? ("0" + (compare.get(Calendar.MONTH) + 1)) : (compare.get(Calendar.MONTH) + 1)) + "-" + (compare.get(Calendar.DAY_OF_MONTH) < 10 ? ("0" + compare.get(Calendar.DAY_OF_MONTH)) : compare.get(Calendar.DAY_OF_MONTH));

        if (showTime) {
            text = text + " " + (compare.get(Calendar.HOUR_OF_DAY) < 10 ? ("0" + compare.get(Calendar.HOUR_OF_DAY)) : compare.get(Calendar.HOUR_OF_DAY)) + ":" + (compare.get(Calendar.MINUTE) < 10 ? ("0" + compare.get(Calendar.MINUTE)) : compare.get(Calendar.MINUTE));
        }
        return text;
    }

    /**
     * Uses the same day tests as getTime, but every label carries the timestamp's HH:mm, which is
     * computed once before compare is shifted.
     */
    public static String getConversationTime(Context context, long time) {

        long current = System.currentTimeMillis();
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(current);

        Calendar compare = Calendar.getInstance();
        compare.setTimeInMillis(time);

        String text;

        String h = compare.get(Calendar.HOUR_OF_DAY) < 10 ? ("0" + compare.get(Calendar.HOUR_OF_DAY)) : compare.get(Calendar.HOUR_OF_DAY) + "";
        String m = compare.get(Calendar.MINUTE) < 10 ? ("0" + compare.get(Calendar.MINUTE)) : compare.get(Calendar.MINUTE) + "";

        if (now.get(Calendar.YEAR) != compare.get(Calendar.YEAR)) {
            // 相差一年

        } else if (now.get(Calendar.DAY_OF_YEAR) == compare.get(Calendar.DAY_OF_YEAR)) {
            // 同一天
            text = context.getResources().getString(R.string.date_utils_today) + " " + h + ":" + m;
            return text;
        }

        compare.add(Calendar.DAY_OF_MONTH, 1);

        if (now.get(Calendar.YEAR) != compare.get(Calendar.YEAR)) {
            // 相差一年

        } else if (now.get(Calendar.DAY_OF_YEAR) == compare.get(Calendar.DAY_OF_YEAR)) {
            // 相差一天
            text = context.getResources().getString(R.string.date_utils_yesterday) + " " + h + ":" + m;
            return text;
        }

        compare.add(Calendar.DAY_OF_MONTH, -1);

        String month = (compare.get(Calendar.MONTH) + 1) < 10 ? ("0" + (compare.get(Calendar.MONTH) + 1)) : (compare.get(Calendar.MONTH) + 1) + "";
        String dayOfMonth = compare.get(Calendar.DAY_OF_MONTH) < 10 ? ("0" + compare.get(Calendar.DAY_OF_MONTH)) : compare.get(Calendar.DAY_OF_MONTH) + "";
        text = month + "-" + dayOfMonth + " " + h + ":" + m;
        return text;
    }

}
