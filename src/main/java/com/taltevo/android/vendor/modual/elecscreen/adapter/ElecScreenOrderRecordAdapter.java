/*
 * Shows rental bills in a list: each row gives a status text, the reserve time, the site name, the
 * dates of its booked rules and the total price. For most statuses the row also shows a delete
 * view. After a confirmation dialog, that view sends a DeleteRentalBillRequest, and this adapter
 * is the request's callback. pendingBills pairs each request in flight with its bill, so a
 * successful response removes exactly that bill and refreshes the list. The constructor keeps the
 * caller's list object itself, so removals here also change the caller's list.
 */
package com.taltevo.android.vendor.modual.elecscreen.adapter;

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

public class ElecScreenOrderRecordAdapter extends BaseAdapter implements RestCallback {


    /**
     * These formatters are shared by every row. For example, March 5 at 9:30 becomes "03月5日
     * 09:30", and the second one gives dates such as "2023-03-05".
     */
    private static final SimpleDateFormat MMDHHMMFOMATTER = new SimpleDateFormat("MM月d日 HH:mm", Locale.CHINA);
    private static final SimpleDateFormat YYYYMMDDFORMATTER = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

    private Context context;
    /**
     * The empty initial list is replaced by the constructor argument.
     */
    private List<RentalBillDTO> rentalBills = new ArrayList<>();
    private String siteType;
    /**
     * An entry is added when a cancel request is sent and removed when either onRestComplete or
     * onRestError arrives.
     */
    private Map<RestRequestBase, RentalBillDTO> pendingBills = new HashMap<>();

    public ElecScreenOrderRecordAdapter(Context context, List<RentalBillDTO> rentalBills, String siteType){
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
        // The id is just the position, so the ids shift after a bill is removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is; its ViewHolder is kept in the view's tag by getHolder.
        if(convertView == null)
            convertView = LayoutInflater.from(context).inflate(Res.layout(parent.getContext(), "list_item_elec_screen_order_record"), parent, false);
        ViewHolder holder = getHolder(convertView);
        RentalBillDTO rentalBillDTO = getItem(position);
        holder.bindView(rentalBillDTO, position);
        return convertView;
    }

    /**
     * Builds the delete command from the bill's community, owner and bill id plus the adapter's
     * siteType. The owner type is always the COMMUNITY code.
     */
    private void cancelRentalBill(Context context, int position){
        RentalBillDTO rentalBillDTO = rentalBills.get(position);
        DeleteRentalBillCommand cmd = new DeleteRentalBillCommand();
        cmd.setCommunityId(rentalBillDTO.getCommunityId());
        cmd.setOwnerId(rentalBillDTO.getOwnerId());
        cmd.setOwnerType(RentalOwnerType.COMMUNITY.getCode());
        cmd.setRentalBillId(rentalBillDTO.getRentalBillId());
        cmd.setSiteType(siteType);
        DeleteRentalBillRequest request = new DeleteRentalBillRequest(context, cmd);
        request.setRestCallback(this);
        // The row's position travels as the request id; the bill itself is kept per request so
        // that onRestComplete removes the bill that was cancelled.
        request.setId(position);
        pendingBills.put(request, rentalBillDTO);
        // The response arrives later in onRestComplete or onRestError, where the pendingBills
        // entry is taken out again.
        RestRequestManager.addRequest(request.call(), this);
    }


    /**
     * Holds the row's views and handles clicks on the delete view. One holder exists per row view
     * and is rebound each time the view is reused.
     */
    class ViewHolder implements View.OnClickListener{

        TextView tvOrderStatus;
        TextView ivDeleteOrder;
        TextView tvOrderReserveTime;
        TextView tvSiteAddressName;
        TextView tvOrderReserveDate;
        TextView tvOrderTotalPrice;

        public ViewHolder(View view){
            tvOrderStatus = (TextView)view.findViewById(Res.id(view.getContext(), "tv_order_status"));
            ivDeleteOrder = (TextView)view.findViewById(Res.id(view.getContext(), "iv_delete_order"));
            tvOrderReserveTime = (TextView)view.findViewById(Res.id(view.getContext(), "tv_order_reserve_time"));
            tvSiteAddressName = (TextView) view.findViewById(Res.id(view.getContext(), "tv_site_address_name"));
            tvOrderReserveDate = (TextView) view.findViewById(Res.id(view.getContext(), "tv_reserve_date"));
            tvOrderTotalPrice = (TextView) view.findViewById(Res.id(view.getContext(), "tv_order_total_price"));
        }

