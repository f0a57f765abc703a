/*
 * Converts between epoch milliseconds, Calendar fields and display strings for dates, times and
 * validity ranges. Date text comes from getDate as zero-padded "yyyy.MM.dd", with an optional
 * weekday from DateUtils. Time text comes from getTimeFromMill, which passes a 12-hour value to
 * getTime along with the locale's AM/PM label. The range methods join these pieces for a start
 * time and an expiry time. All Calendar work uses the default time zone via Calendar.getInstance,
 * and the AM/PM labels are read once into a shared static array.
 */
package com.taltevo.android.tools;

import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.sdk.widget.DateTimePickerDialog;

import java.sql.Timestamp;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {
	
	public final static String SPACE = " ";
	/**
	 * Index 0 holds the AM label and index 1 the PM label for the default locale at class load.
	 * getTime compares against index 1, so the ampm strings passed in must come from this array.
	 */
	static String[] amPmTexts = new DateFormatSymbols().getAmPmStrings();
	
    /**
     * Format "yyyy/MM/dd HH:mm:ss Z" as "MMMM dd yyyy"
     */
    public static CharSequence getListTime(String created_at) {
        Date date = null;
        SimpleDateFormat srcDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss Z", Locale.US);
        SimpleDateFormat dstDateFormat = new SimpleDateFormat("MMMM dd yyyy", Locale.US);
        try {
            // Text that does not match the source pattern lands in the catch and yields an empty
            // string instead of an exception.
            date = srcDateFormat.parse(created_at);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return dstDateFormat.format(date);
    }
    
    public static int getYear() {
    	Calendar c = Calendar.getInstance();
    	return c.get(Calendar.YEAR);
    }
    
    public static String getDate(Calendar c) {
    	return getDate(c, true);
    }
    
    public static String getDate(Calendar c, boolean needWeekOfDate) {
    	int year = c.get(Calendar.YEAR);
    	// Calendar months run from 0 to 11, so January 18, 2013 reads MONTH 0 and prints as
    	// "2013.01.18".
    	int month = c.get(Calendar.MONTH) + 1;//2013.01.18
    	int day = c.get(Calendar.DAY_OF_MONTH);
    	String date = year + (month < 10 ? ".0" : ".")  + month + (day < 10 ? ".0" : ".") + day;
    	if (needWeekOfDate) {
            String weekOfDate = DateUtils.getWeekOfDate(c.getTime());
            date += " " + weekOfDate;
		}
    	return date;
    }
    
    public static String getTime(int hourOfDay, int minute, String ampm) {
        // The output is the label, a tab, the hour, a colon and a two-digit minute, so (1, 5, PM)
        // gives "PM\t1:05". The minus 12 applies only with the PM label and an hour above 12, so
        // 15 becomes 3.
        return ampm + "\t" + ((amPmTexts[1].equals(ampm) && hourOfDay > 12) ? hourOfDay - 12 : hourOfDay) + ":" + String.format("%02d", minute);
    }
    
    public static String getDateTimeValidity(long startTime, long expiredTime) {
    	return getDateFromMill(startTime, true) + SPACE + getTimeFromMill(startTime) + "\n" + getDateFromMill(expiredTime, true) + SPACE + getTimeFromMill(expiredTime);
    }
    
    public static String getDateValidity(long startTime, long expiredTime, boolean needWeekOfDate) {
    	return getDateFromMill(startTime, needWeekOfDate) + "~\n" + getDateFromMill(expiredTime, needWeekOfDate);
    }
    
    public static long convertDateToMill(int year, int month, int day, int hour, int minute, boolean isAm) {
		Calendar c = Calendar.getInstance();
		// month is zero-based here, as Calendar expects. Seconds and milliseconds keep the values
		// of the current moment.
		c.set(year, month, day, hour, minute);
		
		return c.getTimeInMillis();
	}
    
    public static long getMill(long mill, int hourOfDay, int minute, String ampm) {
    	Calendar c = Calendar.getInstance();
    	c.setTimeInMillis(mill);
    	// Keeps the calendar day of mill and replaces only the hour (0 to 23) and the minute.
    	c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), hourOfDay, minute);
    	return c.getTimeInMillis();
    }
    
    public static boolean isValidityOk(long startTime, long expireTime) {
		// Equal start and expiry times count as invalid.
		return (expireTime > startTime);
	}
    
    public static String getDateFromMill(long mill, boolean needWeekOfDate) {
    	Calendar c = Calendar.getInstance();
    	c.setTimeInMillis(mill);
    	return getDate(c, needWeekOfDate);
    }
    
    public static String getTimeFromMill(long mill) {
    	String ampm = amPmTexts[0];//0 am, 1 pm
    	Calendar c = Calendar.getInstance();
    	c.setTimeInMillis(mill);
    	
    	int hourOfDay = c.get(Calendar.HOUR_OF_DAY);
    	// Maps 24-hour time to 12-hour time. 13:05 becomes 1 PM. 12:30 becomes 0 and then 12 PM.
    	// 00:30 stays AM and becomes 12.
    	if (hourOfDay >= 12) {
			hourOfDay = hourOfDay - 12;
			ampm = amPmTexts[1];
		}
    	if (hourOfDay == 0) {
			hourOfDay = 12;
		}
    	int minute = c.get(Calendar.MINUTE);
    	return getTime(hourOfDay, minute, ampm);
    }

	/**
	 * 2015.11.13 11:35
	 */
	public static String format4Activity(String changeableDate) {
		Date date = DateUtils.changeString2DateDetail(changeableDate);
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		return DateTimePickerDialog.getDateAndTimeString (TaltevoApp.getContext(), c);
	}

	/**
	 * in: Timestamp
	 * out: format based on long
	 */
	public static String format4Post(Timestamp timestamp) {
		// A null timestamp gives an empty string instead of reaching DateUtils.
		if (null == timestamp) {
			return "";
		}
		return DateUtils.formatTime(timestamp.getTime(), TaltevoApp.getContext());
	}

    /** The month of the time, 1 to 12. */
    public static int getMonth(Timestamp timestamp) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(timestamp.getTime());
        return c.get(Calendar.MONTH) + 1;
    }

    public static int getDayOfMonth(Timestamp timestamp) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(timestamp.getTime());
        return c.get(Calendar.DAY_OF_MONTH);
    }
}
