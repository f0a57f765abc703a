/*
 * Backs the reservation record list, turning each RentalBillDTO into a row whose layout depends on
 * the bill's status. Rows in the active layout carry a cancel container. A tap there opens a
 * confirm dialog, and confirming sends a cancel-rental-bill request whose id is the row position.
 * When that response has error code 200, the callback marks the bill FAIL and refreshes the list,
 * so the row switches to the cancelled layout. Each row caches its text views in a ViewHolder
 * stored as the row view's tag, and bindView fills them with the owner name, dates and status
 * text.
 */
package com.taltevo.android.vendor.modual.servicereservation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltevo.android.rest.techpark.rental.CancelRentalBillRequest;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.sdk.widget.dialog.ConfirmDialog;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.impl.RestRequestManager;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.techpark.rental.CancelRentalBillCommand;
import com.taltevo.rest.techpark.rental.RentalBillDTO;
import com.taltevo.rest.techpark.rental.SiteBillStatus;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class AppointmentRecordAdapter extends BaseAdapter implements RestCallback {

    
    /**
     * This is the list given by the activity that built the adapter. Cancel results are matched
     * back to entries by index, so the list must not be reordered or resized while a cancel is
     * pending.
     */
    private List<RentalBillDTO> rentalBills;
    private String ownerName;

    public AppointmentRecordAdapter(List<RentalBillDTO> rentalBills, String ownerName) {
        this.rentalBills = rentalBills;
        this.ownerName = ownerName;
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
        return position;
    }

    /**
     * Must stay above the highest value getItemViewType returns, which is 2.
     */
    @Override
    public int getViewTypeCount() {
        return 3;
    }

    /**
     * Maps status to layout: FAIL or OVERTIME give 1 (cancelled), COMPLETE gives 2 (completed),
     * and SUCCESS or any other status gives 0 (the layout with the cancel container). The list
     * only hands back a recycled view of the same type, which is why a bill that turns FAIL gets a
     * freshly inflated cancelled row.
     */
    @Override
    public int getItemViewType(int position) {
        int viewType;
        RentalBillDTO rentalBillDTO = rentalBills.get(position);
        if (rentalBillDTO.getStatus() == SiteBillStatus.FAIL.getCode() || rentalBillDTO.getStatus() == SiteBillStatus.OVERTIME.getCode()) {
            viewType = 1;
        } else if (rentalBillDTO.getStatus() == SiteBillStatus.SUCCESS.getCode()) {
            viewType = 0;
        } else if (rentalBillDTO.getStatus() == SiteBillStatus.COMPLETE.getCode()) {
            viewType = 2;
        } else {
            viewType = 0;
        }
        return viewType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view already has its layout and listeners, so only new rows are inflated
        // here.
        if (convertView == null) {
            if (getItemViewType(position) == 1) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(
                        Res.layout(parent.getContext(), "list_item_appointment_record_cancelled"), parent, false);
            } else if (getItemViewType(position) == 2) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(
                        Res.layout(parent.getContext(), "list_item_appointment_record_completed"), parent, false);
            } else {
                convertView = LayoutInflater.from(parent.getContext()).inflate(
                        Res.layout(parent.getContext(), "list_item_appointment_record"), parent, false);
                // Only the type 0 layout has this container. Its click listener is attached once
                // per inflated row and reads the position from the tag at click time.
                LinearLayout bottomContainer = (LinearLayout) convertView.findViewById(Res.id(parent.getContext(), "bottom_container"));
                bottomContainer.setTag(position);
                bottomContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // The position comes from the tag, not from the getView argument, because
                        // the row may since have been rebound to another position.
                        final int position = (int) v.getTag();
                        Context context = v.getContext();
                        ConfirmDialog dialog = new ConfirmDialog(context,
                                null,
                                context.getString(Res.string(context, "dialog_cancel_appointment_title")),
                                new ConfirmDialog.OnConfirmClickedListener() {
                                    @Override
                                    public void onCancelClicked() {

                                    }

                                    @Override
                                    public void onConfirmClicked() {
                                        // Confirming is the only path that sends the cancel
                                        // request. The cancel button of the dialog does nothing.
                                        cancelRentalBill(v.getContext(), position);
                                    }
                                });
                        dialog.setCancelHint(context.getString(Res.string(context, "button_cancel")), false);
                        dialog.setConfirmHint(context.getString(Res.string(context, "button_confirm")), true);
                        dialog.show();
                    }
                });
            }
        }
        // Recycled rows must point the cancel button at the current position
        if (getItemViewType(position) == 0) {
            convertView.findViewById(Res.id(parent.getContext(), "bottom_container")).setTag(position);
        }
        // The holder is kept in the row view's tag, while the position tag sits on the bottom
        // container, so the two tags do not collide.
        ViewHolder holder = getHolder(convertView);
        RentalBillDTO rentalBillDTO = getItem(position);
        holder.bindView(parent.getContext(), rentalBillDTO, ownerName);
        return convertView;
    }
    
    /**
     * The bill is looked up by position when the request is built. The same position is stored as
     * the request id, so the response updates that entry.
     */
    private void cancelRentalBill(Context context, int position) {
        RentalBillDTO rentalBillDTO = rentalBills.get(position);
        CancelRentalBillCommand cmd = new CancelRentalBillCommand();
        cmd.setOwnerId(rentalBillDTO.getOwnerId());
        cmd.setOwnerType(rentalBillDTO.getOwnerType());
        cmd.setRentalBillId(rentalBillDTO.getRentalBillId());
        cmd.setSiteType(rentalBillDTO.getSiteType());
        CancelRentalBillRequest request = new CancelRentalBillRequest(context, cmd);
        request.setRestCallback(this);
        request.setId(position);
        // The request is queued through RestRequestManager directly, with this adapter passed
        // alongside it, since the adapter is not an activity with executeRequest.
        RestRequestManager.addRequest(request.call(), this);
    }

    private ViewHolder getHolder(View view) {
        ViewHolder holder = (ViewHolder) view.getTag();
        if (holder == null) {
            holder = new ViewHolder(view);
            view.setTag(holder);
        }
        return holder;
    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        // Only error code 200 counts as a successful cancel. Any other code leaves the bill
        // unchanged, but the response is still reported as handled.
        if (response.getErrorCode() == 200) {
            RentalBillDTO rentalBillDTO = rentalBills.get(request.getId());
            // Setting FAIL makes getItemViewType return 1 and bindView show the cancelled text, so
            // the row is redrawn as cancelled without reloading.
            rentalBillDTO.setStatus(SiteBillStatus.FAIL.getCode());

            AppointmentRecordAdapter.this.notifyDataSetChanged();
        }
        return true;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errCode, String errDesc) {
        return false;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {

    }

    /**
     * Caches the five text views of a row so findViewById runs once per inflated view. All three
     * row layouts must contain these ids.
     */
    static class ViewHolder {
        TextView tvOrganizationName;
        TextView tvReserveTime;
        TextView tvAppointmentType;
        TextView tvStartEndTime;
        TextView tvStatus;
        public ViewHolder(View view) {
            tvOrganizationName = (TextView) view.findViewById(Res.id(view.getContext(), "tv_organization_name"));
            tvReserveTime = (TextView) view.findViewById(Res.id(view.getContext(), "tv_reserve_time"));
            tvAppointmentType = (TextView) view.findViewById(Res.id(view.getContext(), "tv_appointment_type"));
            tvStartEndTime = (TextView) view.findViewById(Res.id(view.getContext(), "tv_start_end_time"));
            tvStatus = (TextView) view.findViewById(Res.id(view.getContext(), "tv_status"));
        }

        public void bindView(Context context, RentalBillDTO rentalBillDTO, String ownerName) {
            // The reserve time shows only the day. The range shows the start with day and time and
            // the end with hour and minutes only, passed as the two arguments of the tilde string
            // resource.
            tvReserveTime.setText(YYYYMMDDHH_FORMAT.format(rentalBillDTO.getReserveTime()));
            tvOrganizationName.setText(ownerName);
            tvAppointmentType.setText(rentalBillDTO.getSiteName());
            tvStartEndTime.setText(context.getString(Res.string(context, "tilde"),
                    YYYYMMDDHHMM_FORMAT.format(rentalBillDTO.getStartTime())
                    , HMM_FORMAT.format(rentalBillDTO.getEndTime())));
            // Uses the same status groups as getItemViewType. A status outside them leaves
            // tvStatus unchanged.
            if (rentalBillDTO.getStatus() == SiteBillStatus.FAIL.getCode() || rentalBillDTO.getStatus() == SiteBillStatus.OVERTIME.getCode()) {
                tvStatus.setText(Res.string(context, "appointment_canceled"));
            } else if (rentalBillDTO.getStatus() == SiteBillStatus.SUCCESS.getCode()) {
                tvStatus.setText(Res.string(context, "appointment_maked"));
            } else if (rentalBillDTO.getStatus() == SiteBillStatus.COMPLETE.getCode()) {
                tvStatus.setText(Res.string(context, "appointment_completed"));
            }
        }
    }


    /**
     * Hours use H, so they run from 0 to 23 without a leading zero, for example 9:05 or 21:30.
     */
    private static final SimpleDateFormat YYYYMMDDHHMM_FORMAT = new SimpleDateFormat("yyyy-MM-dd H:mm", Locale.CHINA);
    private static final SimpleDateFormat YYYYMMDDHH_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    private static final SimpleDateFormat HMM_FORMAT = new SimpleDateFormat("H:mm", Locale.CHINA);
    
}
