/*
 * Shows one rental bill on a detail screen, where the bill arrives as JSON in the launching
 * intent. onCreate runs initView, initData and initListener in that order. initView looks up the
 * views, initData fills them from the parsed bill, and initListener wires up the clicks. The
 * parsed bill is kept in a field, and the cancel action reuses it to build a cancel request. The
 * activity handles that request's callbacks itself and closes once the server reports success.
 */
package com.taltevo.android.vendor.modual.vipparking;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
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
import com.taltevo.rest.techpark.rental.AmorpmFlag;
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

public class VIPParkingOrderDetailActivity extends BaseFragmentActivity implements View.OnClickListener, RestCallback {

    /**
     * Both formatters are shared statics pinned to Locale.CHINA. The first formats the reservation
     * moment as a two-digit month, an unpadded day of month and a 24-hour time. The second formats
     * each booked rule date as year-month-day.
     */
    private static final SimpleDateFormat MMDHHMMFOMATTER = new SimpleDateFormat("MM月d日 HH:mm", Locale.CHINA);
    private static final SimpleDateFormat YYYYMMDDFORMATTER = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

    private TextView tvSiteAddressName;
    private TextView tvStartEndTime;
    private TextView tvOrderStatus;
    private TextView tvOrderReserveTime;
    private TextView tvPayTotalPrice;
    private TextView tvInvoiceInfo;
    private TextView tvPaidPrice;
    private TextView tvUnpayPrice;
    private Button btnOrderPay;
    private TextView tvOrderCancel;
    private RentalBillDTO rentalBillDTO;
    private LinearLayout carNoContainer;
    /**
     * The "#.##" pattern prints at most two decimals and drops trailing zeros, so 30.0 prints as
     * 30, 12.50 as 12.5 and 12.346 as 12.35.
     */
    private DecimalFormat format = new DecimalFormat("#.##");
    private LinearLayout payContainer;

    /**
     * Callers pass the bill already serialized as JSON under the "json" extra. initData reads that
     * same key back, so the two keys must stay in step.
     */
    public static void actionActivity(Context context, String json) {
        Intent intent = new Intent(context, VIPParkingOrderDetailActivity.class);
        intent.putExtra("json", json);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Res.layout(this, "activity_vip_parking_order_detail"));

        if (getActionBar() != null) {
            getActionBar().setTitle(Res.string(this, "title_order_detail"));
        }

