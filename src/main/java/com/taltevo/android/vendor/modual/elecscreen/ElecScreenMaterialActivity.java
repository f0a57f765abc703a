/*
 * Shows the summary of an electronic-screen booking and either submits it for payment or cancels
 * it. The site id, optional material text and the bill as JSON arrive as intent extras, which
 * initData reads into fields and views. The switch sets invoiceFlag, which is read only when the
 * pay tap builds the add-item request. Back and the home button ask for confirmation and then send
 * a cancel request. Both requests answer through onRestComplete, which routes by request id, and a
 * local pay-success broadcast, registered for the activity's lifetime, closes the screen.
 */
package com.taltevo.android.vendor.modual.elecscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.pay.zuolin.ZLPayActivity;
import com.taltevo.android.rest.techpark.rental.AddRentalItemBillRequest;
import com.taltevo.android.rest.techpark.rental.CancelRentalBillRequest;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.sdk.widget.dialog.ConfirmDialog;
import com.taltevo.android.vendor.modual.RentalConstant;
import com.taltevo.android.vendor.widget.SwitchButton;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.techpark.rental.AddRentalBillItemCommand;
import com.taltevo.rest.techpark.rental.AddRentalBillItemCommandResponse;
import com.taltevo.rest.techpark.rental.AttachmentType;
import com.taltevo.rest.techpark.rental.CancelRentalBillCommand;
import com.taltevo.rest.techpark.rental.InvoiceFlag;
import com.taltevo.rest.techpark.rental.RentalBillDTO;
import com.taltevo.rest.techpark.rental.RentalOwnerType;
import com.taltevo.rest.techpark.rental.RentalSiteRulesDTO;
import com.taltevo.techpark.rental.RentalAddRentalItemBillRestResponse;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.commons.collections.CollectionUtils;

/**
 * 电子屏素材
 */

public class ElecScreenMaterialActivity extends BaseFragmentActivity implements CompoundButton.OnCheckedChangeListener, RestCallback, View.OnClickListener {
    /**
     * Shared static formatter for the reserve dates. SimpleDateFormat is not thread-safe, and here
     * it is used only from initData on the UI thread.
     */
    private static final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    private SwitchButton sbBtn;
    private RentalBillDTO rentalBillDTO;
    private Long rentalSiteId;
    /**
     * An empty value means the material goes by email. It decides both the text shown in
     * tvInputText and the attachment type sent in addRentalItemBill.
     */
    private String inputText;
    /**
     * Starts as no-invoice, so a pay tap without touching the switch requests none.
     */
    private byte invoiceFlag = InvoiceFlag.NONEED.getCode();
    private TextView tvPay;
    private TextView tvInputText;
    private TextView tvElecScreenName;
    private TextView tvReserveDate;
    private TextView tvMaterialSitePrice;
    private TextView tvMaterialTotalPrice;
    /**
     * Keeps at most two decimals and drops trailing zeros, so 12.50 shows as 12.5 and 12.00 as 12.
     */
    private DecimalFormat format = new DecimalFormat("#.##");
    // 支付成功后关闭页面
    private BroadcastReceiver mPaySuccessReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    /**
     * Entry point: json must be a serialized RentalBillDTO. The Long is stored as a Serializable
     * extra and may be null.
     */
    public static void actionActivity(Context context, Long rentalSiteId, String inputText, String json) {
        Intent intent = new Intent(context, ElecScreenMaterialActivity.class);
        intent.putExtra("rentalSiteId", rentalSiteId);
        intent.putExtra("inputText", inputText);
        intent.putExtra("json", json);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Res.layout(this, "activity_elec_screen_material"));

        if(getActionBar() != null){
            getActionBar().setTitle(Res.string(this, "title_items_choose"));
        }
        // 注册广播
        LocalBroadcastManager.getInstance(this).registerReceiver(mPaySuccessReceiver,
                new IntentFilter("com.taltevo.park.xmtec.localaction.pay_success"));

