/*
 * Shows door-authorization records (DoorAuthDTO) as list rows with the door name, the person
 * authorized, a cancelled label and the start date. It follows the view-holder pattern: getView
 * inflates ac_item_authorizerecord only when no view is recycled, getHolder caches the Holder in
 * the view tag, and bindView writes the fields. The list is held by reference, so changes to it
 * show only after notifyDataSetChanged.
 */
package com.taltevo.android.plugin.accesscontrol.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.rest.aclink.DoorAuthDTO;

import java.util.Calendar;
import java.util.List;

public class AuthorizerecordAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater mInflater;
    private List<DoorAuthDTO> dataList;

    public AuthorizerecordAdapter(Context context, List<DoorAuthDTO> dataList){
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.dataList = dataList;
    }


    @Override
    public int getCount() {
        return dataList==null ? 0 : dataList.size();
    }

    public DoorAuthDTO getDoorAuth(int position){
        return dataList==null ? null : dataList.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getDoorAuth(position);
    }

    @Override
    public long getItemId(int position) {
       DoorAuthDTO doorAuth = getDoorAuth(position);
        // The id is boxed; a missing record and a null id both map to 0, which avoids unboxing a
        // null.
        return doorAuth==null ? 0 : doorAuth.getId()==null ? 0 : doorAuth.getId();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = mInflater.inflate(R.layout.ac_item_authorizerecord, parent, false);
        }
        DoorAuthDTO dto = getDoorAuth(position);
        Holder holder = getHolder(view);
        holder.bindView(dto);
        return view;
    }

    public Holder getHolder(View view) {
        Holder holder = (Holder) view.getTag();
        if (holder == null) {
            holder = new Holder(view);
            view.setTag(holder);
        }
        return holder;
    }

    private class Holder {
        TextView tvKeyname, tvAuthorizeman, tvTime, tvStatus;

        public Holder(View view) {
            tvKeyname = (TextView) view.findViewById(R.id.tv_keyname);
            tvAuthorizeman = (TextView) view.findViewById(R.id.tv_authorizereman);
            tvTime = (TextView) view.findViewById(R.id.tv_time);
            tvStatus = (TextView) view.findViewById(R.id.tv_status);
        }

        public void bindView(DoorAuthDTO dto) {
            // With a null record nothing is written, so the row keeps whatever a recycled view
            // last showed.
            if (dto == null) return;

            // Each label keeps its fixed prefix; a null door name or nickname is replaced by
            // blanks so the old text is overwritten.
            tvKeyname.setText("授权门禁："+(dto.getDoorName()==null?"  ":dto.getDoorName()));
            tvAuthorizeman.setText("授权给："+(dto.getNickname()==null?" ":dto.getNickname()));
            // Status 0 marks the authorization as cancelled; every other status shows a blank.
            tvStatus.setText(dto.getStatus() == 0 ? "已取消" : " ");
            // A zero start time means no date is shown.
            if(0 == dto.getValidFromMs()){
            	// no start time set; the time text is blanked
            	tvTime.setText(" ");
            }
            else{
            	// Formats the start time in the device's default time zone as year-month-day with
            	// no zero padding; Calendar months start at 0, so month index 2 with day 5 prints
            	// as year-3-5.
            	Calendar c = Calendar.getInstance();
            	c.setTimeInMillis(dto.getValidFromMs());
				String time = c.get(Calendar.YEAR) + "-"
						+ (c.get(Calendar.MONTH) + 1) + "-"
						+ c.get(Calendar.DAY_OF_MONTH);
            	tvTime.setText(time == null ? " " : time);
            }
            	
        }
    }
}
