/*
 * Binds a list of enterprise apply-entry records to rows of a list widget. getView inflates a new
 * row or reuses a recycled one, caches its five TextViews in a ViewHolder kept in the view's tag,
 * and fills them from the entry at that position. Each row shows the building plus apartment name,
 * a status label, the enterprise name, the contact phone and the creation time, with fallback text
 * when a field is empty or null.
 */
package com.taltevo.android.vendor.modual.enterprisesettled.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.rest.techpark.expansion.ApplyEntryStatus;
import com.taltevo.rest.techpark.expansion.EnterpriseApplyEntryDTO;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ShowingsRecordAdapter extends BaseAdapter {
    /**
     * Replaced by the constructor's list, which is kept by reference, so the caller's later
     * changes show after notifyDataSetChanged.
     */
    private List<EnterpriseApplyEntryDTO> enterpriseApplyEntryDTOs = new ArrayList<>();

    /**
     * Shared by every row; formats the creation time as a date plus a 24-hour clock, to the
     * minute.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);

    public ShowingsRecordAdapter(List<EnterpriseApplyEntryDTO> enterpriseApplyEntryDTOs){
        this.enterpriseApplyEntryDTOs = enterpriseApplyEntryDTOs;
    }
    @Override
    public int getCount() {
        return enterpriseApplyEntryDTOs.size();
    }

    /**
     * The position must be in the range 0 to getCount()-1; otherwise the list lookup throws.
     */
    public EnterpriseApplyEntryDTO getApplyEntry(int position){
        return enterpriseApplyEntryDTOs.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getApplyEntry(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever entries are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A null convertView means no recycled row is available. The row is inflated with
        // attachToRoot false because the list attaches it itself.
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            view = inflater.inflate(R.layout.list_item_showings_record, parent, false);
        }
        // A freshly inflated row has no tag yet, so the first call builds the holder, and recycled
        // rows reuse it.
        ViewHolder holder = getHolder(view);
        EnterpriseApplyEntryDTO enterpriseApplyEntryDTO = getApplyEntry(position);
        holder.name.setText(enterpriseApplyEntryDTO.getBuildingName() + enterpriseApplyEntryDTO.getApartmentName());
        if(enterpriseApplyEntryDTO.getStatus() == null){
        }else {
            // PROCESSING shows the pending label, while RESIDED_IN and INVALID both show the same
            // handled label.
            switch (ApplyEntryStatus.fromType(enterpriseApplyEntryDTO.getStatus())) {
                case PROCESSING:
                    holder.status.setText("待处理");
                    break;
                case RESIDED_IN:
                    holder.status.setText("已处理");
                    break;
                case INVALID:
                    holder.status.setText("已处理");
                    break;
            }
        }
        // TextUtils.isEmpty treats null and the empty string alike, so both fall back to the none
        // text.
        if(!TextUtils.isEmpty(enterpriseApplyEntryDTO.getEnterpriseName())){
            holder.area.setText("企业：" + enterpriseApplyEntryDTO.getEnterpriseName());
        }else{
            holder.area.setText("企业：无");
        }
        if(!TextUtils.isEmpty(enterpriseApplyEntryDTO.getApplyContact())){
            holder.phone.setText("电话：" + enterpriseApplyEntryDTO.getApplyContact());
        }else{
            holder.phone.setText("电话：无");
        }
        if(enterpriseApplyEntryDTO.getCreateTime() != null){
            holder.time.setText(format.format(enterpriseApplyEntryDTO.getCreateTime()));
        }else{
            holder.time.setText("无");
        }
        return view;
    }

    private ViewHolder getHolder(View view){
        // The tag is expected to be null or a ViewHolder; any other tag object would fail this
        // cast.
        ViewHolder holder = (ViewHolder)view.getTag();
        if(holder == null){
            holder = new ViewHolder(view);
            view.setTag(holder);
        }
        return holder;
    }

    /**
     * Keeps the row's view lookups so that findViewById runs once per inflated row rather than on
     * every bind.
     */
    static class ViewHolder{
        private TextView name;
        private TextView status;
        private TextView area;
        private TextView phone;
        private TextView time;
        public ViewHolder(View view){
            name = (TextView)view.findViewById(R.id.name);
            status = (TextView)view.findViewById(R.id.status);
            area = (TextView)view.findViewById(R.id.area);
            phone = (TextView)view.findViewById(R.id.phone);
            time = (TextView)view.findViewById(R.id.time);
        }
    }
}
