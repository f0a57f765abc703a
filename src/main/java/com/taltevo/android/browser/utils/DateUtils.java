/*
 * Date helpers: parsing and formatting with fixed patterns in Locale.US, plus formatHintTime,
 * which turns a timestamp into short relative display text. The parsers return null on bad input,
 * and changeDate2String1 and changeDate2StringDetail use the current time when given null.
 */
package com.taltevo.android.browser.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils
{

  private static final long ONE_MINUTE = 60 * 1000L;
  private static final long ONE_HOUR = 3600 * 1000L;

  private static final long ONE_DAY = 24 * ONE_HOUR;

  private static final long JUST_MINUTE = ONE_MINUTE;

  /**
   * Per-thread format instances, since a SimpleDateFormat holds mutable state; the static block
   * fills them only for the thread that loads the class, so formatHintTime creates them lazily on
   * any other thread.
   */
  private static ThreadLocal<SimpleDateFormat> TMP_YEAR_DATE_FORMAT = new ThreadLocal<SimpleDateFormat>();
  
  private static ThreadLocal<SimpleDateFormat> TMP_MONTH_DATE_FORMAT = new ThreadLocal<SimpleDateFormat>();

  /**
   * Calendar reused by formatHintTime to find midnight of the current day.
   */
  private final static Calendar TMP_CALENDAR = Calendar.getInstance();
  
  static
  {
    TMP_MONTH_DATE_FORMAT.set(new SimpleDateFormat("MM-dd HH:mm", Locale.US));
    TMP_YEAR_DATE_FORMAT.set(new SimpleDateFormat("yy-MM-dd HH:mm", Locale.US));
  }
  
  public static Date changeStringToDate(String str)
  {
    SimpleDateFormat sdfInput = new SimpleDateFormat("yyyy-MM-dd",
        Locale.US);
    Date date = null;
    // Returns null, after printing the stack trace, when the text does not match yyyy-MM-dd.
    try
    {
      date = sdfInput.parse(str);
    }
    catch (ParseException e)
    {
      e.printStackTrace();
    }

    return date;
  }

  public static Date changeString2DateDetail(String str)
  {
    SimpleDateFormat sdfInput = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
        Locale.US);
    Date date = null;
    try
    {
      // Null input skips parsing and returns null.
      if (str != null)
      {
        date = sdfInput.parse(str);
      }

    }
    catch (ParseException e)
    {
      e.printStackTrace();
    }

    return date;

  }

  public static String changeDate2String1(Date d)
  {
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",
        Locale.US);
    String str = null;
    if (d != null)
    {
      str = sdf.format(d);
    }
    else
    {
      str = sdf.format(getCurrentDate());
    }

    return str;
  }

  public static String changeDate2StringDetail(Date d)
  {
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
        Locale.US);
    String str = null;
    if (d != null)
    {
      str = sdf.format(d);
    }
    else
    {
      str = sdf.format(getCurrentDate());
    }

    return str;
  }
  
  public static String changeDate2String2(Date d)
  {
    SimpleDateFormat sdf = new SimpleDateFormat("yy-MM-dd HH:mm",
        Locale.US);
    return sdf.format(d);
  }

  public static String getCurrentTime()
  {
    long currentTime = System.currentTimeMillis();
    return changeDate2StringDetail(new Date(currentTime));

  }

  public static Date getCurrentDate()
  {
    long currentTime = System.currentTimeMillis();
    return new Date(currentTime);
  }


  /**格式化显示的时间，刚刚，xx分钟前，今天的时间 xx:xx，昨天 xx:xx，月-日 时:分，年-月-日 时:分*/
  public static String formatHintTime(Date date){
    return formatHintTime(date.getTime());  
  }
  
  /**格式化显示的时间，刚刚，xx分钟前，今天的时间 xx:xx，昨天 xx:xx，月-日 时:分，年-月-日 时:分*/
  public static String formatHintTime(long timeMillis){
    // Past times within a minute give the just-now text and within an hour a whole-minute count,
    // e.g. a difference of 25.5 minutes gives "25分钟前" and exactly one hour gives 60; future times
    // skip both checks because the difference is not positive.
    long time = System.currentTimeMillis();
    long nTimeDif = (time - timeMillis);
    String strFormat = "";
    if(nTimeDif > 0 && nTimeDif <= JUST_MINUTE)
    {
      return "刚刚";
    }
    if(nTimeDif > 0 && nTimeDif <= ONE_HOUR)
    {
      return ""+(time - timeMillis) / ONE_MINUTE+"分钟前";
    }
    // Midnight of the current day in the default time zone; the offset from it picks the remaining
    // cases: [0, one day) is today shown as the clock time, [-one day, 0) is yesterday, anything
    // else shows a date.
    TMP_CALENDAR.setTimeInMillis(time);
    TMP_CALENDAR.set(Calendar.HOUR_OF_DAY, 0);
    TMP_CALENDAR.set(Calendar.MINUTE, 0);
    TMP_CALENDAR.set(Calendar.SECOND, 0);
    final long todayTime = TMP_CALENDAR.getTimeInMillis();
    nTimeDif = timeMillis - todayTime;
    if(nTimeDif >= 0 && nTimeDif < ONE_DAY)
    {
      TMP_CALENDAR.setTimeInMillis(timeMillis);
      // Minutes are zero-padded but hours are not, so the result reads 9:05 rather than 09:05.
      String strMinute = (TMP_CALENDAR.get(Calendar.MINUTE) < 10) ? "0"+TMP_CALENDAR.get(Calendar.MINUTE):""+TMP_CALENDAR.get(Calendar.MINUTE);
      strFormat = TMP_CALENDAR.get(Calendar.HOUR_OF_DAY)+":"+strMinute;
      
    }else if(nTimeDif >= -ONE_DAY && nTimeDif < 0)
    {
      TMP_CALENDAR.setTimeInMillis(timeMillis);
      final String strMinute = (TMP_CALENDAR.get(Calendar.MINUTE) < 10) ? "0"+TMP_CALENDAR.get(Calendar.MINUTE):""+TMP_CALENDAR.get(Calendar.MINUTE);
      
      strFormat = "昨天"+TMP_CALENDAR.get(Calendar.HOUR_OF_DAY)+":"+strMinute;
    }else
    {
      // TMP_CALENDAR still holds today's midnight on this path, so its YEAR is the current year to
      // compare against.
      Calendar comparisionCalendar = Calendar.getInstance();
      comparisionCalendar.setTimeInMillis(timeMillis);
      if(comparisionCalendar.get(Calendar.YEAR) == TMP_CALENDAR.get(Calendar.YEAR)) {
        SimpleDateFormat sdf = TMP_MONTH_DATE_FORMAT.get();
        if(null == sdf) {
          sdf = new SimpleDateFormat("MM-dd HH:mm", Locale.US);
          TMP_MONTH_DATE_FORMAT.set(sdf);
        }
        strFormat = sdf.format(comparisionCalendar.getTime());
      }else {
        SimpleDateFormat sdf = TMP_YEAR_DATE_FORMAT.get();
        if(null == sdf) {
          sdf = new SimpleDateFormat("yy-MM-dd HH:mm", Locale.US);
          TMP_YEAR_DATE_FORMAT.set(sdf);
        }
        strFormat = sdf.format(comparisionCalendar.getTime());
      }
      
    }
    return strFormat;
  }
  
  
  
}