        // The order matters: initData writes into views that initView looks up, and initListener
        // attaches handlers to them.
        initView();
        initData();
        initListener();
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mPaySuccessReceiver);
        super.onDestroy();
    }

    private void initView() {
        sbBtn = (SwitchButton) findViewById(Res.id(this,"sb_btn"));
        tvPay = (TextView) findViewById(Res.id(this,"tv_pay"));
        tvInputText = (TextView) findViewById(Res.id(this,"tv_input_text"));
        tvElecScreenName = (TextView) findViewById(Res.id(this,"tv_elec_screen_name"));
        tvReserveDate = (TextView) findViewById(Res.id(this,"tv_reserve_date"));
        tvMaterialSitePrice = (TextView) findViewById(Res.id(this,"tv_material_site_price"));
        tvMaterialTotalPrice = (TextView) findViewById(Res.id(this,"tv_material_total_price"));
    }

    private void initData() {
        Intent intent = getIntent();
        // putExtra with a Long resolves to the Serializable overload, so the value is read back as
        // a Serializable and cast.
        rentalSiteId = (Long) intent.getSerializableExtra("rentalSiteId");
        inputText = intent.getStringExtra("inputText");
        String json = intent.getStringExtra("json");
        rentalBillDTO = GsonHelper.fromJson(json, RentalBillDTO.class);

        // Both null and empty input show the "sent via email" string instead, matching the email
        // attachment type used when paying.
        if (!TextUtils.isEmpty(inputText)) {
            tvInputText.setText(inputText);
        } else {
            tvInputText.setText(Res.string(this,"sent_via_email"));
        }
        tvElecScreenName.setText(rentalBillDTO.getSiteName());
        // Joins all rule dates with commas only between entries, so three rules give "d1,d2,d3"
        // and one rule gives just "d1". With no rules the reserve-date view keeps its layout text.
        if (CollectionUtils.isNotEmpty(rentalBillDTO.getRentalSiteRules())) {
            StringBuffer time = new StringBuffer();
            List<RentalSiteRulesDTO> rentalSiteRulesDTOs = rentalBillDTO.getRentalSiteRules();
            int size = rentalSiteRulesDTOs.size();
            for (int i = 0; i < size; i++) {
                RentalSiteRulesDTO rentalSiteRulesDTO = rentalSiteRulesDTOs.get(i);
                time.append(sdf.format(rentalSiteRulesDTO.getRuleDate()));
                if (i != size - 1) {
                    time.append(",");
                }
            }
            tvReserveDate.setText(time);
        }

        // Both resources are format strings with one placeholder, which is filled with the
        // two-decimal value from format.
        tvMaterialSitePrice.setText(getString(Res.string(this,"price"), format.format(rentalBillDTO.getSitePrice())));
        tvMaterialTotalPrice.setText(getString(Res.string(this,"total_price"), format.format(rentalBillDTO.getTotalPrice())));
    }

    private void initListener() {
        sbBtn.setOnCheckedChangeListener(this);
        tvPay.setOnClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Routing home through onBackPressed gives the up button the same cancel confirmation as
        // the back key.
        boolean handle = false;
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            handle = true;
        } else {
            handle = super.onOptionsItemSelected(item);
        }
        return handle;
    }

    @Override
    public void onBackPressed() {
        // Back never leaves directly. The screen closes only when the cancel request succeeds, via
        // super.onBackPressed in onRestComplete.
        showCancelOrderDialog();
    }


    private void showCancelOrderDialog() {
        new ConfirmDialog(this, Res.string(this, "dialog_title_hint"), Res.string(this,"dialog_msg_give_up_booking"), new ConfirmDialog.OnConfirmClickedListener() {

            @Override
            public void onConfirmClicked() {
                cancelRentalBill();
            }

            // Dismissing keeps the booking and stays on this screen.
            @Override
            public void onCancelClicked() {

            }
        }).show();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only updates the field; nothing is sent until the pay tap.
        if (isChecked) {
            invoiceFlag = InvoiceFlag.NEED.getCode();
        } else {
            invoiceFlag = InvoiceFlag.NONEED.getCode();
        }
    }


    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        // Both requests share this callback, and the id set before each call tells them apart.
        switch (request.getId()) {
            case RentalConstant.CANCEL_RENTAL_BILL_REQUEST_ID:
                // On any other code the user stays here with the booking still active.
                if (response.getErrorCode() == 200) {
                    super.onBackPressed();
                }
                break;
            case RentalConstant.ADD_RENTAL_ITEMS_BILL_REQUEST_ID:
                // A reserve price whose sign is zero means there is nothing to pay, so a success
                // dialog is shown and either of its buttons closes the screen.
                if (rentalBillDTO.getReservePrice().signum() == 0){
                    ConfirmDialog cfm = new ConfirmDialog(this, Res.string(this, "dialog_title_hint"),
                            Res.string(this,"booking_success"), new ConfirmDialog.OnConfirmClickedListener() {
                        @Override
                        public void onConfirmClicked() {
                            finish();
                        }

                        @Override
                        public void onCancelClicked() {
                            finish();
                        }
                    });
                    cfm.setConfirmHint(getString(Res.string(this,"button_confirm")), true);
                    cfm.setCancelHint(getString(Res.string(this,"button_cancel")), false);
                    cfm.show();
                }else{
                    // Otherwise the response carries the payment order fields, which are passed to
                    // the payment screen; the amount is turned into a string by concatenation.
                    RentalAddRentalItemBillRestResponse restResponse = (RentalAddRentalItemBillRestResponse) response;
                    AddRentalBillItemCommandResponse resp = restResponse.getResponse();
                    ZLPayActivity.actionActivity(this, resp.getOrderType(), resp.getName(), resp.getDescription(), resp.getAmount()+"", resp.getOrderNo(), resp.getSignature(),resp.getAppKey(), resp.getTimestamp(), resp.getRandomNum());
                    finish();
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errCode, String errDesc) {
        // Errors get no local handling, so the screen stays as it is and the user can tap pay or
        // back again.
        return false;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {

    }

    @Override
    public void onClick(View v) {
        // View ids are resolved by name at runtime, so the clicked view is matched against the
        // looked-up id.
        if (v.getId() == Res.id(this,"tv_pay")) {
            addRentalItemBill();
        }
    }

    /**
     * Builds the add-item command from the parsed bill. Owner type here is fixed to community,
     * while cancelRentalBill reuses the bill's own owner type.
     */
    private void addRentalItemBill() {
        AddRentalBillItemCommand cmd = new AddRentalBillItemCommand();
        cmd.setRentalSiteId(rentalSiteId);
        cmd.setOwnerId(rentalBillDTO.getOwnerId());
        cmd.setOwnerType(RentalOwnerType.COMMUNITY.getCode());
        cmd.setCommunityId(rentalBillDTO.getCommunityId());
        cmd.setInvoiceFlag(invoiceFlag);
        cmd.setSiteType("ELECSCREEN");
        cmd.setRentalBillId(rentalBillDTO.getRentalBillId());

        // Non-empty text becomes the single string attachment. Otherwise no attachment list is set
        // and the type tells the server the material comes by email.
        if (!TextUtils.isEmpty(inputText)) {
            List<String> rentalAttachments = new ArrayList<>();
            rentalAttachments.add(inputText);
            cmd.setRentalAttachments(rentalAttachments);
            cmd.setAttachmentType(AttachmentType.STRING.getCode());
        } else {
            cmd.setAttachmentType(AttachmentType.EMAIL.getCode());
        }

        // The id must be set before the call so that onRestComplete routes the response to the pay
        // branch.
        AddRentalItemBillRequest request = new AddRentalItemBillRequest(this, cmd);
        request.setId(RentalConstant.ADD_RENTAL_ITEMS_BILL_REQUEST_ID);
        request.setRestCallback(this);
        executeRequest(request.call());
    }

    /**
     * Identifies the bill to cancel from the same parsed DTO, with the same site type as the add
     * request.
     */
    private void cancelRentalBill() {
        CancelRentalBillCommand cmd = new CancelRentalBillCommand();
        cmd.setCommunityId(rentalBillDTO.getCommunityId());
        cmd.setOwnerId(rentalBillDTO.getOwnerId());
        cmd.setOwnerType(rentalBillDTO.getOwnerType());
        cmd.setRentalBillId(rentalBillDTO.getRentalBillId());
        cmd.setSiteType("ELECSCREEN");

        CancelRentalBillRequest request = new CancelRentalBillRequest(this, cmd);
        request.setId(RentalConstant.CANCEL_RENTAL_BILL_REQUEST_ID);
        request.setRestCallback(this);
        executeRequest(request.call());
    }

}
