/*
 * Lists conference rental bills and lets the user cancel one. Each row shows a status text, the
 * reserve time, the site, building and address, the booked dates with their AM/PM halves, and the
 * total price. Tapping a row's delete view opens a confirm dialog, and confirming sends a delete
 * request for that bill with the adapter as its callback. Each request gets an id from a counter,
 * and pendingDeletes maps that id to its bill until onRestComplete looks it up. When the response
 * reports 200, the bill is removed from the list and the rows are redrawn.
 */
package com.taltevo.android.vendor.modual.conference.adapter;

import android.content.Context;
import android.util.SparseArray;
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
import java.util.List;
import java.util.Locale;

import org.apache.commons.collections.CollectionUtils;

public class ConferenceOrderRecordAdapter extends BaseAdapter implements RestCallback{
    /**
     * The pattern gives month and day, then 24-hour time. These are static instances that every
     * bindView call shares.
     */
    private static final SimpleDateFormat MMDDHHMMFOMATTER = new SimpleDateFormat(
            "MM月dd日 HH:mm", Locale.CHINA);
    /**
     * Formats each rental rule date as year-month-day before its AM/PM text is added.
     */
    private static final SimpleDateFormat YYYYMMDDFORMATTER = new SimpleDateFormat(
            "yyyy-MM-dd", Locale.CHINA);
    /**
     * The constructor replaces this empty list with the caller's list reference, so a successful
     * delete also removes the bill from the caller's list.
     */
    private List<RentalBillDTO> rentalBills = new ArrayList<>();
    private Context context;

    /**
     * siteType is copied into every delete command this adapter builds.
     */
    private String siteType;
    /**
     * Holds the bills whose delete requests are in flight, keyed by request id. Entries are added
     * in cancelRentalBill and taken out in onRestComplete.
     */
    private final SparseArray<RentalBillDTO> pendingDeletes = new SparseArray<>();
    /**
     * Starts at 0 and goes up by one for each delete request, so ids within one adapter do not
     * repeat.
     */
    private int nextRequestId;
    public ConferenceOrderRecordAdapter(Context context, List<RentalBillDTO> rentalBills , String siteType) {
        this.context = context;
        this.rentalBills = rentalBills;
        this.siteType = siteType;
    }

    @Override
    public int getCount() {
        return rentalBills.size();
    }

    @Override
    public RentalBillDTO getItem(int i) {
        return rentalBills.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the item id.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // A layout is inflated only when there is no recycled view; a recycled view keeps its
        // holder in its tag.
        if(view == null) {
            view = LayoutInflater.from(context).inflate(Res.layout(context, "list_item_conference_order_record") , viewGroup, false);
        }
        ViewHolder holder = getHolder(view);
        RentalBillDTO rentalBillDTO = getItem(position);
        holder.bindView(rentalBillDTO , position);
        return view;
    }

    /**
     * position is the value tagged on the delete view at bind time. The command takes community,
     * owner and bill ids from that bill, but the owner type is always COMMUNITY.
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
        // A unique id is stored on the request so that onRestComplete can tell which bill this
        // deletion belongs to.
        int requestId = nextRequestId++;
        pendingDeletes.put(requestId, rentalBillDTO);
        request.setId(requestId);
        // The built call is registered with the request manager together with this adapter.
        RestRequestManager.addRequest(request.call(), this);
    }

    /**
     * Creates one holder per inflated view and caches it in the view's tag, so later binds skip
     * the findViewById lookups.
     */
    public ViewHolder getHolder(View view) {
        ViewHolder holder = (ViewHolder) view.getTag();
        if(holder == null) {
            holder = new ViewHolder(view);
            view.setTag(holder);
        }
        return holder;
    }

    /**
     * An inner class rather than a static one, so it can read the adapter's context and call
     * cancel on it.
     */
    class ViewHolder implements View.OnClickListener{
        TextView tvOrderStatus;
        TextView ivDeleteOrder;
        TextView tvOrderReserveTime;
        TextView tvSiteAddressName;
        TextView tvOrderReserveDate;
        TextView tvOrderTotalPrice;

        public ViewHolder(View view) {
            tvOrderStatus = (TextView) view.findViewById(Res.id(view.getContext(), "tv_order_status"));
            ivDeleteOrder = (TextView) view.findViewById(Res.id(view.getContext(), "iv_delete_order"));
            tvOrderReserveTime = (TextView) view.findViewById(Res.id(view.getContext(), "tv_order_reserve_time"));
            tvSiteAddressName = (TextView) view.findViewById(Res.id(view.getContext(), "tv_site_address_name"));
            tvOrderReserveDate = (TextView) view.findViewById(Res.id(view.getContext(), "tv_reserve_date"));
            tvOrderTotalPrice = (TextView) view.findViewById(Res.id(view.getContext(), "tv_order_total_price"));
        }


