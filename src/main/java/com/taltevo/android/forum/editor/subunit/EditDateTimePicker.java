/*
 * Shows a titled field that opens a date-and-time picker and keeps the chosen moment in mCalendar,
 * with its formatted text shown in mTvContent. Drafts store epoch milliseconds under the hash of
 * the draft key joined with the tag name, and useDraft restores both the calendar and the text. An
 * optional listener hears each new value, whether from a confirmed dialog or a restored draft.
 * getView must run before getString, setTitle, setContent and setOnClickListener, which use the
 * views without a null check.
 */
package com.taltevo.android.forum.editor.subunit;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.sdk.widget.DateTimePickerDialog;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.tools.Utils;

import java.util.Calendar;

public class EditDateTimePicker extends EditView implements View.OnClickListener {
	private View view;
	public TextView mTvTitle;
	public TextView mTvContent;
	public ImageButton mIbButton;
	public Drawable mDrawable;
	public String mHint;
	public String mTitle;
	/**
	 * Null until a value is confirmed in the dialog or restored from a draft.
	 */
	public Calendar mCalendar;

    private View dividerMargin;
    private View dividerNoMarin;
    private boolean hasMargin = false;

	private Context mContext;
	public DateTimePickerDialog mDTPDialog;
	private onDateValueChangeListener mChangeListener;


	public EditDateTimePicker(int id, String tag, Context context, String title, String hint, Drawable drawable, boolean hasMargin) {
		super(tag);
		this.mContext = context;
		this.mTitle = title;
		this.mHint = hint;
		this.mDrawable = drawable;
		this.hasMargin = hasMargin;
	}

	@Override
	public View getView(LayoutInflater inflater, ViewGroup container) {

		if (view != null) {
			return view;
		}

		Context context = TaltevoApp.getContext();
		view = inflater.inflate(Res.layout(context, "topic_editer_date_time_picker"), container, false);

		mTvTitle = (TextView)view.findViewById(Res.id(context, "editer_date_time_picker_title"));
		mTvContent = (TextView)view.findViewById(Res.id(context, "editer_date_time_picker_content"));
		mIbButton = (ImageButton)view.findViewById(Res.id(context, "editer_date_time_picker_button"));

        dividerMargin = view.findViewById(Res.id(context, "divider_margin"));
        dividerNoMarin = view.findViewById(Res.id(context, "divider_no_margin"));

        if (hasMargin) {
            dividerMargin.setVisibility(View.VISIBLE);
            dividerNoMarin.setVisibility(View.GONE);
        } else {
            dividerMargin.setVisibility(View.GONE);
            dividerNoMarin.setVisibility(View.VISIBLE);
        }

		mTvTitle.setText(mTitle);
		mTvContent.setHint(mHint);
		mIbButton.setImageDrawable(mDrawable);

		mTvContent.setOnClickListener(this);
		mIbButton.setOnClickListener(this);


		return view;
	}

	@Override
	public void saveDraft(String draftKey, SparseArray<String> draftValue) {
		// Nothing is saved until the view exists and a value has been chosen, so an empty field
		// leaves no draft entry.
		if (mTvContent != null && tagName != null) {
			if (mCalendar != null) {
				draftValue.put((draftKey + tagName).hashCode(), String.valueOf(mCalendar.getTimeInMillis()));
			}
		}
	}

	@Override
	public void useDraft(String draftKey, SparseArray<String> draftValue) {

		if (mTvContent != null && tagName != null) {
			// A saved value replaces any calendar already held. Without one, the calendar is left
			// as it is.
			if (!Utils.isNullString(draftValue.get((draftKey + tagName).hashCode())) ) {
				mCalendar = Calendar.getInstance();
				// The listener is told the saved milliseconds before mCalendar is set to them.
				if (mChangeListener != null)
					mChangeListener.onDateValueChange(Long.valueOf(draftValue.get((draftKey + tagName).hashCode())));

				// The stored text is parsed as a long, the reverse of the String.valueOf used in
				// saveDraft.
				mCalendar.setTimeInMillis(Long.valueOf(draftValue.get((draftKey + tagName).hashCode())));
				mTvContent.setText(DateTimePickerDialog.getDateAndTimeString(mContext, mCalendar));
			}

		}
	}

	@Override
	public boolean checkValid() {
		// Before getView this returns true. An empty field is marked with an error and fails; a
		// confirmed pick clears the error.
		if (mTvContent != null && TextUtils.isEmpty(mTvContent.getText())) {
			mTvContent.setError(this.mTvContent.getResources().getString(Res.string(TaltevoApp.getContext(), "toast_input_null_content")));
			return false;
		}
		return true;
	}

	@Override
	public String getString() {
		return mTvContent.getText().toString();
	}

	@Override
	public void onClick(View v) {
		Context context = TaltevoApp.getContext();
		int EDITER_DATE_TIME_PICKER_CONTENT = Res.id(context, "editer_date_time_picker_content");
		int EDITER_DATE_TIME_PICKER_BUTTON = Res.id(context, "editer_date_time_picker_button");

		if(v.getId() == EDITER_DATE_TIME_PICKER_CONTENT || v.getId() == EDITER_DATE_TIME_PICKER_BUTTON){
			DateTimePickerDialog.OnConfirmClickedListener mStartListener = new DateTimePickerDialog.OnConfirmClickedListener() {
				@Override
				public void onCancelClicked() {
				}

				@Override
				public void onConfirmClicked() {
					// Reads from the mDTPDialog field, which holds the dialog created further down
					// on this same click.
					mCalendar = mDTPDialog.getCalendar();
					mTvContent.setText(DateTimePickerDialog.getDateAndTimeString(mContext, mCalendar));
					mTvContent.setError(null);//无错误提示
					if (mChangeListener != null) {
						mChangeListener.onDateValueChange(mCalendar.getTimeInMillis());
					}
				}
			};

			// The dialog opens at the current value, or at the present moment if none is set yet.
			Calendar initial = mCalendar;
			if (initial == null) {
				initial = Calendar.getInstance();
			}
			mDTPDialog = new DateTimePickerDialog(mContext, mStartListener, mTitle, initial);
			mDTPDialog.show();

		}
	}

	/**
	 * Replaces this object as the click listener on both views, so taps no longer open the picker.
	 */
	public void setOnClickListener(View.OnClickListener listener) {
		this.mTvContent.setOnClickListener(listener);
		this.mIbButton.setOnClickListener(listener);
	}

	public void setTitle(String title) {
		this.mTvTitle.setText(title);
	}

	/**
	 * Sets only the text; mCalendar is unchanged, so getDateAndTimeInMilles and saved drafts keep
	 * the earlier value.
	 */
	public void setContent(String content) {
		this.mTvContent.setText(content);
	}

	/**
	 * Returns 0 when no value has been chosen or restored.
	 */
	public long getDateAndTimeInMilles() {
		if (mCalendar != null) {
			return mCalendar.getTimeInMillis();
		}
		return 0L;
	}


	public void setOnDateValueChangeListener(onDateValueChangeListener listener) {
		this.mChangeListener = listener;
	}

	public interface onDateValueChangeListener{
		void onDateValueChange(long dateAndTimeInMilles);
	}
}
