/*
 * Shows a centered, untitled dialog that displays a date and a 12-hour time taken from a caller's
 * Calendar, and reports Cancel or Confirm to a listener. Separate date and time picker fragments
 * let the user change the value. onDateSet and onTimeSet edit the passed Calendar in place, and
 * getCalendar returns that same object, so the caller can read the chosen value after
 * onConfirmClicked. The context must be a FragmentActivity, because the pickers are shown with its
 * support fragment manager. The static helpers format a Calendar as a date, a weekday label and an
 * AM/PM time string.
 */
package com.taltevo.android.sdk.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltevo.android.sdk.widget.DateTimePicker.DatePickerDialog;
import com.taltevo.android.sdk.widget.DateTimePicker.TimePickerDialog;

import java.util.Calendar;

public class DateTimePickerDialog extends Dialog implements View.OnClickListener, DatePickerDialog.OnDateSetListener,
		TimePickerDialog.OnTimeSetListener {

	private Context mContext;
	private TextView mTvTitle;
	private LinearLayout mLlDate;
	private TextView mTvYear;
	private TextView mTvMonth;
	private TextView mTvDay;
	private LinearLayout mLlTime;
	private TextView mTvHour;
	private TextView mTvMinute;
	private TextView mTvMeridiem;
	private TextView mBtnCancel;
	private TextView mBtnConfirm;

	private DatePickerDialog datePickerDialog;
	private TimePickerDialog timePickerDialog;

	private FragmentActivity mActivity;
	private OnConfirmClickedListener mListener;
	private Calendar mCalendar;

	public DateTimePickerDialog(Context context, OnConfirmClickedListener listener,
			String title, Calendar calendar) {
		super(context);
		this.mContext = context;
		// Any context that is not a FragmentActivity throws a ClassCastException here.
		this.mActivity = (FragmentActivity) context;
		this.mListener = listener;
		this.mCalendar = calendar;

		//设置背景透明度为0
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.gravity = Gravity.CENTER;
		lp.dimAmount = 0.0f;
		Window window = this.getWindow();
		//去除dialog的标题栏
		window.requestFeature(Window.FEATURE_NO_TITLE);
		window.setBackgroundDrawableResource(android.R.color.transparent);
		
		this.onWindowAttributesChanged(lp);
		this.setCanceledOnTouchOutside(false);
		// requestFeature above must run before setContentView, because Android rejects feature
		// requests once content is set; initView, initListener and initData then need the content
		// in place.
		this.setContentView(R.layout.dialog_date_time_picker);
		initView();
		initListener();
		initData(title);
	}

	private void initView() {
		mTvTitle = (TextView) findViewById(R.id.dialog_date_time_picker_tv_title);
		mLlDate = (LinearLayout) findViewById(R.id.dialog_date_time_picker_ll_date);
		mTvYear = (TextView) findViewById(R.id.dialog_date_time_picker_tv_year);
		mTvMonth = (TextView) findViewById(R.id.dialog_date_time_picker_tv_mouth);
		mTvDay = (TextView) findViewById(R.id.dialog_date_time_picker_tv_day);
		mLlTime = (LinearLayout) findViewById(R.id.dialog_date_time_picker_ll_time);
		mTvHour = (TextView) findViewById(R.id.dialog_date_time_picker_tv_hour);
		mTvMinute = (TextView) findViewById(R.id.dialog_date_time_picker_tv_minute);
		mTvMeridiem = (TextView) findViewById(R.id.dialog_date_time_picker_tv_meridiem);
		mBtnCancel = (TextView) findViewById(R.id.dialog_date_time_picker_btn_cancel);
		mBtnConfirm = (TextView) findViewById(R.id.dialog_date_time_picker_btn_confirm);
	}

	private void initListener() {
		mLlDate.setOnClickListener(this);
		mLlTime.setOnClickListener(this);
		mBtnCancel.setOnClickListener(this);
		mBtnConfirm.setOnClickListener(this);
	}

	private void initData(String title) {
		mTvTitle.setText(title);
		mTvYear.setText(String.valueOf(mCalendar.get(Calendar.YEAR)));
		// Calendar.MONTH is zero-based, so one is added for display, e.g. MONTH 0 shows "1".
		mTvMonth.setText(String.valueOf(mCalendar.get(Calendar.MONTH) + 1));
		mTvDay.setText(String.valueOf(mCalendar.get(Calendar.DAY_OF_MONTH)));
		int hourOfDay = mCalendar.get(Calendar.HOUR_OF_DAY);
		// Hour 12 goes to the PM branch, so noon reads "12 PM" while 13:00 reads "1 PM"; midnight
		// reads "12 AM".
		if (hourOfDay >= 12) {
			mTvHour.setText(String.valueOf(hourOfDay == 12 ? 12 : hourOfDay - 12));
			mTvMeridiem.setText(mContext.getString(R.string.PM));
		} else {
			mTvHour.setText(String.valueOf(hourOfDay == 0 ? 12 : hourOfDay));
			mTvMeridiem.setText(mContext.getString(R.string.AM));
		}
		// Minutes are shown without a leading zero, e.g. 9:05 shows minute "5".
		mTvMinute.setText(String.valueOf(mCalendar.get(Calendar.MINUTE)));
	}

	@Override
	public void onClick(View v) {
		// 选择日期
		if (v.getId() == Res.id(mContext, "dialog_date_time_picker_ll_date")) {
			// Each picker is created on the first click, from the values mCalendar holds then, and
			// is reused on later clicks.
			if (datePickerDialog == null) {
				datePickerDialog = DatePickerDialog.newInstance(
						DateTimePickerDialog.this, mCalendar.get(Calendar.YEAR),
						mCalendar.get(Calendar.MONTH),
						mCalendar.get(Calendar.DAY_OF_MONTH), false);
			}
			// isVisible keeps the same fragment from being shown twice when the row is tapped
			// again while it is open.
			if (!datePickerDialog.isVisible()) {
				datePickerDialog.setVibrate(false);
				// Years run from the current year, read from the device clock by getYear, up to
				// 2030.
				datePickerDialog.setYearRange(getYear(), 2030);
				datePickerDialog.setCloseOnSingleTapDay(false);
				datePickerDialog.show(mActivity.getSupportFragmentManager(), "datepicker");
			}
		} else if (v.getId() == Res.id(mContext, "dialog_date_time_picker_ll_time")) { // 选择时间
			if (timePickerDialog == null) {
				timePickerDialog = TimePickerDialog.newInstance(
						DateTimePickerDialog.this,
						mCalendar.get(Calendar.HOUR_OF_DAY),
						mCalendar.get(Calendar.MINUTE), false);
				timePickerDialog.setOnTimeSetListener(this);
			}
			if (!timePickerDialog.isVisible()) {
				timePickerDialog.setVibrate(false);
				timePickerDialog.setCloseOnSingleTapMinute(false);
				timePickerDialog.show(mActivity.getSupportFragmentManager(), "timepicker");
			}
		} else if (v.getId() == Res.id(mContext, "dialog_date_time_picker_btn_cancel")) {
			// In both Cancel and Confirm the dialog is dismissed before the listener runs.
			dismiss();
			mListener.onCancelClicked();
		} else if (v.getId() == Res.id(mContext, "dialog_date_time_picker_btn_confirm")) {
			dismiss();
			mListener.onConfirmClicked();
		}
	}

	// 选择日期界面监听
	@Override
	public void onDateSet(DatePickerDialog datePickerDialog, Calendar calendar) {
		mTvYear.setText(String.valueOf(calendar.get(Calendar.YEAR)));
		mTvMonth.setText(String.valueOf(calendar.get(Calendar.MONTH) + 1));
		mTvDay.setText(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
		// Only the date fields are replaced; hour and minute are read back from mCalendar, so the
		// time chosen earlier is kept.
		mCalendar.set(calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH),
				mCalendar.get(Calendar.HOUR_OF_DAY),
				mCalendar.get(Calendar.MINUTE));
	}

	// 选择时间界面监听
	@Override
	public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute,
			String ampm) {
		// 12小时制，显示时间需要做特殊处理
		if (hourOfDay > 12) {
			// Hours 13 to 23 drop by 12 (15 shows 3), 12 stays 12 and 0 shows 12; the meridiem
			// text is used exactly as the picker passes it.
			mTvHour.setText(String.valueOf(hourOfDay - 12));
		} else {
			mTvHour.setText(String.valueOf(hourOfDay == 0 ? 12 : hourOfDay));
		}
		mTvMinute.setText(String.valueOf(minute));
		mTvMeridiem.setText(ampm);
		// Keeps year, month and day and stores the 24-hour value, e.g. 15:40 is stored as
		// HOUR_OF_DAY 15.
		mCalendar.set(mCalendar.get(Calendar.YEAR),
				mCalendar.get(Calendar.MONTH),
				mCalendar.get(Calendar.DAY_OF_MONTH), hourOfDay, minute);
	}

	public Calendar getCalendar() {
		return mCalendar;
	}

	
	public interface OnConfirmClickedListener {
		public void onCancelClicked();

		public void onConfirmClicked();
	}
	
	/**
	 * 获取显示文本
	 * @param context
	 * @param calendar
	 * @return
	 */
	public static String getDateAndTimeString(Context context, Calendar calendar) {
		// A null calendar gives an empty string instead of formatted text.
		if (calendar == null) {
			return "";
		}
		// The date pattern comes from a string resource and receives year, one-based month and day
		// as its three arguments.
		String dateStr = String.format(context.getString(R.string.forum_activity_date_format),
				calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
		String timeStr;
		int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);

		// Example: 14:05 gives the PM label with "02" and "05"; 9:30 gives the AM label with "09"
		// and "30".
		if (hourOfDay >= 12) {
			timeStr = String.format(context.getString(R.string.forum_activity_time_format),
					context.getString(R.string.PM), addZeroBeforeNum(hourOfDay == 12 ? 12 : hourOfDay - 12),
					addZeroBeforeNum(calendar.get(Calendar.MINUTE)));
		} else {
			timeStr = String.format(context.getString(R.string.forum_activity_time_format),
					context.getString(R.string.AM), addZeroBeforeNum(hourOfDay),
					addZeroBeforeNum(calendar.get(Calendar.MINUTE)));
		}
		// The weekday label is placed between the date and the time, with no space before the time
		// text.
		return dateStr + " " + getWeekOfDay(calendar) + timeStr;
	}
	
	//为<10的数字添加0
	public static String addZeroBeforeNum(int num) {
		// Only single digits are padded: 7 becomes "07" and 12 stays "12".
		if (num < 10) {
			return "0" + num;
		} else {
			return String.valueOf(num);
		}
	}
	
	public static String getWeekOfDay(Calendar cal) {
		String week = "";
		// Maps each of the seven Calendar day constants to a fixed label; any other value leaves
		// the empty string.
		switch (cal.get(Calendar.DAY_OF_WEEK)) {
		case Calendar.SUNDAY:
			week = "周日";
			break;
		case Calendar.MONDAY:
			week = "周一";
			break;
		case Calendar.TUESDAY:
			week = "周二";
			break;
		case Calendar.WEDNESDAY:
			week = "周三";
			break;
		case Calendar.THURSDAY:
			week = "周四";
			break;
		case Calendar.FRIDAY:
			week = "周五";
			break;
		case Calendar.SATURDAY:
			week = "周六";
			break;
		}
		return week;
	}
	
	public static int getYear() {
		// Reads the year from the device's current time in the default time zone.
		Calendar cal = Calendar.getInstance();
		return cal.get(Calendar.YEAR);
	}
}