        public void bindView(RentalBillDTO rentalBillDTO , int position) {
            // The status is compared with the SiteBillStatus codes. A status outside these five
            // leaves the status text and the delete view as the last bind set them.
            int status = rentalBillDTO.getStatus().byteValue();
            // LOCKED, RESERVED, PAYINGFINAL and FAIL show the delete view and tag it with the
            // position. SUCCESS hides it, so a paid bill offers no cancel.
            if(status == SiteBillStatus.LOCKED.getCode()) {
                tvOrderStatus.setText(Res.string(context,"order_deposit_to_be_paid"));
                ivDeleteOrder.setVisibility(View.VISIBLE);
                ivDeleteOrder.setTag(position);
            } else if (status == SiteBillStatus.RESERVED.getCode()){
                tvOrderStatus.setText(Res.string(context,"order_deposit_paid"));
                ivDeleteOrder.setVisibility(View.VISIBLE);
                ivDeleteOrder.setTag(position);
            } else if(status == SiteBillStatus.SUCCESS.getCode()){
                tvOrderStatus.setText(Res.string(context,"order_paid"));
                ivDeleteOrder.setVisibility(View.GONE);
            } else if(status == SiteBillStatus.PAYINGFINAL.getCode()){
                tvOrderStatus.setText(Res.string(context,"order_to_be_paid"));
                ivDeleteOrder.setVisibility(View.VISIBLE);
                ivDeleteOrder.setTag(position);
            } else if(status == SiteBillStatus.FAIL.getCode()){
                tvOrderStatus.setText(Res.string(context,"order_canceled"));
                ivDeleteOrder.setVisibility(View.VISIBLE);
                ivDeleteOrder.setTag(position);
            }
            tvOrderReserveTime.setText(MMDDHHMMFOMATTER.format(rentalBillDTO.getReserveTime()));
            // The three parts are joined with no separator between them.
            tvSiteAddressName.setText(rentalBillDTO.getSiteName() + rentalBillDTO.getBuildingName() + rentalBillDTO.getAddress());
            // With no rental rules the date line is cleared, so a recycled view does not keep the
            // dates of its previous bill.
            if(CollectionUtils.isNotEmpty(rentalBillDTO.getRentalSiteRules())){
                // Two rules, the first AM and the second PM, give "date1" + AM text + "," +
                // "date2" + PM text; the last rule gets no trailing comma.
                StringBuffer time = new StringBuffer();
                List<RentalSiteRulesDTO> rentalSiteRulesDTOs = rentalBillDTO.getRentalSiteRules();
                int size = rentalSiteRulesDTOs.size();
                for (int i = 0; i < size; i++) {
                    RentalSiteRulesDTO rentalSiteRulesDTO = rentalSiteRulesDTOs.get(i);
                    time.append(YYYYMMDDFORMATTER.format(rentalSiteRulesDTO.getRuleDate()));
                    // Any amorpm value other than the AM code shows the PM text.
                    time.append(rentalSiteRulesDTO.getAmorpm().byteValue() == AmorpmFlag.AM.getCode() ?
                            context.getString(Res.string(context, "AM")) : context.getString(Res.string(context, "PM")));
                    if(i != size - 1) {
                        time.append(",");
                    }
                }
                tvOrderReserveDate.setText(time);
            } else {
                tvOrderReserveDate.setText("");
            }
            // "#.##" keeps at most two decimals and drops trailing zeros: 12.0 shows as "12" and
            // 12.5 as "12.5". The result fills the "price" string resource.
            DecimalFormat format = new DecimalFormat("#.##");
            tvOrderTotalPrice.setText(context.getString(Res.string(context, "price"), format.format(rentalBillDTO.getTotalPrice())));
            // The holder itself is the click listener, and it is set again on each bind.
            setListener();
        }

        private void setListener(){
            ivDeleteOrder.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Only the delete view has this listener; the id check uses the same resource lookup
            // as the constructor.
            if(v.getId() == Res.id(v.getContext(), "iv_delete_order")) {     //取消预订
                // The position comes from the tag set in bindView, so it belongs to the bill last
                // bound to this row.
                final int position = (int) v.getTag();
                ConfirmDialog dialog = new ConfirmDialog(context, Res.string(context, "dialog_cancel_order_title"),
                        Res.string(context, "dialog_cancel_order_msg"), new ConfirmDialog.OnConfirmClickedListener() {
                    @Override
                    public void onCancelClicked() {

                    }

                    @Override
                    public void onConfirmClicked() {
                        // Nothing is sent unless the user confirms; cancelling the dialog does
                        // nothing.
                        cancel(context , position);
                    }
                });
                dialog.show();
            }
        }
    }

    /**
     * Passes straight through to cancelRentalBill with the dialog's context and position.
     */
    private void cancel(Context context, int position){
        cancelRentalBill(context, position);
    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        // The entry is read and removed before the code is checked, so it is dropped on success or
        // failure alike.
        RentalBillDTO bill = pendingDeletes.get(request.getId());
        pendingDeletes.remove(request.getId());
        // Both a 200 code and a recorded bill are needed. Removal goes by the stored bill rather
        // than by a position, so earlier removals that shifted positions do not matter here.
        if(response.getErrorCode() == 200 && bill != null) {
            // The request id maps to the bill recorded in cancelRentalBill, so a successful
            // response takes that bill out of the backing list before the list is redrawn.
            rentalBills.remove(bill);
            notifyDataSetChanged();
        }
        return true;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errCode, String errDesc) {
        // On an error the bill stays in the list and its pendingDeletes entry is not removed.
        return false;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState restState) {

    }
}