        public void bindView(RentalBillDTO rentalBillDTO, int position){
            // LOCKED, RESERVED, PAYINGFINAL and FAIL show the delete view and tag it with the row
            // position; SUCCESS hides it. Any other status leaves the status text and delete
            // visibility as the reused view last had them.
            int status = rentalBillDTO.getStatus();

            if (status == SiteBillStatus.LOCKED.getCode()) {
                tvOrderStatus.setText(Res.string(context, "order_deposit_to_be_paid"));
                ivDeleteOrder.setVisibility(View.VISIBLE);
                // onClick reads this tag to know which row to cancel.
                ivDeleteOrder.setTag(position);
            } else if (status == SiteBillStatus.RESERVED.getCode()) {
                tvOrderStatus.setText(Res.string(context, "order_deposit_paid"));
                ivDeleteOrder.setVisibility(View.VISIBLE);
                ivDeleteOrder.setTag(position);
            } else if (status == SiteBillStatus.SUCCESS.getCode()) {
                tvOrderStatus.setText(Res.string(context, "order_paid"));
                ivDeleteOrder.setVisibility(View.GONE);
            } else if (status == SiteBillStatus.PAYINGFINAL.getCode()) {
                tvOrderStatus.setText(Res.string(context, "order_to_be_paid"));
                ivDeleteOrder.setVisibility(View.VISIBLE);
                ivDeleteOrder.setTag(position);
            } else if (status == SiteBillStatus.FAIL.getCode()) {
                tvOrderStatus.setText(Res.string(context, "order_canceled"));
                ivDeleteOrder.setVisibility(View.VISIBLE);
                ivDeleteOrder.setTag(position);
            }
            tvOrderReserveTime.setText(MMDHHMMFOMATTER.format(rentalBillDTO.getReserveTime()));

            tvSiteAddressName.setText(rentalBillDTO.getSiteName());

            //一个订单里的预定时间
            if(CollectionUtils.isNotEmpty(rentalBillDTO.getRentalSiteRules())){
                // Joins the rule dates with commas. For example, two rules give
                // "2023-03-05,2023-03-06", and the last index gets no trailing comma.
                StringBuffer time = new StringBuffer();
                List<RentalSiteRulesDTO> rentalSiteRulesDTOs = rentalBillDTO.getRentalSiteRules();
                int size = rentalSiteRulesDTOs.size();
                for(int i = 0; i < size; i++){
                    RentalSiteRulesDTO rentalSiteRulesDTO = rentalSiteRulesDTOs.get(i);
                    time.append(YYYYMMDDFORMATTER.format(rentalSiteRulesDTO.getRuleDate()));
                    if(i != size -1)
                        time.append(",");
                }
                tvOrderReserveDate.setText(time);
            } else {
                // Clears text a reused row may still show from another bill.
                tvOrderReserveDate.setText("");
            }

            // "#.##" keeps at most two decimals and drops trailing zeros. For example, 12.5 shows
            // "12.5", 30.0 shows "30" and 9.999 rounds to "10". The result is passed as the
            // argument of the "price" format string.
            DecimalFormat format = new DecimalFormat("#.##");
            tvOrderTotalPrice.setText(context.getString(Res.string(context, "price"), format.format(rentalBillDTO.getTotalPrice())));
            setListener();

        }

        private void setListener(){
            ivDeleteOrder.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if(v.getId() == Res.id(v.getContext(), "iv_delete_order")) {

                // This is the position tagged during the latest bindView of this row, so it
                // matches the bill currently shown.
                final int position = (Integer)v.getTag();
                new ConfirmDialog(v.getContext(), Res.string(context, "dialog_cancel_order_title"), Res.string(context, "dialog_cancel_order_msg"), new ConfirmDialog.OnConfirmClickedListener() {
                    @Override
                    public void onCancelClicked() {

                    }

                    @Override
                    public void onConfirmClicked() {
                        // The cancel request is sent only when the dialog is confirmed; cancelling
                        // the dialog does nothing.
                        ElecScreenOrderRecordAdapter.this.cancel(context, position);
                    }
                }).show();
            }
        }


    }

    /**
     * Creates a holder only the first time a view is seen and stores it in the view's tag for
     * reuse.
     */
    public ViewHolder getHolder(View view) {
        ViewHolder holder = (ViewHolder) view.getTag();
        if(holder == null){
            holder = new ViewHolder(view);
            view.setTag(holder);
        }
        return holder;
    }

    private void cancel(Context context, int position){
        cancelRentalBill(context, position);
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {

    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {

        // The mapping is taken out before the error code is checked, so it does not stay in the
        // map whatever the outcome.
        RentalBillDTO bill = pendingBills.remove(request);
        // Only error code 200 counts as success. Any other code leaves the list unchanged.
        if((response.getErrorCode()) == 200) {
            // The bill stored for this request in cancelRentalBill is removed, whatever its
            // current position in the list.
            if (bill != null)
                rentalBills.remove(bill);
            notifyDataSetChanged();
        }
        return true;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errorCode, String message) {
        // A failed request leaves the list unchanged; only its pending entry is dropped.
        pendingBills.remove(request);
        return false;
    }
}
