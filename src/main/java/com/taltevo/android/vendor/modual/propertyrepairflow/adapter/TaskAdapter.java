/*
 * Backs a list of repair tasks in which each row shows a category title, the content, a coloured
 * status label and a time stamp. getView reuses or inflates a row, getHolder caches the row's text
 * views in its tag, and Holder.bindView fills them from one task. The task's status decides which
 * of its time fields is shown. All rows share one date formatter. A null task list is treated as
 * empty.
 */
package com.taltevo.android.vendor.modual.propertyrepairflow.adapter;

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
    private DateFormat sdf;
    private int type;

 
    public TaskAdapter(Context mContext, List<PmTaskDTO> mData) {
        this.mContext = mContext;
        this.mInflater = LayoutInflater.from(mContext);
        this.mData = mData;
        // The pattern gives minute precision on a 24-hour clock with no seconds.
        sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    }
    
    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int getCount() {
        // With a null list the count is zero, so getItem and getView are not reached for any
        // position.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public PmTaskDTO getItem(int position) {
        return mData == null ? null : mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        PmTaskDTO dto = getItem(position);
        // Uses the task's own id and falls back to 0 when the item or its id is null, so several
        // rows without ids all report 0.
        return dto == null ? 0 : dto.getId() !=null ? dto.getId() : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = mInflater.inflate(R.layout.list_item_propertyrepair_task, parent, false);
        }

        final PmTaskDTO item = this.getItem(position);
        final Holder holder = getHolder(convertView);
        // bindView returns without touching the views when the item is null, so such a row keeps
        // whatever a recycled view last showed.
        holder.bindView(item);
        return convertView;
    }
    
    public Holder getHolder(View convertView) {
        Holder holder = (Holder) convertView.getTag();
        if (null == holder) {
            holder = new Holder(convertView);
            convertView.setTag(holder);
        }
        return holder;
    }
    
    private class Holder {
        TextView tvTitle;
        TextView tvContent;
        TextView tvTime;
        TextView tvStatus;

        public Holder(View convertView) {
        	tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
        	tvContent = (TextView) convertView.findViewById(R.id.tv_content);
        	tvTime = (TextView) convertView.findViewById(R.id.tv_time);
        	tvStatus = (TextView) convertView.findViewById(R.id.tv_status);
        }
        
        /**
         * Title and content are set only when data exists, so a recycled row may keep the previous
         * task's title or content.
         */
        public void bindView(PmTaskDTO dto) {
        	if(dto == null) {
        		return;
        	}
        	
        	if(dto.getTaskCategoryName() != null) {
        		tvTitle.setText(dto.getTaskCategoryName());
        	}
        	
        	if(dto.getContent() != null) {
        		tvContent.setText(dto.getContent());
        	}
        	
        	// Status values are compared with each enum's code; an unknown code clears the status
        	// view.
        	tvTime.setText("");
        	if(dto.getStatus() == PmTaskStatus.UNPROCESSED.getCode()) {//待处理
        		tvStatus.setText("\u5f85\u5904\u7406");
        		tvStatus.setBackgroundColor(mContext.getResources().getColor(R.color.sdk_color_020));
        		// Returning early skips the time, leaving the time empty.
        		if(dto.getUnprocessedTime() == null) {
        			return;
        		}
        		String time = sdf.format(dto.getUnprocessedTime());
        		tvTime.setText(time);
        	} else if(dto.getStatus() == PmTaskStatus.PROCESSING.getCode()) {//已派单 ： 派单时间
        		tvStatus.setText("\u5df2\u6d3e\u5355");
        		tvStatus.setBackgroundColor(mContext.getResources().getColor(R.color.sdk_color_033));
        		if(dto.getProcessingTime() == null) {
        			return;
        		}
        		String time = sdf.format(dto.getProcessingTime());
        		tvTime.setText(time);
        	} else if(dto.getStatus() == PmTaskStatus.REVISITED.getCode()) {//已完成 ： 回访时间
        		tvStatus.setText("\u5df2\u5b8c\u6210");
        		tvStatus.setBackgroundColor(mContext.getResources().getColor(R.color.sdk_color_014));
        		if(dto.getRevisitTime() == null) {
        			return;
        		}
        		String time = sdf.format(dto.getRevisitTime());
        		tvTime.setText(time);
        	} else if(dto.getStatus() == PmTaskStatus.PROCESSED.getCode()) {//已完成 ： 完成时间
        		tvStatus.setText("\u5df2\u5b8c\u6210");
        		tvStatus.setBackgroundColor(mContext.getResources().getColor(R.color.sdk_color_014));
        		if(dto.getProcessedTime() == null) {
        			return;
        		}
        		String time = sdf.format(dto.getProcessedTime());
        		tvTime.setText(time);
        	} else if(dto.getStatus() == PmTaskStatus.CLOSED.getCode()) {//已关闭 ： 关闭时间
        		tvStatus.setText("\u5df2\u5173\u95ed");
        		tvStatus.setBackgroundColor(mContext.getResources().getColor(R.color.sdk_color_007));
        		if(dto.getClosedTime() == null) {
        			return;
        		}
        		String time = sdf.format(dto.getClosedTime());
        		tvTime.setText(time);
        	} else {
        		// The transparent background is needed as well as the empty text, or a recycled
        		// row would keep the previous task's status colour.
        		tvStatus.setText("");
        		tvStatus.setBackgroundColor(Color.TRANSPARENT);
        	}
        }
        
    }

}
