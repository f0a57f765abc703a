/*
 * Shows a submitted rental bill for the user to confirm or cancel. The bill arrives as JSON in the
 * launching intent, is parsed once in initData and is kept in rentalBillDTO, which both requests
 * read for owner, bill and site fields. Each request carries its own numeric id, so the single
 * onRestComplete callback can tell them apart. A confirmation opens the booking detail screen in
 * its completed mode and closes this one, while a cancellation just closes this one. The back key
 * and the home button both lead to the cancel dialog.
 */
package com.taltevo.android.vendor.modual.servicereservation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.rest.techpark.rental.CancelRentalBillRequest;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.sdk.widget.dialog.ConfirmDialog;
import com.taltevo.android.vendor.modual.servicereservation.rest.ConfirmBillRequest;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.techpark.rental.CancelRentalBillCommand;
import com.taltevo.rest.techpark.rental.ConfirmBillCommand;
import com.taltevo.rest.techpark.rental.RentalBillDTO;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 提交预约后确认预约信息
 */
public class AppointmentConfirmActivity extends BaseFragmentActivity
        implements View.OnClickListener, RestCallback {

    private RentalBillDTO rentalBillDTO;
    private String ownerName;

    /**
     * A single H prints hours 0 to 23 without padding, so five past nine in the morning shows as
     * 9:05 and in the evening as 21:05.
     */
    private static final SimpleDateFormat YYYYMMDDHMM_FORMAT = new SimpleDateFormat("yyyy-MM-dd H:mm", Locale.CHINA);
    private static final SimpleDateFormat HMM_FORMAT         = new SimpleDateFormat("H:mm", Locale.CHINA);

    private TextView   mTvOwnerName;        //预约场所
    private TextView   mTvSiteType;
    private TextView   mTvReserveTime;      //预约时段
    private TextView   mTvContactPhoneNum;
    private Button     mBtnAppoitmentCancel;//取消预约
    private Button     mBtnAppoitmentConfirm;//确认预约

    /**
     * The bill must already be serialized to JSON as a RentalBillDTO, because initData parses it
     * back.
     */
    public static void actionActivity(Context context,  String json, String ownerName) {
        Intent intent = new Intent(context, AppointmentConfirmActivity.class);
        intent.putExtra("json", json);
        intent.putExtra("ownerName", ownerName);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Res.layout(this, "activity_appointment_confirm"));

        if (getActionBar() != null) {
            getActionBar().setTitle(Res.string(this, "appointment_confirm"));
        }

        // initView must run first: initData writes into the views it looks up, and initListener
        // attaches to the buttons it finds.
        initView();

        initData();

        initListener();

    }

    private void initView() {
        mTvOwnerName = (TextView) this.findViewById(Res.id(this, "tv_owner_name"));
        mTvSiteType = (TextView) this.findViewById(Res.id(this, "tv_site_type"));
        mTvReserveTime = (TextView) this.findViewById(Res.id(this, "tv_reserve_time"));
        mTvContactPhoneNum = (TextView) this.findViewById(Res.id(this, "tv_contact_phone_num"));
        mBtnAppoitmentCancel = (Button) this.findViewById(Res.id(this, "btn_appoitment_cancel"));
        mBtnAppoitmentConfirm = (Button) this.findViewById(Res.id(this, "btn_appoitment_confirm"));
    }

    private void initData() {
        String json = getIntent().getStringExtra("json");
        ownerName = getIntent().getStringExtra("ownerName");
        rentalBillDTO = GsonHelper.fromJson(json, RentalBillDTO.class);

        mTvOwnerName.setText(ownerName);
        mTvSiteType.setText(rentalBillDTO.getSiteName());
        // The tilde string resource takes two format arguments, the start with date and time and
        // the end with hour and minute only.
        mTvReserveTime.setText(getString(Res.string(this, "tilde"),YYYYMMDDHMM_FORMAT.format(rentalBillDTO.getStartTime()),HMM_FORMAT.format(rentalBillDTO.getEndTime())));
        mTvContactPhoneNum.setText(rentalBillDTO.getContactPhonenum());
    }

    private void initListener() {
        mBtnAppoitmentCancel.setOnClickListener(this);
        mBtnAppoitmentConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Ids are looked up by name on each click, so these names must match the ones used in
        // initView.
        if (view.getId() == Res.id(this, "btn_appoitment_confirm"))
            confirmBill();
        else if (view.getId() == Res.id(this, "btn_appoitment_cancel"))
            showCancelOrderDialog();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean res = true;
        // The home button goes through onBackPressed, which opens the cancel dialog here instead
        // of closing the screen.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else
            res = super.onOptionsItemSelected(item);
        return res;
    }

    @Override
    public void onBackPressed() {
        // In this class the screen finishes only inside onRestComplete, so leaving by back takes a
        // completed cancel request.
        showCancelOrderDialog();
    }

    private void showCancelOrderDialog() {
        ConfirmDialog cfm = new ConfirmDialog(this, null, getString(Res.string(this, "dialog_cancel_appointment_title")), new ConfirmDialog.OnConfirmClickedListener() {
            @Override
            public void onCancelClicked() {

            }

            @Override
            public void onConfirmClicked() {
                cancelRentalBill();
            }
        });
        cfm.setConfirmHint(getString(Res.string(this, "button_confirm")), true);
        cfm.setCancelHint(getString(Res.string(this, "button_cancel")), false);
        cfm.show();
    }

    private void confirmBill() {
        ConfirmBillCommand cmd = new ConfirmBillCommand();
        // The four identifying fields come from the parsed bill, and cancelRentalBill builds its
        // command from the same four.
        cmd.setOwnerId(rentalBillDTO.getOwnerId());
        cmd.setOwnerType(rentalBillDTO.getOwnerType());
        cmd.setRentalBillId(rentalBillDTO.getRentalBillId());
        cmd.setSiteType(rentalBillDTO.getSiteType());

        ConfirmBillRequest request = new ConfirmBillRequest(this, cmd);
        // onRestComplete matches 999 to route a finished confirmation, so it must stay distinct
        // from the 1000 used for cancellation.
        request.setId(999);
        request.setRestCallback(this);
        executeRequest(request.call());
    }

    private void cancelRentalBill() {
        CancelRentalBillCommand cmd = new CancelRentalBillCommand();
        cmd.setOwnerId(rentalBillDTO.getOwnerId());
        cmd.setOwnerType(rentalBillDTO.getOwnerType());
        cmd.setRentalBillId(rentalBillDTO.getRentalBillId());
        cmd.setSiteType(rentalBillDTO.getSiteType());

        CancelRentalBillRequest request = new CancelRentalBillRequest(this, cmd);
        request.setId(1000);
        request.setRestCallback(this);
        executeRequest(request.call());
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errorCode, String errorMessage) {
        // Errors from either request are not handled here: false is returned and nothing in this
        // class closes the screen.
        return false;
    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        // Dispatches on the ids set in confirmBill and cancelRentalBill; any other id falls
        // through and still returns true.
        switch (request.getId()) {
            case 999:
                // The locally held bill is serialized again and passed with flag 1. That flag
                // makes BookingDetailActivity show its completion title and send the update
                // broadcast when the user leaves.
                BookingDetailActivity.actionActivity(this, GsonHelper.toJson(rentalBillDTO), ownerName, 1);
                this.finish();
                break;
            case 1000:
                finish();
                break;
        }
        return true;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState restState) {

    }
}