        // The order matters here. initData writes into the view fields that initView fills, and
        // initListener attaches handlers to those same views.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        tvSiteAddressName = (TextView) findViewById(Res.id(this, "tv_site_address_name"));
        tvStartEndTime = (TextView) findViewById(Res.id(this, "tv_start_end_time"));
        tvOrderStatus = (TextView) findViewById(Res.id(this, "tv_order_status"));
        tvOrderReserveTime = (TextView) findViewById(Res.id(this, "tv_order_reserve_time"));
        tvPayTotalPrice = (TextView) findViewById(Res.id(this, "tv_pay_total_price"));
        tvInvoiceInfo = (TextView) findViewById(Res.id(this, "tv_invoice_info"));
        payContainer = (LinearLayout) findViewById(Res.id(this, "pay_container"));
        tvPaidPrice = (TextView) findViewById(Res.id(this, "tv_paid_price"));
        tvUnpayPrice = (TextView) findViewById(Res.id(this, "tv_unpay_price"));
        btnOrderPay = (Button) findViewById(Res.id(this, "btn_order_pay"));
        tvOrderCancel = (TextView) findViewById(Res.id(this, "tv_order_cancel"));
        carNoContainer = (LinearLayout) findViewById(Res.id(this, "car_no_container"));
    }

    private void initData() {
        // The bill is parsed once here and held in rentalBillDTO, and cancelRentalBill later reads
        // its ids from that field.
        String json = getIntent().getStringExtra("json");
        rentalBillDTO = GsonHelper.fromJson(json, RentalBillDTO.class);

        tvSiteAddressName.setText(rentalBillDTO.getSiteName());
        // The status byte chooses the label and what is visible. Statuses 0 and 3 show both the
        // cancel link and the pay block, 1 shows only the cancel link, and 2 and 4 hide both. Any
        // other value leaves the layout's own text and visibility in place.
        int status = rentalBillDTO.getStatus().byteValue();
        switch (status) {
            case 0://预约待支付
                tvOrderStatus.setText(Res.string(this, "order_deposit_to_be_paid"));
                tvOrderCancel.setVisibility(View.VISIBLE);
                payContainer.setVisibility(View.VISIBLE);
                break;
            case 1://预约已支付
                tvOrderStatus.setText(Res.string(this, "order_deposit_paid"));
                tvOrderCancel.setVisibility(View.VISIBLE);
                payContainer.setVisibility(View.GONE);
                break;
            case 2://已完成支付
                tvOrderStatus.setText(Res.string(this, "order_paid"));
                tvOrderCancel.setVisibility(View.GONE);
                payContainer.setVisibility(View.GONE);
                break;
            case 3://待支付尾款
                tvOrderStatus.setText(Res.string(this, "order_to_be_paid"));
                tvOrderCancel.setVisibility(View.VISIBLE);
                payContainer.setVisibility(View.VISIBLE);
                break;
            case 4://已取消
                tvOrderStatus.setText(Res.string(this, "order_canceled"));
                tvOrderCancel.setVisibility(View.GONE);
                payContainer.setVisibility(View.GONE);
                break;
        }
        tvOrderReserveTime.setText(MMDHHMMFOMATTER.format(rentalBillDTO.getReserveTime()));

        //日期选择
        if (CollectionUtils.isNotEmpty(rentalBillDTO.getRentalSiteRules())) {

            StringBuffer time = new StringBuffer();
            List<RentalSiteRulesDTO> rentalSiteRulesDTOs = rentalBillDTO.getRentalSiteRules();
            int size = rentalSiteRulesDTOs.size();
            for (int i = 0; i < size; i++) {
                RentalSiteRulesDTO rentalSiteRulesDTO = rentalSiteRulesDTOs.get(i);
                time.append(YYYYMMDDFORMATTER.format(rentalSiteRulesDTO.getRuleDate()));
                time.append((rentalSiteRulesDTO.getAmorpm().byteValue() == AmorpmFlag.AM.getCode())
                        ? getString(Res.string(this, "AM")) : getString(Res.string(this, "PM")));
                if (i != size - 1) {
                    time.append(",");
                }
            }
            tvStartEndTime.setText(time);
        }

        // The "price" resource is a format string, and the total is passed into it after being
        // formatted by the "#.##" pattern.
        tvPayTotalPrice.setText(getString(Res.string(this, "price"), format.format(rentalBillDTO.getTotalPrice())));

        //车牌号
        if (CollectionUtils.isNotEmpty(rentalBillDTO.getBillAttachments())) {
            for (int i = 0; i < rentalBillDTO.getBillAttachments().size(); i++) {
                BillAttachmentDTO billAttachmentDTO = rentalBillDTO.getBillAttachments().get(i);
                TextView textView = (TextView) LayoutInflater.from(this).inflate(Res.layout(this, "view_car_no"), carNoContainer, false);
                textView.setText("车牌"+(i+1)+"："+billAttachmentDTO.getContent());
                carNoContainer.addView(textView);
            }
        }
        // Only the NONEED invoice flag shows the no-invoice text, and every other flag value shows
        // the need-invoice text.
        tvInvoiceInfo.setText(rentalBillDTO.getInvoiceFlag().byteValue() == InvoiceFlag.NONEED.getCode()
                ? getString(Res.string(this, "do_not_need_invoice")) : getString(Res.string(this, "need_invoice")));

        tvPaidPrice.setText(getString(Res.string(this, "deposit_paid_price"), format.format(rentalBillDTO.getPaidPrice())));

        // The unpaid amount sits inside an HTML font tag, so Html.fromHtml renders the currency
        // sign and the number in red after the fixed label.
        tvUnpayPrice.setText(Html.fromHtml("仍需支付:  <font color='#e12324'>¥" + format.format(rentalBillDTO.getUnPayPrice()) + "</font>"));

        // This is the time remaining from now until the payment deadline in milliseconds, never
        // below zero. Integer division truncates it to whole hours, so 90 minutes left shows
        // "1小时".
        long timeLeft = Math.max(0L, rentalBillDTO.getPayDeadLineTime() - System.currentTimeMillis());
        btnOrderPay.setText(Html.fromHtml("支付<small>(订单剩余时间："+ timeLeft / 1000 / 60 / 60 +"小时)</small>"));
    }

    private void initListener() {
        tvOrderCancel.setOnClickListener(this);
        btnOrderPay.setOnClickListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(Res.menu(this, "menu_share"), menu);

        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        // The share item only shows a toast with the menu_share string and reports the event as
        // handled. Every other item, including the action bar's home item, goes to the base class.
        if (item.getItemId() == Res.id(this, "menu_share")) {

            ToastManager.showToastShort(this, Res.string(this, "menu_share"));

            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        // Of the two click targets, only the cancel link has an action in this handler.
        if (v.getId() == Res.id(this, "tv_order_cancel")) {//取消订单
            cancelRentalBill();
        } else if (v.getId() == Res.id(this, "btn_order_pay")) {//去支付
        }
    }

    /**
     * 取消订单
     */
    private void cancelRentalBill() {
        // The command identifies the bill by community, owner and bill id, always with the
        // COMMUNITY owner type and the fixed site type "VIPPARKING". The request names this
        // activity as its callback and is sent through the base activity's executeRequest.
        CancelRentalBillCommand cmd = new CancelRentalBillCommand();
        cmd.setCommunityId(rentalBillDTO.getCommunityId());
        cmd.setOwnerId(rentalBillDTO.getOwnerId());
        cmd.setOwnerType(RentalOwnerType.COMMUNITY.getCode());
        cmd.setRentalBillId(rentalBillDTO.getRentalBillId());
        cmd.setSiteType("VIPPARKING");
        CancelRentalBillRequest request = new CancelRentalBillRequest(this, cmd);
        request.setRestCallback(this);
        executeRequest(request.call());
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {

    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        // Only error code 200 closes the screen, and any other code leaves it open. The method
        // returns true either way.
        if (response.getErrorCode() == 200) {
            finish();
        }
        return true;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errCode, String errDesc) {
        return false;
    }
}
