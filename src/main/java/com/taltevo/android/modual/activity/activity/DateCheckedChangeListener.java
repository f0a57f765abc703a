/*
 * Responds to an all-day toggle by rewriting the activity's start, end and deadline strings and
 * their labels. When checked, each value is cut to its date part and given a fixed day-boundary
 * time; when unchecked, each label shows the stored value without its seconds.
 */
package com.taltevo.android.modual.activity.activity;

import android.widget.CompoundButton;

import com.taltevo.android.tools.Utils;

class DateCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
	final AddActivityActivity activity;
	
	DateCheckedChangeListener(AddActivityActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			// Any field that Utils.isNullString flags is left untouched, in both branches.
			if (Utils.isNullString(activity.startDate)) {
			} else {
				// Keeps only the text before the first space, which drops any time part; the label
				// shows that date with slashes in place of dashes.
				activity.startDate = activity.startDate.split(" ")[0];
				activity.startDateTV.setText(
						activity.startDate.replace("-", "/")
				);
				// Start is set to the beginning of the day, while end and deadline below get
				// 23:59:59, so the whole last day is covered.
				activity.startDate += " 00:00:00";
			}
			if (Utils.isNullString(activity.endDate)) {
			} else {
				activity.endDate = activity.endDate.split(" ")[0];
				activity.endDateTV.setText(
						activity.endDate.replace("-", "/")
				);
				activity.endDate += " 23:59:59";
			}
			if (Utils.isNullString(activity.deadline)) {
			} else {
				activity.deadline = activity.deadline.split(" ")[0];
				activity.deadlineTV.setText(
						activity.deadline.replace("-", "/")
				);
				activity.deadline += " 23:59:59";
			}
		} else {
			if (Utils.isNullString(activity.startDate)) {
			} else {
				// Only the label changes here, and the stored string keeps its seconds. Replacing
				// dashes with slashes keeps the length, so lastIndexOf(":") on the original still
				// cuts just before the seconds: a value ending in " 23:59:59" shows as " 23:59".
				activity.startDateTV.setText(
						activity.startDate.replace("-", "/").substring(0, activity.startDate.lastIndexOf(":"))
				);
			}
			if (Utils.isNullString(activity.endDate)) {
			} else {
				activity.endDateTV.setText(
						activity.endDate.replace("-", "/").substring(0, activity.endDate.lastIndexOf(":"))
				);
			}
			if (Utils.isNullString(activity.deadline)) {
			} else {
				activity.deadlineTV.setText(
						activity.deadline.replace("-", "/").substring(0, activity.deadline.lastIndexOf(":"))
				);
			}
		}
	}
}
