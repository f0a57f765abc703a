/*
 * Binds a list of recharge records to rows showing plate number, a coloured status, amount with
 * month count, and the recharge time. getView reuses a recycled row when the list hands one back.
 * getHolder caches the looked-up TextViews in the row's tag, so each row runs findViewById only
 * when it is first bound. ViewHolder.bindView then writes one record into those views, and the
 * static date format is shared by every row.
 */
package com.taltevo.android.vendor.modual.park.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taltevo.android.sdk.widget.Res;
import com.taltevo.rest.techpark.park.RechargeRecordDTO;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class RechargeRecordAdapter extends BaseAdapter {
    private List<RechargeRecordDTO> rechargeRecordDTOs;

    public RechargeRecordAdapter(List<RechargeRecordDTO> rechargeRecordDTOs){
        this.rechargeRecordDTOs = rechargeRecordDTOs;
    }

    @Override
    public int getCount() {
        return rechargeRecordDTOs.size();
    }

    @Override
    public RechargeRecordDTO getItem(int position) {
        return rechargeRecordDTOs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when the list has no recycled row to hand back; otherwise the old row is
        // rebound below.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(Res.layout(parent.getContext(), "list_item_recharge_record"), parent, false);
        }

        ViewHolder holder = getHolder(convertView);
        RechargeRecordDTO rechargeRecordDTO = getItem(position);
        holder.bindView(parent.getContext(), rechargeRecordDTO);
        return convertView;
    }

    /**
     * A freshly inflated row has no tag yet, so the first call builds a holder and stores it.
     * Later calls on the same row return that stored holder.
     */
    private ViewHolder getHolder(View convertView) {
        ViewHolder holder = (ViewHolder)convertView.getTag();
        if (holder == null) {

            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }

        return holder;
    }

    /**
     * Holds the four TextViews of one row, found once by resource name in the constructor.
     */
    static class ViewHolder {
        TextView tvPlateNumber;
        TextView tvRechargeStatus;
        TextView tvAmountValidityPeriod;
        TextView tvRechargeTime;

        public ViewHolder(View view) {
            this.tvPlateNumber = (TextView) view.findViewById(Res.id(view.getContext(), "tv_plate_number"));
            this.tvRechargeStatus = (TextView) view.findViewById(Res.id(view.getContext(), "tv_recharge_status"));
            this.tvAmountValidityPeriod = (TextView) view.findViewById(Res.id(view.getContext(), "tv_amount_validity_period"));
            this.tvRechargeTime = (TextView) view.findViewById(Res.id(view.getContext(), "tv_recharge_time"));
        }

        public void bindView(Context context, RechargeRecordDTO rechargeRecordDTO) {
            this.tvPlateNumber.setText(rechargeRecordDTO.getPlateNumber());

            // Status codes 0 to 3 map to failure, handling, updating and success text. The first
            // three are drawn in orange and success in black.
            switch (rechargeRecordDTO.getRechargeStatus()){
                case 0:
                    this.tvRechargeStatus.setText(Res.string(context, "recharge_failure"));
                    this.tvRechargeStatus.setTextColor(ContextCompat.getColor(context, Res.color(context, "sdk_text_color_orange")));
                    break;
                case 1:
                    this.tvRechargeStatus.setText(Res.string(context, "handling"));
                    this.tvRechargeStatus.setTextColor(ContextCompat.getColor(context, Res.color(context, "sdk_text_color_orange")));
                    break;
                case 2:
                    this.tvRechargeStatus.setText(Res.string(context, "data_updating"));
                    this.tvRechargeStatus.setTextColor(ContextCompat.getColor(context, Res.color(context, "sdk_text_color_orange")));
                    break;
                case 3:
                    this.tvRechargeStatus.setText(Res.string(context, "recharge_success"));
                    this.tvRechargeStatus.setTextColor(ContextCompat.getColor(context, Res.color(context, "sdk_text_color_black")));
                    break;
                // Any other code writes nothing, so a recycled row keeps the status text and
                // colour it last showed.
                default:
                    break;
            }

            DecimalFormat df = new DecimalFormat("#.##");
            // The string resource is a format taking two arguments: the amount trimmed by #.##
            // (50.0 becomes "50") and the month count.
            this.tvAmountValidityPeriod.setText(context.getString(Res.string(context, "recharge_price_of_month"), df.format(rechargeRecordDTO.getRechargeAmount()), rechargeRecordDTO.getRechargeMonth()));

            this.tvRechargeTime.setText(sdf.format(rechargeRecordDTO.getRechargeTime()));
        }
    }

    /**
     * Shared by all rows through the static holder; prints the full date plus 24-hour time with
     * seconds.
     */
    private static final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
}
