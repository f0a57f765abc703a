/*
 * Converts between Date, epoch millis and strings in fixed patterns, and renders times relative to
 * now using localized strings looked up through Res.string. formatTime and formatMsgTime share the
 * static TMP_CALENDAR, which each call resets to today's midnight before reading it. They also
 * share per-thread cached SimpleDateFormat instances for dates older than yesterday. The plain
 * converters build a new SimpleDateFormat on every call and share no state.
 */
package com.taltevo.android.tools;

import android.content.Context;

import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.sdk.widget.Res;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {
	private static final long ONE_MINUTE = 60 * 1000L;
	private static final long ONE_HOUR = 60 * ONE_MINUTE;
	private static final long ONE_DAY = 24 * ONE_HOUR;
	/**
	 * Same 60,000 ms as ONE_MINUTE; formatTime uses it as the bound for the "just now" text.
	 */
	private static final long JUST_MINUTE = 1000l * 60;
	/**
	 * One Calendar for the whole class; formatTime and formatMsgTime overwrite its time on every
	 * call rather than allocating their own.
	 */
	private static final Calendar TMP_CALENDAR = Calendar.getInstance();

	/**
	 * use ThreadLocal, make it safe for Multiple-Thread
	 */
	private static ThreadLocal<SimpleDateFormat> TMP_YEAR_DATE_FORMAT = new ThreadLocal<SimpleDateFormat>();
	/**
	 * ThreadLocal.set in the static block fills only the slot of the thread that initialized the
	 * class, so on any other thread get() returns null until the format methods create and store a
	 * format there.
	 */
	private static ThreadLocal<SimpleDateFormat> TMP_MONTH_DATE_FORMAT = new ThreadLocal<SimpleDateFormat>();

	static {
		TMP_MONTH_DATE_FORMAT.set(new SimpleDateFormat("MM-dd HH:mm"));
		TMP_YEAR_DATE_FORMAT.set(new SimpleDateFormat("yy-MM-dd HH:mm"));

	}

	/**
	 * Parses yyyy-MM-dd; on a ParseException it prints the stack trace and returns null.
	 */
	public static Date changeStringToDate(String date_str) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date date = null;
		try {
			date = sdf.parse(date_str);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

	/**
	 * Parses yyyy-MM-dd HH:mm:ss; null input or unparseable text yields null.
	 */
	public static Date changeString2DateDetail(String str) {
		Date date = null;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		if (str != null) {
			try {
				date = sdf.parse(str);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return date;
	}

	/**
	 * A null date formats the current date instead, so the result is never empty.
	 */
	public static String changeDate2String1(Date date) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		if (date != null) {
			return sdf.format(date);
		}
		return sdf.format(getCurrentDate());
	}

	/**
	 * Same as changeDate2String1 but with seconds; null again falls back to now.
	 */
	public static String changeDate2StringDetail(Date date) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		if (date != null) {
			return sdf.format(date);
		}
		return sdf.format(getCurrentDate());
	}

	public static String changeDate2String2(Date date) {
		SimpleDateFormat sdf = new SimpleDateFormat("yy-MM-dd HH:mm");
		return sdf.format(date);
	}

	/** The date and time to the minute, yyyy-MM-dd HH:mm. */
	public static String changeDate2String3(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date);
	}

	/** The time of day, HH:mm. */
	public static String changeDate2StringHourMinutes(Date date) {
		return new SimpleDateFormat("HH:mm").format(date);
	}

	/** Month, day and time without the year or seconds, MM-dd HH:mm; "" for no time (0 or less). */
	public static String getTimeWithOutYearAndMillis(long time) {
		if (time <= 0) {
			return "";
		}
		return new SimpleDateFormat("MM-dd HH:mm").format(new Date(time));
	}

	/**
	 * Unboxes only when non-null, so a null Long gives a null Date.
	 */
	public static Date changLong2Date(Long time) {
		return time == null ? null : new Date(time);
	}

	/** A time left as HH:mm:ss, with the days before it when there are any ("2天 03:04:05"). */
	public static String getCountdownTime(long millis) {
		// Negative input is clamped to zero, giving "00:00:00". For 183,845,000 ms: 183,845 s
		// gives 2 days (172,800 s), and the 11,045 s left gives 3 h, 4 min and 5 s. Hours are
		// taken modulo a day, so they stay in 0–23.
		long seconds = Math.max(0, millis) / 1000;
		long days = seconds / 86400;
		String time = String.format("%02d:%02d:%02d", (seconds % 86400) / 3600, (seconds % 3600) / 60, seconds % 60);
		return days > 0 ? days + "天 " + time : time;
	}

	/** The same as formatTime: relative to now. */
	public static String formatTime2String(long time, Context context) {
		return formatTime(time, context);
	}

	/**
	 * Now as yyyy-MM-dd HH:mm:ss.
	 */
	public static String getCurrentTime() {
		return changeDate2StringDetail(new Date(System.currentTimeMillis()));
	}

	public static String getTime(long time) {
		return changeDate2StringDetail(new Date(time));
	}

	/**
	 * Now as a Date; the converters use it when their input is null.
	 */
	public static Date getCurrentDate() {
		return new Date(System.currentTimeMillis());
	}

	/**
	 * 此方法时间和当前时间进行判断再显示。
	 */
	public static String formatTime(Date date, Context context) {
		return formatTime(date.getTime(), context);
	}

	/**
	 * 此方法将时间和当前时间进行判断再显示。
	 */
	public static String formatTime(long time, Context context) {
		// A positive gap of up to 60,000 ms gives the "just" string. Up to one hour gives whole
		// minutes plus a suffix, so 150,000 ms ago gives 2. Anything else, including future times,
		// falls to the calendar-day ladder below.
		long curTime = System.currentTimeMillis();
		String ret = null;
		long distanceTime = (curTime - time);
		if (distanceTime > 0 && distanceTime <= JUST_MINUTE) {
			ret = context.getResources().getString(Res.string(context, "date_utils_just"));
		} else if (distanceTime > 0 && distanceTime <= ONE_HOUR) {
			ret = ((curTime - time) / ONE_MINUTE) + context.getResources().getString(Res.string(context, "date_utils_one_minute"));
		} else {
			// Moves the shared calendar to today at 00:00:00 so the distance is measured from the
			// start of today.
			TMP_CALENDAR.setTimeInMillis(curTime);
			TMP_CALENDAR.set(Calendar.HOUR_OF_DAY, 0);
			TMP_CALENDAR.set(Calendar.MINUTE, 0);
			TMP_CALENDAR.set(Calendar.SECOND, 0);
			distanceTime = time -TMP_CALENDAR.getTimeInMillis();
			
			// Time of day is built by hand: hour unpadded, minute zero-padded, so 9:05 rather than
			// 09:05.
			if (distanceTime >= 0 && distanceTime < ONE_DAY) {
				TMP_CALENDAR.setTimeInMillis(time);
				String minute = (TMP_CALENDAR.get(Calendar.MINUTE) < 10) ? ("0" + TMP_CALENDAR.get(Calendar.MINUTE))
						: ("" + TMP_CALENDAR.get(Calendar.MINUTE));
				ret = context.getResources().getString(Res.string(context, "date_utils_today")) + TMP_CALENDAR.get(Calendar.HOUR_OF_DAY)
						+ ":" + minute;
			} else if (distanceTime >= -ONE_DAY && distanceTime < 0) {
				TMP_CALENDAR.setTimeInMillis(time);
				String minute = (TMP_CALENDAR.get(Calendar.MINUTE) < 10) ? ("0" + TMP_CALENDAR.get(Calendar.MINUTE))
						: ("" + TMP_CALENDAR.get(Calendar.MINUTE));
				ret = context.getResources().getString(Res.string(context, "date_utils_yesterday"))
						+ TMP_CALENDAR.get(Calendar.HOUR_OF_DAY) + ":" + minute;
			} else {
				Date dateTime = new Date(time);
				// Date.getYear counts from 1900, hence the subtraction. TMP_CALENDAR still holds
				// today's midnight in this branch, so its YEAR is the current year.
				if (dateTime.getYear() == TMP_CALENDAR.get(Calendar.YEAR) - 1900) {
					SimpleDateFormat TMP_MONTH_DATE_FORMAT = DateUtils.TMP_MONTH_DATE_FORMAT.get();
					// Null on threads other than the one that ran the static block; this creates
					// and caches the format for the current thread.
					if (TMP_MONTH_DATE_FORMAT == null) {
						TMP_MONTH_DATE_FORMAT = new SimpleDateFormat("MM-dd HH:mm");
						DateUtils.TMP_MONTH_DATE_FORMAT.set(TMP_MONTH_DATE_FORMAT);
					}
					ret = TMP_MONTH_DATE_FORMAT.format(dateTime);
				} else {
					SimpleDateFormat TMP_YEAR_DATE_FORMAT = DateUtils.TMP_YEAR_DATE_FORMAT.get();
					if (TMP_YEAR_DATE_FORMAT == null) {
						TMP_YEAR_DATE_FORMAT = new SimpleDateFormat("yy-MM-dd HH:mm");
						DateUtils.TMP_YEAR_DATE_FORMAT.set(TMP_YEAR_DATE_FORMAT);
					}
					ret = TMP_YEAR_DATE_FORMAT.format(dateTime);
				}
			}
		}
		return ret;
	}
	
	/**
	 * 此方法将时间和当前时间进行判断再显示。 没有'分钟前'等字样
	 */
	public static String formatMsgTime(long time, Context context) {

		// Runs the same today, yesterday and date ladder as formatTime but skips the "just" and
		// minutes checks, so a time 30 seconds ago still shows as today plus H:mm.
		String ret = null;
		TMP_CALENDAR.setTimeInMillis(System.currentTimeMillis());
		TMP_CALENDAR.set(Calendar.HOUR_OF_DAY, 0);
		TMP_CALENDAR.set(Calendar.MINUTE, 0);
		TMP_CALENDAR.set(Calendar.SECOND, 0);
		long distanceTime = time -TMP_CALENDAR.getTimeInMillis();
		
		if (distanceTime >= 0 && distanceTime < ONE_DAY) {
			TMP_CALENDAR.setTimeInMillis(time);
			String minute = (TMP_CALENDAR.get(Calendar.MINUTE) < 10) ? ("0" + TMP_CALENDAR.get(Calendar.MINUTE))
					: ("" + TMP_CALENDAR.get(Calendar.MINUTE));
			ret = context.getResources().getString(Res.string(context, "date_utils_today")) + TMP_CALENDAR.get(Calendar.HOUR_OF_DAY)
					+ ":" + minute;
		} else if (distanceTime >= -ONE_DAY && distanceTime < 0) {
			TMP_CALENDAR.setTimeInMillis(time);
			String minute = (TMP_CALENDAR.get(Calendar.MINUTE) < 10) ? ("0" + TMP_CALENDAR.get(Calendar.MINUTE))
					: ("" + TMP_CALENDAR.get(Calendar.MINUTE));
			ret = context.getResources().getString(Res.string(context, "date_utils_yesterday"))
					+ TMP_CALENDAR.get(Calendar.HOUR_OF_DAY) + ":" + minute;
		} else {
			Date dateTime = new Date(time);
			if (dateTime.getYear() == TMP_CALENDAR.get(Calendar.YEAR) - 1900) {
				SimpleDateFormat TMP_MONTH_DATE_FORMAT = DateUtils.TMP_MONTH_DATE_FORMAT.get();
				if (TMP_MONTH_DATE_FORMAT == null) {
					TMP_MONTH_DATE_FORMAT = new SimpleDateFormat("MM-dd HH:mm");
					DateUtils.TMP_MONTH_DATE_FORMAT.set(TMP_MONTH_DATE_FORMAT);
				}
				ret = TMP_MONTH_DATE_FORMAT.format(dateTime);
			} else {
				SimpleDateFormat TMP_YEAR_DATE_FORMAT = DateUtils.TMP_YEAR_DATE_FORMAT.get();
				if (TMP_YEAR_DATE_FORMAT == null) {
					TMP_YEAR_DATE_FORMAT = new SimpleDateFormat("yy-MM-dd HH:mm");
					DateUtils.TMP_YEAR_DATE_FORMAT.set(TMP_YEAR_DATE_FORMAT);
				}
				ret = TMP_YEAR_DATE_FORMAT.format(dateTime);
			}
		}
		return ret;
	}


	/**
	 * Looks up all seven day names through TaltevoApp.getContext() on every call. It then indexes
	 * them by Calendar.DAY_OF_WEEK, which runs 1 (Sunday) to 7 (Saturday). For example, Wednesday
	 * is 4, giving index 3.
	 */
	public static String getWeekOfDate(Date date) {
		String[] weekDays = { TaltevoApp.getContext().getResources().getString(Res.string(TaltevoApp.getContext(), "Sunday")),
				TaltevoApp.getContext().getResources().getString(Res.string(TaltevoApp.getContext(), "Monday")),
				TaltevoApp.getContext().getResources().getString(Res.string(TaltevoApp.getContext(), "Tuesday")),
				TaltevoApp.getContext().getResources().getString(Res.string(TaltevoApp.getContext(), "Wednesday")),
				TaltevoApp.getContext().getResources().getString(Res.string(TaltevoApp.getContext(), "Thursday")),
				TaltevoApp.getContext().getResources().getString(Res.string(TaltevoApp.getContext(), "Friday")),
				TaltevoApp.getContext().getResources().getString(Res.string(TaltevoApp.getContext(), "Saturday")) };

		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
		// Keeps the array index from going below 0.
		if (w < 0)
			w = 0;
		return weekDays[w];
	}

}
