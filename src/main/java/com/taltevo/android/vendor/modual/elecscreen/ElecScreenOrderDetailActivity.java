/*
 * Widgets are bound first, then filled from the bill, then wired for clicks, and that order
 * matters because initData and initListener both write to fields that initView sets. The bill is
 * parsed once from the "json" extra in initData and kept in rentalBillDTO. The display, the
 * invoice and price lines and the cancel request all read that one object. A tap on the cancel
 * link sends a cancel request with this activity as the callback, and onRestComplete closes the
 * screen when that request returns code 200. The options menu and the share item are handled apart
 * from this flow.
 */
package com.taltevo.android.vendor.modual.elecscreen;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.manager.ToastManager;
import com.taltevo.android.rest.techpark.rental.CancelRentalBillRequest;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.techpark.rental.AttachmentType;
import com.taltevo.rest.techpark.rental.BillAttachmentDTO;
import com.taltevo.rest.techpark.rental.CancelRentalBillCommand;
import com.taltevo.rest.techpark.rental.InvoiceFlag;
import com.taltevo.rest.techpark.rental.RentalBillDTO;
import com.taltevo.rest.techpark.rental.RentalOwnerType;
import com.taltevo.rest.techpark.rental.RentalSiteRulesDTO;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import org.apache.commons.collections.CollectionUtils;

/**
 * Shows a stored electronic-screen bill passed in as json, and lets the user cancel it while its
 * status permits.
 */
public class ElecScreenOrderDetailActivity extends BaseFragmentActivity implements View.OnClickListener, RestCallback {

    /**
     * "MM月d日 HH:mm" renders, for example, "05月3日 14:30". The day is not zero-padded but the month
     * is.
     */
    private static final SimpleDateFormat MMDHHMMFOMATTER = new SimpleDateFormat("MM月d日 HH:mm", Locale.CHINA);
    /**
     * Formats each rental rule date for the reserved-dates line. For example, a rule on the first
     * of May 2016 shows as "2016-05-01".
     */
    private static final SimpleDateFormat YYYYMMDDFORMATTER = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    private TextView tvOrderStatus;
    private TextView tvSiteAddressName;
    private TextView tvStartEndTime;
    private TextView tvOrderReserveTime;
    private TextView tvPayTotalPrice;
    private TextView tvDisplayContent;
    private TextView tvInvoiceInfo;
    private TextView tvPaidPrice;
    private TextView tvUnpayPrice;
    private TextView tvOrderCancel;
    /**
     * Set once in initData and read again by cancelRentalBill. Both assume the parse gave a
     * non-null bill.
     */
    private RentalBillDTO rentalBillDTO;
    private LinearLayout payContainer;
    private Button btnOrderPay;
    /**
     * Keeps at most two decimals and drops trailing zeros. Because DecimalFormat rounds half-even
     * by default, 12.50 shows as "12.5", 12.00 as "12" and 3.125 as "3.12".
     */
    private DecimalFormat format = new DecimalFormat("#.##");


    /**
     * The json must be a serialized RentalBillDTO. initData dereferences the parsed result without
     * a null check, so a missing or malformed extra fails in onCreate.
     */
    public static void actionActivity(Context context, String json) {
        Intent intent = new Intent(context, ElecScreenOrderDetailActivity.class);
        intent.putExtra("json", json);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Res.layout(this, "activity_elec_screen_order_detail"));

