/*
 * Shows a titled row that opens a date-and-time dialog and holds the chosen moment as a Calendar.
 * getView inflates and wires the row once. Clicking the content text or the button opens a dialog
 * seeded with the last chosen moment. Confirming stores the dialog's calendar, shows it as text
 * and reports its milliseconds to an optional listener. Drafts keep the moment as a decimal
 * millisecond string, keyed by the hash code of the key prefix joined with the tag name.
 */
package com.taltevo.android.editor;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.sdk.widget.DateTimePickerDialog;
import com.taltevo.android.sdk.widget.MildClickListener;
import com.taltevo.android.tools.Utils;

import java.util.Calendar;

public class EditDateTimePicker extends EditView {

	Context mContext;
	public String mTitle;
	public String mHint;
	public Drawable mDrawable;
	public DateTimePickerDialog mDTPDialog;
	public Calendar mCalendar;
	public TextView mTvTitle;
	public TextView mTvContent;
	public ImageButton mIbButton;
	/**
	 * Optional, so it may be null. It is told the new epoch milliseconds after a dialog confirm
	 * and after a draft is restored.
	 */
	onDateValueChangeListener mChangeListener;
	private View view;
	private View dividerMargin;
	private View dividerNoMarin;
	private boolean hasMargin = false;

	public EditDateTimePicker(int minLength, String tagName, Context context,
			String title, String hint, Drawable drawable,boolean hasMargin) {
		super(tagName);
		mContext = context;
		mTitle = title;
		mHint = hint;
		mDrawable = drawable;
		this.hasMargin = hasMargin;
	}

    @Override
	public View getView(LayoutInflater inflater, ViewGroup parent) {
		// Cached after the first inflation. The view-dependent methods below need this to have run
		// first.
		if (view == null) {
			view = inflater.inflate(
					R.layout.topic_editer_date_time_picker, parent, false);
			mTvTitle = (TextView)view.findViewById(R.id.editer_date_time_picker_title);
			mTvContent = (TextView)view.findViewById(R.id.editer_date_time_picker_content);
			mIbButton = (ImageButton)view.findViewById(R.id.editer_date_time_picker_button);
			dividerMargin = view.findViewById(R.id.divider_margin);
			dividerNoMarin = view.findViewById(R.id.divider_no_margin);
			if (hasMargin){
				dividerMargin.setVisibility(View.VISIBLE);
				dividerNoMarin.setVisibility(View.GONE);
			}else {
				dividerMargin.setVisibility(View.GONE);
				dividerNoMarin.setVisibility(View.VISIBLE);
			}
			mTvTitle.setText(mTitle);
			mTvContent.setHint(mHint);
			mIbButton.setImageDrawable(mDrawable);
			// The content text and the button share one listener, which tells them apart by view
			// id.
			mTvContent.setOnClickListener(mMildClickListener);
			mIbButton.setOnClickListener(mMildClickListener);
		}
		return view;
	}
	
	private MildClickListener mMildClickListener = new MildClickListener() {

		@Override
		public void onMildClick(View v) {
			switch (v.getId()){
			case R.id.editer_date_time_picker_content:
			case R.id.editer_date_time_picker_button:
				DateTimePickerDialog.OnConfirmClickedListener mStartListener = new DateTimePickerDialog.OnConfirmClickedListener() {

					@Override
					public void onConfirmClicked() {
						// Reads the picked moment from the dialog that was just shown. mDTPDialog
						// is reassigned on every click, so this always refers to the latest
						// dialog.
						mCalendar = mDTPDialog.getCalendar();
						mTvContent.setText(DateTimePickerDialog.getDateAndTimeString(mContext, mCalendar));
						// Clears any "empty content" error that checkValid may have set.
						mTvContent.setError(null);
						if (mChangeListener != null) {
							mChangeListener.onDateValueChange(mCalendar.getTimeInMillis());
						}
					}

					@Override
					public void onCancelClicked() {
						
					}
				};
				// Reopening the dialog starts from the last confirmed moment. Before any pick or
				// draft, it starts from the current time.
				Calendar startCalendar = mCalendar;
				if (startCalendar == null) {
					startCalendar = Calendar.getInstance();
				}
				mDTPDialog = new DateTimePickerDialog(
						mContext, mStartListener, mTitle, startCalendar);
				mDTPDialog.show();
				break;
			}
		}
	};

	@Override
	public boolean checkValid() {
		// Before the row exists there is nothing to check, so the field counts as valid.
		if(mTvContent == null){
			return true;
		}
		// A row with no chosen date fails and marks the text with an error. setText in the confirm
		// path later clears that error.
		if(TextUtils.isEmpty(mTvContent.getText())){
			mTvContent.setError(mTvContent.getResources().getString(R.string.toast_input_null_content));
			return false;
		}
		return true;
	}
	@Override
	public String getString() {
		// Returns the formatted display text, not milliseconds. It needs getView to have run
		// first.
		return mTvContent.getText().toString();
	}

	@Override
	public void useDraft(String keyPrefix, SparseArray<String> draft) {
		if (mTvContent == null) {
			return;
		}
		if (tagName != null) {
			// mCalendar is only replaced when the draft holds a value for this field.
			if (Utils.isNullString(draft.get((keyPrefix + tagName).hashCode()))) {
				return;
			}
			// The listener is called before mCalendar gets the restored time. The stored value
			// must be a decimal millisecond string, as saveDraft writes it.
			mCalendar = Calendar.getInstance();
			if (mChangeListener != null) {
				mChangeListener.onDateValueChange(Long.valueOf(draft.get((keyPrefix + tagName).hashCode())));
			}
			mCalendar.setTimeInMillis(Long.valueOf(draft.get((keyPrefix + tagName).hashCode())));
			mTvContent.setText(DateTimePickerDialog.getDateAndTimeString(mContext, mCalendar));
		}
	}
	
	@Override
	public void saveDraft(String keyPrefix, SparseArray<String> draft) {
		if (mTvContent == null) {
			return;
		}
		if (tagName == null) {
			return;
		}
		// If no moment has been chosen, nothing is written, so any earlier draft entry under this
		// key stays in place.
		if (mCalendar != null) {
			draft.put((keyPrefix + tagName).hashCode(), String.valueOf(mCalendar.getTimeInMillis()));
		}
	}
	
	/**
	 * Both setters need getView to have run first. setContent changes only the shown text, not
	 * mCalendar.
	 */
	public void setTitle(String title){
		mTvTitle.setText(title);
	}
	
	public void setContent(String content){
		mTvContent.setText(content);
	}
	
	public long getDateAndTimeInMilles() {
		// Returns 0 when no moment has been picked or restored.
		long time = 0;
		if (mCalendar != null) {
			time = mCalendar.getTimeInMillis();
		}
		return time;
	}

	public void setOnDateValueChangeListener(onDateValueChangeListener changeListener) {
		mChangeListener = changeListener;
	}

	public interface onDateValueChangeListener {
		void onDateValueChange(long value);
	}
}
