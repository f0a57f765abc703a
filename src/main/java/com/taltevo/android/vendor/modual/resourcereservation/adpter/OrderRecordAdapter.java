/*
 * Shows a list of rental bills in a RecyclerView, one row per bill. onCreateViewHolder inflates a
 * row, and its ViewHolder looks up the row's views once. onBindViewHolder passes the bill at that
 * position to bindData, which fills in the reserve time, a status badge, the site name, the use
 * detail, an optional count and the price. Rows are reused, so bindData sets the visibility of the
 * badge and of the count row on every path. The date and number formats are static, so every
 * adapter instance shares them.
 */
package com.taltevo.android.vendor.modual.resourcereservation.adpter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.tools.DateUtils;
import com.taltevo.rest.rentalv2.RentalBillDTO;
import com.taltevo.rest.rentalv2.SiteBillStatus;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class OrderRecordAdapter extends RecyclerView.Adapter<OrderRecordAdapter.ViewHolder> {

    private Context mContext;
    private List<RentalBillDTO> rentalBills;
    /**
     * Formats the reserve time as month, day, hour and minute, with a double space before the
     * hour; for example, 5 March at 09:07 becomes "3月05日  9:07".
     */
    private static final SimpleDateFormat MDDHMM_FORMAT = new SimpleDateFormat("M月dd日  H:mm", Locale.CHINA);
    /**
     * Drops trailing zeros and keeps at most two decimals: 30.0 gives "30", 12.5 gives "12.5" and
     * 2.456 gives "2.46".
     */
    private static final DecimalFormat DECIMAL_FORMAT = new DecimalFormat("#.##");

    /**
     * The list is kept exactly as the caller passed it, and a null list gives zero rows through
     * getItemCount.
     */
    public OrderRecordAdapter(Context context, List<RentalBillDTO> rentalBills) {
        this.mContext = context;
        this.rentalBills = rentalBills;
    }

    @Override
    public OrderRecordAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_order_record,
                parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(OrderRecordAdapter.ViewHolder holder, int position) {
        // Positions only run below getItemCount, so this line is never reached when the list is
        // null.
        holder.bindData(rentalBills.get(position));
    }

    @Override
    public int getItemCount() {
        return rentalBills != null ? rentalBills.size() : 0;
    }

    /**
     * The class is not static, so bindData can read the outer adapter's mContext for its colours
     * and strings.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tvReserveTime;
        public TextView tvStatus;
        public TextView tvResourceName;
        public TextView tvInfo;
        public TextView tvUseDetail;
        public LinearLayout reserveNumContainer;
        public TextView tvReserveNum;
        public TextView tvOrderPrice;

        public ViewHolder(View itemView) {
            super(itemView);
            tvReserveTime = (TextView) itemView.findViewById(R.id.tv_reserve_time);
            tvStatus = (TextView) itemView.findViewById(R.id.tv_status);
            tvResourceName = (TextView) itemView.findViewById(R.id.tv_resource_name);
            tvInfo = (TextView) itemView.findViewById(R.id.tv_info);
            tvUseDetail = (TextView) itemView.findViewById(R.id.tv_use_info);
            reserveNumContainer = (LinearLayout) itemView.findViewById(R.id.container_reserve_num);
            tvReserveNum = (TextView) itemView.findViewById(R.id.tv_reserve_num);
            tvOrderPrice = (TextView) itemView.findViewById(R.id.tv_order_price);
        }

        public void bindData(RentalBillDTO data) {

            if (data.getReserveTime() != null) {
                tvReserveTime.setText(MDDHMM_FORMAT.format(data.getReserveTime()));
            }

            // Each finished or refund status shows white text on its own background colour.
            // PAYINGFINAL may show a deadline instead, and any other status hides the badge.
            switch (SiteBillStatus.fromCode(data.getStatus())) {
                case COMPLETE:
                    tvStatus.setVisibility(View.VISIBLE);
                    tvStatus.setTextColor(ContextCompat.getColor(mContext, R.color.sdk_color_white));
                    tvStatus.setBackgroundColor(ContextCompat.getColor(mContext, R.color.bg_coupon_10_green_dark));
                    tvStatus.setText(R.string.order_completed);
                    break;
                case REFUNDING:
                    tvStatus.setVisibility(View.VISIBLE);
                    tvStatus.setTextColor(ContextCompat.getColor(mContext, R.color.sdk_color_white));
                    tvStatus.setBackgroundColor(ContextCompat.getColor(mContext, R.color.bg_coupon_2_red));
                    tvStatus.setText(R.string.order_refunding);
                    break;
                case REFUNDED:
                    tvStatus.setVisibility(View.VISIBLE);
                    tvStatus.setTextColor(ContextCompat.getColor(mContext, R.color.sdk_color_white));
                    tvStatus.setBackgroundColor(ContextCompat.getColor(mContext, R.color.bg_coupon_10_green_dark));
                    tvStatus.setText(R.string.order_refunded);
                    break;
                case PAYINGFINAL:
                    // An unpaid order with a cancel deadline shows orange text on a clear
                    // background, with the deadline as hours and minutes. new Date reads the
                    // deadline as epoch milliseconds. Without a deadline the badge is hidden.
                    if (data.getUnpayCancelTime() != null) {
                        tvStatus.setVisibility(View.VISIBLE);
                        tvStatus.setTextColor(ContextCompat.getColor(mContext, R.color.sdk_color_orange));
                        tvStatus.setBackgroundColor(ContextCompat.getColor(mContext, android.R.color.transparent));
                        // Free orders only need confirmation, others need payment before the deadline
                        if (data.getTotalPrice() == null || data.getTotalPrice().doubleValue() == 0D) {
                            tvStatus.setText(mContext.getString(R.string.order_to_be_confirm_with_deadline,
                                    DateUtils.changeDate2StringHourMinutes(new Date(data.getUnpayCancelTime()))));
                        } else {
                            tvStatus.setText(mContext.getString(R.string.order_to_be_paid_with_deadline,
                                    DateUtils.changeDate2StringHourMinutes(new Date(data.getUnpayCancelTime()))));
                        }
                    } else {
                        tvStatus.setVisibility(View.GONE);
                    }
                    break;
                default:
                    tvStatus.setVisibility(View.GONE);
                    break;
            }

            tvResourceName.setText(data.getSiteName());
            tvUseDetail.setText(data.getUseDetail());
            // A rental count switches the label to use time and shows the count, for example 2.0
            // as "2". Without a count the label is use info and the count row is hidden.
            if (data.getRentalCount() != null) {
                tvInfo.setText(R.string.resource_reservation_use_time);
                reserveNumContainer.setVisibility(View.VISIBLE);
                tvReserveNum.setText(DECIMAL_FORMAT.format(data.getRentalCount()));
            } else {
                tvInfo.setText(R.string.resource_reservation_use_info);
                reserveNumContainer.setVisibility(View.GONE);
            }

            // Unlike the reserve time, a null price clears the recycled price text.
            if (data.getTotalPrice() != null) {
                // For a price of 15.50, the reserve_price string receives "15.5".
                tvOrderPrice.setText(mContext.getString(R.string.reserve_price, DECIMAL_FORMAT.format(data.getTotalPrice())));
            } else {
                tvOrderPrice.setText("");
            }
        }
    }
}
