/*
 * Feeds a list view with parking-card requests, one row per request, showing its plate number,
 * creation time and a status label, plus a queue count while the request is queueing. getView
 * inflates a row only when no recycled row is passed in. getHolder then attaches a ViewHolder to
 * the row's tag, or reuses the one already there, so the four TextView lookups happen once per row
 * view. bindView writes the request's fields into those views. The constructor keeps the caller's
 * list reference, and getCount and getItem read that list on every call.
 */
package com.taltevo.android.vendor.modual.park.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.rest.parking.ParkingCardRequestDTO;
import com.taltevo.rest.parking.ParkingCardRequestStatus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ScheduleAdapter extends BaseAdapter {
    /**
     * Shared by every row; it formats times as year-month-day followed by 24-hour hour:minute,
     * with the locale fixed so the output does not follow the device locale.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
    private List<ParkingCardRequestDTO> parkingCardRequestDTOs = new ArrayList<>();

    /**
     * The list is stored as given, not copied, so later changes to it are seen by the next
     * getCount and getView calls; a null list makes getCount throw.
     */
    public ScheduleAdapter(List<ParkingCardRequestDTO> parkingCardRequestDTOs) {
        this.parkingCardRequestDTOs = parkingCardRequestDTOs;
    }

    @Override
    public int getCount() {
        return parkingCardRequestDTOs.size();
    }

    @Override
    public ParkingCardRequestDTO getItem(int position) {
        return parkingCardRequestDTOs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so a request's id changes if items before it are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Passing the parent gives the row its layout params, and false leaves attaching the
            // row to the list view.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_schedule, parent, false);
        }

        ViewHolder holder = getHolder(convertView);
        ParkingCardRequestDTO requestDTO = getItem(position);
        holder.bindView(requestDTO);
        return convertView;
    }

    private ViewHolder getHolder(View convertView) {
        // The tag caches the holder, so a recycled row skips the findViewById calls.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        return holder;
    }

    static class ViewHolder {
        TextView tvCarNo;
        TextView tvDate;
        TextView tvStatus;
        TextView tvNumber;

        private ViewHolder(View v) {
            tvCarNo = (TextView) v.findViewById(R.id.tv_car_no);
            tvDate = (TextView) v.findViewById(R.id.tv_date);
            tvStatus = (TextView) v.findViewById(R.id.tv_status);
            tvNumber = (TextView) v.findViewById(R.id.tv_number);
        }

        public void bindView(ParkingCardRequestDTO requestDTO) {
            if (!TextUtils.isEmpty(requestDTO.getPlateNumber())) tvCarNo.setText(requestDTO.getPlateNumber());
            if (requestDTO.getCreateTime() != null) tvDate.setText(DATE_FORMAT.format(requestDTO.getCreateTime()));
            // A missing status code, or one that fromCode returns null for, leaves the status and
            // queue views as they were.
            if (requestDTO.getStatus() == null) return;
            ParkingCardRequestStatus status = ParkingCardRequestStatus.fromCode(requestDTO.getStatus());
            if (status == null) return;
            // Statuses not listed here also leave both views unchanged.
            switch (status) {
                case QUEUEING:
                    tvStatus.setText(R.string.queueing_status);
                    // Only the queueing state shows the queue count, and a missing ranking is
                    // shown as 0.
                    tvNumber.setText("当前排队：" + ((requestDTO.getRanking() == null) ? 0 : requestDTO.getRanking()));
                    tvNumber.setVisibility(View.VISIBLE);
                    break;
                case PROCESSING:
                    tvStatus.setText("待办理");
                    tvNumber.setVisibility(View.GONE);
                    break;
                case SUCCEED:
                    tvStatus.setText("办理成功");
                    tvNumber.setVisibility(View.GONE);
                    break;
                case OPENED:
                    tvStatus.setText("已开通");
                    tvNumber.setVisibility(View.GONE);
                    break;
                case INACTIVE:
                    tvStatus.setText("已取消");
                    tvNumber.setVisibility(View.GONE);
                    break;
                case AUDITING:
                    tvStatus.setText("待审核");
                    tvNumber.setVisibility(View.GONE);
                    break;
            }

        }
    }

}
