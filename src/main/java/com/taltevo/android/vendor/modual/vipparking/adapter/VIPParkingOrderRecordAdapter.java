/*
 * Binds a list of rental bills to list rows and lets the user cancel a bill from its row. getView
 * reuses recycled rows, and a ViewHolder cached in each row's tag binds the status, times, site
 * name and price. Tapping a row's delete view opens a confirmation dialog, and confirming it sends
 * a delete request. Each request gets an id that is recorded against its bill in pendingBills.
 * When a request succeeds, onRestComplete looks the bill up by that id, removes it from the list
 * and refreshes the rows.
 */
package com.taltevo.android.vendor.modual.vipparking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taltevo.android.rest.techpark.rental.DeleteRentalBillRequest;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.sdk.widget.dialog.ConfirmDialog;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.impl.RestRequestManager;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.techpark.rental.AmorpmFlag;
import com.taltevo.rest.techpark.rental.DeleteRentalBillCommand;
import com.taltevo.rest.techpark.rental.RentalBillDTO;
import com.taltevo.rest.techpark.rental.RentalOwnerType;
import com.taltevo.rest.techpark.rental.RentalSiteRulesDTO;
import com.taltevo.rest.techpark.rental.SiteBillStatus;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Locale;

import org.apache.commons.collections.CollectionUtils;

public class VIPParkingOrderRecordAdapter extends BaseAdapter implements RestCallback {

    private static final SimpleDateFormat MMDHHMMFOMATTER = new SimpleDateFormat("MM月d日 HH:mm", Locale.CHINA);
    private static final SimpleDateFormat YYYYMMDDFORMATTER = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    /**
     * The constructor replaces this empty default with the caller's list, stored by reference.
     * Removals after a successful cancel therefore change the caller's list as well.
     */
    private List<RentalBillDTO> rentalBills = new ArrayList<>();
    private Context context;
    private String siteType;
    /**
     * pendingBills maps each outgoing request id to the bill being cancelled. nextRequestId starts
     * at 0 and goes up by one for each cancel, so concurrent requests get distinct keys.
     */
    private final Map<Integer, RentalBillDTO> pendingBills = new HashMap<>();
    private int nextRequestId;

    public VIPParkingOrderRecordAdapter(Context context, List<RentalBillDTO> rentalBills, String siteType) {
        this.context = context;
        this.rentalBills = rentalBills;
        this.siteType = siteType;
    }

    @Override
    public int getCount() {
        return rentalBills.size();
    }

    @Override
    public RentalBillDTO getItem(int position) {
        return rentalBills.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item id, so ids shift whenever a bill is removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when there is no recycled view. Otherwise the recycled view
        // and its cached holder are rebound to the new position.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(Res.layout(parent.getContext(), "list_item_vip_parking_order_record"), parent, false);
        }

        ViewHolder holder = getHolder(convertView);

        RentalBillDTO rentalBillDTO = getItem(position);
        holder.bindView(rentalBillDTO, position);