        if(getActionBar() != null){
            getActionBar().setTitle(Res.string(this, "title_order_detail"));
        }
        // initData and initListener use the views found by initView, so they must run after it.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        tvSiteAddressName = (TextView) findViewById(Res.id(this,"tv_site_address_name"));
        tvStartEndTime = (TextView) findViewById(Res.id(this,"tv_start_end_time"));
        tvOrderStatus = (TextView) findViewById(Res.id(this,"tv_order_status"));
        tvOrderReserveTime = (TextView) findViewById(Res.id(this,"tv_order_reserve_time"));
        tvPayTotalPrice = (TextView) findViewById(Res.id(this,"tv_pay_total_price"));
        tvDisplayContent = (TextView) findViewById(Res.id(this,"tv_display_content"));
        tvInvoiceInfo = (TextView) findViewById(Res.id(this,"tv_invoice_info"));
        payContainer = (LinearLayout) findViewById(Res.id(this,"pay_container"));
        tvPaidPrice = (TextView) findViewById(Res.id(this,"tv_paid_price"));
        tvUnpayPrice = (TextView) findViewById(Res.id(this,"tv_unpay_price"));
        btnOrderPay = (Button) findViewById(Res.id(this,"btn_order_pay"));
        tvOrderCancel = (TextView) findViewById(Res.id(this,"tv_order_cancel"));

    }

    private void initData() {
        String json = getIntent().getStringExtra("json");
        // Every later rentalBillDTO access, including the cancel command, relies on this parse
        // giving a bill.
        rentalBillDTO = GsonHelper.fromJson(json, RentalBillDTO.class);

        // The screen keeps no state beyond the fields, so a recreated activity parses the same
        // extra again and redraws everything from it.
        tvSiteAddressName.setText(rentalBillDTO.getSiteName());

        // Status codes 0 to 4 map to: deposit unpaid, deposit paid, paid, balance unpaid, and
        // cancelled. Only 0 and 3 show the pay area. Any other code leaves the layout defaults and
        // the status text unset.
        int status = rentalBillDTO.getStatus();
        switch (status) {
            case 0:
                tvOrderStatus.setText(Res.string(this,"order_deposit_to_be_paid"));
                tvOrderCancel.setVisibility(View.VISIBLE);
                payContainer.setVisibility(View.VISIBLE);
                break;
            case 1:
                tvOrderStatus.setText(Res.string(this,"order_deposit_paid"));
                tvOrderCancel.setVisibility(View.VISIBLE);
                payContainer.setVisibility(View.GONE);
                break;
            case 2:
                tvOrderStatus.setText(Res.string(this,"order_paid"));
                tvOrderCancel.setVisibility(View.GONE);
                payContainer.setVisibility(View.GONE);
                break;
            case 3:
                tvOrderStatus.setText(Res.string(this,"order_to_be_paid"));
                tvOrderCancel.setVisibility(View.VISIBLE);
                payContainer.setVisibility(View.VISIBLE);
                break;
            case 4:
                tvOrderStatus.setText(Res.string(this,"order_canceled"));
                tvOrderCancel.setVisibility(View.GONE);
                payContainer.setVisibility(View.GONE);
                break;
        }

        //已支付、仍需支付 也从rentalBillDTO获取
        tvOrderReserveTime.setText(MMDHHMMFOMATTER.format(rentalBillDTO.getReserveTime()));
        // Joins the rule dates with commas and no trailing comma. For example, two rules give
        // "2016-05-01,2016-05-02". A null or empty rule list leaves the view's layout text
        // unchanged.
        if (CollectionUtils.isNotEmpty(rentalBillDTO.getRentalSiteRules())) {
            StringBuffer time = new StringBuffer();
            List<RentalSiteRulesDTO> rentalSiteRulesDTOs = rentalBillDTO.getRentalSiteRules();
            int size = rentalSiteRulesDTOs.size();
            for (int i = 0; i < size; i++) {
                RentalSiteRulesDTO rentalSiteRulesDTO = rentalSiteRulesDTOs.get(i);
                time.append(YYYYMMDDFORMATTER.format(rentalSiteRulesDTO.getRuleDate()));
                if (i != size - 1) {
                    time.append(",");
                }
            }
            tvStartEndTime.setText(time);
        }

        // The "price" string is a format with one argument, which here receives the formatted
        // total. A total of 80.00 is passed in as "80".
        tvPayTotalPrice.setText(getString(Res.string(this,"price"), format.format(rentalBillDTO.getTotalPrice())));

        // Each matching attachment overwrites the content text, so when there are several, the
        // last STRING or EMAIL one wins. Other attachment types are ignored, and an empty list
        // leaves the layout text.
        if (CollectionUtils.isNotEmpty(rentalBillDTO.getBillAttachments())) {
            List<BillAttachmentDTO> billAttachments = rentalBillDTO.getBillAttachments();
            for (BillAttachmentDTO billAttachmentDTO : billAttachments) {
                if (billAttachmentDTO.getAttachmentType() == AttachmentType.STRING.getCode()) {
                    tvDisplayContent.setText(billAttachmentDTO.getContent());
                } else if (billAttachmentDTO.getAttachmentType() == AttachmentType.EMAIL.getCode()) {
                    tvDisplayContent.setText(Res.string(this,"sent_via_email"));
                }
            }
        }

        // getInvoiceFlag is unboxed here, so the bill must carry an invoice flag.
        tvInvoiceInfo.setText((rentalBillDTO.getInvoiceFlag().byteValue() == InvoiceFlag.NONEED.getCode()) ? getString(Res.string(this,"do_not_need_invoice")) : getString(Res.string(this,"need_invoice")));
        // The paid amount uses the same two-decimal format inside the deposit_paid_price string
        // resource.
        tvPaidPrice.setText(getString(Res.string(this,"deposit_paid_price"), format.format(rentalBillDTO.getPaidPrice())));
        // Html.fromHtml renders the unpaid amount in red after a yen sign. For example, an unpaid
        // price of 150.5 shows the red text "¥150.5".
        tvUnpayPrice.setText(Html.fromHtml("仍需支付:  <font color='#e12324'>\u00A5" + format.format(rentalBillDTO.getUnPayPrice()) + "</font>"));

        // This is the time remaining from now, taken when the screen opens, to the pay deadline
        // (0 once it has passed). The value is in milliseconds.
        long timeLeft = Math.max(0, rentalBillDTO.getPayDeadLineTime() - System.currentTimeMillis());

        // Integer division truncates the result to whole hours. For example, 5,400,000 ms shows as
        // 1 hour, and anything under an hour shows as 0.
        btnOrderPay.setText(Html.fromHtml("支付" + "<small>(订单剩余时间：" + timeLeft / 1000 / 60 / 60 + "小时)" + "</small>"));
    }


    private void initListener() {
        tvOrderCancel.setOnClickListener(this);
        btnOrderPay.setOnClickListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The share item's id is still looked up in onOptionsItemSelected, which can see it only
        // if a later call lets the menu show.
        getMenuInflater().inflate(Res.menu(this,"menu_share"), menu);
        // Returning false means the inflated share menu is not displayed.
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handle = false;
        // Choosing share only shows a short toast with the menu_share label. Any other item,
        // including home, goes to the superclass.
        if (item.getItemId() == Res.id(this,"menu_share")) {
            ToastManager.showToastShort(this, Res.string(this,"menu_share"));
            handle = true;
        } else {
            handle = super.onOptionsItemSelected(item);
        }
        return handle;
    }


    @Override
    public void onClick(View v) {
        // Cancel sends the request at once, with no confirmation dialog. Whether it succeeds is
        // known only in onRestComplete.
        if (v.getId() == Res.id(this,"tv_order_cancel")) {
            cancelRentalBill();
        } else if (v.getId() == Res.id(this,"btn_order_pay")) {

        }
    }

    /**
     * Unlike the material screen, the owner type here is always COMMUNITY rather than the bill's
     * own owner type. No request id is set, because this screen handles only one request.
     */
    private void cancelRentalBill() {
        CancelRentalBillCommand cmd = new CancelRentalBillCommand();
        cmd.setCommunityId(rentalBillDTO.getCommunityId());
        cmd.setOwnerId(rentalBillDTO.getOwnerId());
        cmd.setOwnerType(RentalOwnerType.COMMUNITY.getCode());
        cmd.setRentalBillId(rentalBillDTO.getRentalBillId());
        cmd.setSiteType("ELECSCREEN");

        // The request uses the same cancel command type as the material screen, and this activity
        // is its callback, so its result arrives in onRestComplete.
        CancelRentalBillRequest request = new CancelRentalBillRequest(this, cmd);
        request.setRestCallback(this);
        executeRequest(request.call());
    }


    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        // Any request that returns code 200 closes the screen. Only the cancel request is issued
        // from here.
        if (response.getErrorCode() == 200) {
            finish();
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
}
