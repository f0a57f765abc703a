/*
 * Supplies rows for a list of PmTaskDTO records, each showing category name, content, a status
 * label on a coloured background and the time tied to that status. getView inflates
 * list_item_propertyrepair_task only when no recycled view is given, and getHolder caches the four
 * text views in the view's tag. bindView maps the status code to a label, a colour resource and
 * one timestamp field, formatted by the single date format built in the constructor.
 */
package com.taltevo.android.plugin.propertyrepair.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.rest.pmtask.PmTaskDTO;
import com.taltevo.rest.pmtask.PmTaskStatus;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;

public class TaskAdapter extends BaseAdapter {

	private Context mContext;

	private LayoutInflater mInflater;
	private List<PmTaskDTO> mData;
	/**
	 * Formats with date plus hour and minute, without seconds; one instance serves every row.
	 */
	private DateFormat sdf;
	private int type;

	public TaskAdapter(Context mContext, List<PmTaskDTO> mData) {
		super();
		this.mContext = mContext;
		this.mInflater = LayoutInflater.from(mContext);
		this.mData = mData;
		sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	}
	
	  public void setType(int type) {
		   this.type = type;
	   }

	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are drawn.
		return mData == null ? 0 : mData.size();
	}

	@Override
	public PmTaskDTO getItem(int position) {
		return mData == null ? null : mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		PmTaskDTO item = getItem(position);
		// Both a null item and a null id give 0; otherwise the boxed id is unboxed to a long.
		return item == null ? 0 : item.getId() == null ? 0 : item.getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_item_propertyrepair_task,
					parent, false);
		}

		PmTaskDTO entity = getItem(position);
		Holder holder = getHolder(convertView);
		holder.bindView(entity);

		return convertView;
	}

	public Holder getHolder(View view) {
		// The holder lives in the view's tag, so the four lookups run only when a row is first
		// inflated.
		Holder holder = (Holder) view.getTag();

		if (holder == null) {
			holder = new Holder(view);
			view.setTag(holder);
		}

		return holder;
	}

	private class Holder {

		TextView tvTitle;
		TextView tvContent;
		TextView tvTime;
		TextView tvStatus;

		public Holder(View view) {
			tvTitle = (TextView) view.findViewById(R.id.tv_title);
			tvContent = (TextView) view.findViewById(R.id.tv_content);
			tvTime = (TextView) view.findViewById(R.id.tv_time);
			tvStatus = (TextView) view.findViewById(R.id.tv_status);
		}

		public void bindView(PmTaskDTO entity) {

			// Fields are cleared wherever this task has a null or an unmatched value, so a recycled
			// row does not keep the previous task's text.
			if (entity == null)
				return;

			if (entity.getTaskCategoryName() == null) {
				tvTitle.setText("");
			} else {
				tvTitle.setText(entity.getTaskCategoryName());
			}
			if (entity.getContent() == null) {
				tvContent.setText("");
			} else {
				tvContent.setText(entity.getContent());
			}

			// Status, colour and time are cleared first, so a null status or a code that matches
			// no branch leaves them empty.
			tvTime.setText("");
			tvStatus.setText("");
			tvStatus.setBackgroundColor(Color.TRANSPARENT);
			if (entity.getStatus() == null)
				return;
			// The boxed status is narrowed to a byte to compare with each PmTaskStatus code; the
			// first match picks the label, the colour resource and which timestamp to show.
			if (entity.getStatus().byteValue() == PmTaskStatus.UNPROCESSED.getCode()) {
				tvStatus.setText("待处理");
				tvStatus.setBackgroundColor(mContext.getResources().getColor(
						R.color.sdk_color_020));
				// A null timestamp leaves the time empty from the reset above, while the label and
				// colour still show.
				if (entity.getUnprocessedTime() == null) {
					// Do nothing
				} else {
					tvTime.setText(sdf.format(entity.getUnprocessedTime()));
				}
			} else if (entity.getStatus().byteValue() == PmTaskStatus.PROCESSING
					.getCode()) {
				tvStatus.setText("已派单");
				tvStatus.setBackgroundColor(mContext.getResources().getColor(
						R.color.sdk_color_033));
				if (entity.getProcessingTime() == null) {
					// Do nothing
				} else {
					tvTime.setText(sdf.format(entity.getProcessingTime()));
				}
			} else if (entity.getStatus().byteValue() == PmTaskStatus.REVISITED
					.getCode()) {
				// REVISITED and PROCESSED share this label and colour but read different fields:
				// the revisit time here, the processed time in the next branch.
				tvStatus.setText("已完成");
				tvStatus.setBackgroundColor(mContext.getResources().getColor(
						R.color.sdk_color_014));
				if (entity.getRevisitTime() == null) {
					// Do nothing
				} else {
					tvTime.setText(sdf.format(entity.getRevisitTime()));
				}

			} else if (entity.getStatus().byteValue() == PmTaskStatus.PROCESSED
					.getCode()) {
				tvStatus.setText("已完成");
				tvStatus.setBackgroundColor(mContext.getResources().getColor(
						R.color.sdk_color_014));
				if (entity.getProcessedTime() == null) {
					// Do nothing
				} else {
					tvTime.setText(sdf.format(entity.getProcessedTime()));
				}

			}else if(entity.getStatus().byteValue() == PmTaskStatus.CLOSED
					.getCode()) {
				// Closed tasks show the closed time on a colour of their own.
				tvStatus.setText("已关闭");
				tvStatus.setBackgroundColor(mContext.getResources().getColor(
						R.color.sdk_color_007));
				if (entity.getClosedTime() == null) {
					// Do nothing
				} else {
					tvTime.setText(sdf.format(entity.getClosedTime()));
				}

			}
		}
	}
}