        return convertView;
    }

    /**
     * 取消订单
     */
    private void cancelRentalBill(Context context, int position) {
        // The position is the one the clicked delete view stored in its tag when its row was last
        // bound.
        RentalBillDTO rentalBillDTO = rentalBills.get(position);

        DeleteRentalBillCommand cmd = new DeleteRentalBillCommand();
        cmd.setCommunityId(rentalBillDTO.getCommunityId());
        cmd.setOwnerId(rentalBillDTO.getOwnerId());
        cmd.setOwnerType(RentalOwnerType.COMMUNITY.getCode());
        cmd.setRentalBillId(rentalBillDTO.getRentalBillId());
        // The site type is whatever string the constructor received, not a fixed value.
        cmd.setSiteType(siteType);
        DeleteRentalBillRequest request = new DeleteRentalBillRequest(context, cmd);
        request.setRestCallback(this);
        // The request id maps to the bill being cancelled, so the right row is removed when the
        // response arrives.
        int requestId = nextRequestId++;
        pendingBills.put(requestId, rentalBillDTO);
        request.setId(requestId);
        // The request is sent through RestRequestManager, which receives this adapter along with
        // the call.
        RestRequestManager.addRequest(request.call(), this);
    }

    /**
     * The holder is cached in the row's tag, so the findViewById lookups run once per inflated
     * view, not on every bind.
     */
    public ViewHolder getHolder(View view) {
        ViewHolder holder = (ViewHolder) view.getTag();
        if (holder == null) {
            holder = new ViewHolder(view);
            view.setTag(holder);
        }
        return holder;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {

    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        // Only error code 200 changes the list, and other codes leave the rows as they were.
        if (response.getErrorCode() == 200) {
            // The bill recorded for this request is removed, wherever it now sits in the list.
            RentalBillDTO bill = pendingBills.remove(request.getId());
            if (bill != null) {
                // List.remove(Object) removes the first element equal to the recorded bill.
                // Removal therefore follows the bill itself even if positions have shifted since
                // the request was sent.
                rentalBills.remove(bill);
            }
            // This makes the list view query getCount and getView again, so the removed bill's row
            // disappears.
            notifyDataSetChanged();
        }
        return true;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errCode, String errDesc) {
        return false;
    }

    /**
     * Holds one row's views and also serves as the click listener for that row's delete view.
     */
    class ViewHolder implements View.OnClickListener {
        TextView tvOrderStatus;
        TextView ivDeleteOrder;
        TextView tvOrderReserveTime;
        TextView tvSiteAddressName;
        TextView tvStartEndTime;
        TextView tvOrderTotalPrice;

        public ViewHolder(View view) {
            tvOrderStatus = (TextView) view.findViewById(Res.id(view.getContext(), "tv_order_status"));
            ivDeleteOrder = (TextView) view.findViewById(Res.id(view.getContext(), "iv_delete_order"));
            tvOrderReserveTime = (TextView) view.findViewById(Res.id(view.getContext(), "tv_order_reserve_time"));
            tvSiteAddressName = (TextView) view.findViewById(Res.id(view.getContext(), "tv_site_address_name"));
            tvStartEndTime = (TextView) view.findViewById(Res.id(view.getContext(), "tv_start_end_time"));
            tvOrderTotalPrice = (TextView) view.findViewById(Res.id(view.getContext(), "tv_order_total_price"));

        }

        public void bindView(RentalBillDTO rentalBillDTO, int position) {

            byte status = rentalBillDTO.getStatus();
            // LOCKED, RESERVED, PAYINGFINAL and FAIL show the delete view and store the current
            // position in its tag for onClick to read. SUCCESS hides the delete view. A status
            // matching none of these leaves the label and the delete view as a recycled row last
            // set them.
            if (status == SiteBillStatus.LOCKED.getCode()) {
                //预约付款待支付
                tvOrderStatus.setText(Res.string(context, "order_deposit_to_be_paid"));
                ivDeleteOrder.setVisibility(View.VISIBLE);
                ivDeleteOrder.setTag(position);
            } else if (status == SiteBillStatus.RESERVED.getCode()) {
                //预约已支付
                tvOrderStatus.setText(Res.string(context, "order_deposit_paid"));
                ivDeleteOrder.setVisibility(View.VISIBLE);
                ivDeleteOrder.setTag(position);
            } else if (status == SiteBillStatus.SUCCESS.getCode()) {
                //已完成支付
                tvOrderStatus.setText(Res.string(context, "order_paid"));
                ivDeleteOrder.setVisibility(View.GONE);
            } else if (status == SiteBillStatus.PAYINGFINAL.getCode()) {
                //尾款支付冻结
                tvOrderStatus.setText(Res.string(context, "order_to_be_paid"));
                ivDeleteOrder.setVisibility(View.VISIBLE);
                ivDeleteOrder.setTag(position);
            } else if (status == SiteBillStatus.FAIL.getCode()) {
                //订单取消/支付失败
                tvOrderStatus.setText(Res.string(context, "order_canceled"));
                ivDeleteOrder.setVisibility(View.VISIBLE);
                ivDeleteOrder.setTag(position);
            }

            tvOrderReserveTime.setText(MMDHHMMFOMATTER.format(rentalBillDTO.getReserveTime()));

            tvSiteAddressName.setText(rentalBillDTO.getSiteName());

            if (CollectionUtils.isNotEmpty(rentalBillDTO.getRentalSiteRules())) {

                // The rule text is built the same way as on the detail screen: date plus AM or PM
                // label, joined by commas. If a row has no rules, the text is cleared, so a
                // recycled view does not keep the previous row's text.
                StringBuffer time = new StringBuffer();
                List<RentalSiteRulesDTO> rentalSiteRulesDTOs = rentalBillDTO.getRentalSiteRules();
                int size = rentalSiteRulesDTOs.size();
                for (int i = 0; i < size; i++) {
                    RentalSiteRulesDTO rentalSiteRulesDTO = rentalSiteRulesDTOs.get(i);
                    time.append(YYYYMMDDFORMATTER.format(rentalSiteRulesDTO.getRuleDate()));
                    time.append((rentalSiteRulesDTO.getAmorpm().byteValue() == AmorpmFlag.AM.getCode())
                            ? context.getString(Res.string(context, "AM")) : context.getString(Res.string(context, "PM")));
                    if (i != size - 1) {
                        time.append(",");
                    }
                }
                tvStartEndTime.setText(time);
            } else {
                tvStartEndTime.setText("");
            }

            // This is the same "#.##" pattern as on the detail screen, so a total of 30.0 shows as
            // 30.
            DecimalFormat format = new DecimalFormat("#.##");
            tvOrderTotalPrice.setText(context.getString(Res.string(context, "price"), format.format(rentalBillDTO.getTotalPrice())));

            // The holder re-registers itself as the delete view's listener on every bind.
            // Replacing a listener with the same one is harmless.
            setListener();
        }

        private void setListener() {
            ivDeleteOrder.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == Res.id(v.getContext(), "iv_delete_order")) {
                // The tag holds the position bound for this row. It is stored as final so the
                // dialog's anonymous listener can capture it.
                final int position = (int) v.getTag();
                ConfirmDialog confirmDialog = new ConfirmDialog(v.getContext(), Res.string(context, "dialog_cancel_order_title"), Res.string(context, "dialog_cancel_order_msg"), new ConfirmDialog.OnConfirmClickedListener() {
                    @Override
                    public void onCancelClicked() {

                    }

                    @Override
                    public void onConfirmClicked() {
                        // Only the confirm button sends the cancel request, and the dialog's
                        // cancel button does nothing.
                        cancel(context,position);
                    }
                });
                confirmDialog.show();
            }
        }
    }

    /**
     * Passes the confirmed position straight to cancelRentalBill.
     */
    private void cancel(Context context, int position) {
        cancelRentalBill(context, position);
    }
}
