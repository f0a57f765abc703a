/*
 * Shows a pending meeting-room booking, lets the user pick extra rental items and sends them to
 * the bill, then either ends the flow or hands off to payment. onCreate reads the bill JSON and
 * site ids from the launching Intent, fills the price labels and requests the site's item list.
 * Every network reply comes back through onRestComplete, which branches on the request id. Item
 * count changes from the adapter feed onChange, which updates both the running total and the item
 * list that addRentalItemBill later sends. Leaving by back or home first asks for confirmation and
 * cancels the bill on the server; the page only closes if that cancel returns 200.
 */
package com.taltevo.android.vendor.modual.conference;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.pay.zuolin.ZLPayActivity;
import com.taltevo.android.rest.techpark.rental.AddRentalItemBillRequest;
import com.taltevo.android.rest.techpark.rental.CancelRentalBillRequest;
import com.taltevo.android.rest.techpark.rental.FindRentalSiteItemsRequest;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.sdk.widget.dialog.ConfirmDialog;
import com.taltevo.android.tools.DoubleUtils;
import com.taltevo.android.vendor.modual.RentalConstant;
import com.taltevo.android.vendor.modual.conference.adapter.SiteItemAdapter;
import com.taltevo.android.vendor.widget.SwitchButton;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.techpark.rental.AddRentalBillItemCommand;
import com.taltevo.rest.techpark.rental.AddRentalBillItemCommandResponse;
import com.taltevo.rest.techpark.rental.AmorpmFlag;
import com.taltevo.rest.techpark.rental.CancelRentalBillCommand;
import com.taltevo.rest.techpark.rental.FindRentalSiteItemsCommand;
import com.taltevo.rest.techpark.rental.FindRentalSiteItemsCommandResponse;
import com.taltevo.rest.techpark.rental.InvoiceFlag;
import com.taltevo.rest.techpark.rental.RentalBillDTO;
import com.taltevo.rest.techpark.rental.RentalOwnerType;
import com.taltevo.rest.techpark.rental.RentalSiteRulesDTO;
import com.taltevo.rest.techpark.rental.SiteItemDTO;
import com.taltevo.techpark.rental.RentalAddRentalItemBillRestResponse;
import com.taltevo.techpark.rental.RentalFindRentalSiteItemsRestResponse;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.ArrayUtils;

/**
 * One instance is the listener for the pay button, all REST replies, adapter count changes and the
 * invoice switch, so these callbacks share the fields below.
 */
public class ConferenceMaterialActivity extends BaseFragmentActivity implements View.OnClickListener, RestCallback, OnChangeListener, CompoundButton.OnCheckedChangeListener {
    /**
     * A single static formatter is shared by every instance; each rule date is printed as
     * yyyy-MM-dd followed by the AM or PM string.
     */
    private static final SimpleDateFormat YYYYMMDDFOMATTER = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    private RentalBillDTO rentalBillDTO;
    /**
     * Starts as NONEED, is changed only by the switch listener and is read only when the item bill
     * is sent.
     */
    private byte invoiceEnable = InvoiceFlag.NONEED.getCode();
    //站点名称
    private TextView tvMaterialSiteAddress;
    //站点时间
    private TextView tvMaterialReverseDate;
    //站点价格
    private TextView tvMaterialSitePrice;
    //站点列表
    private ListView siteList;
    //开关按钮
    private SwitchButton sbBtn;
    //押金价格
    private TextView tvMaterialReservePrice;
    //总价
    private TextView tvTotalPrice;
    //确认
    private TextView tvPay;

    /**
     * Read back with getLongExtra, so an absent extra becomes 0.
     */
    private Long rentalSiteId;
    /**
     * Sent to the server as the rule id list in findRentalSiteItemsRequest; it must be non-null
     * there, because the loop there dereferences it.
     */
    private long[] rentalSiteIds;
    /**
     * Running total shown on screen: it starts at the deposit, gains the sum of item prices on
     * load, then each onChange price.
     */
    private double total = 0;
    /**
     * Empty until the item list reply arrives, then replaced by the server list; counts on its
     * elements are edited in place by onChange and the whole list is sent by addRentalItemBill.
     */
    private List<SiteItemDTO> remtalItems = new ArrayList<SiteItemDTO>();

    /**
     * Long[] is unboxed with ArrayUtils.toPrimitive, so a null element fails here; json must be a
     * serialized RentalBillDTO with a non-null reserve price, or initData fails.
     */
    public static void actionActivity(Context context, String conferenceName, Long[] rentalSiteIds, Long rentalSiteId, String json) {
        Intent intent = new Intent(context, ConferenceMaterialActivity.class);
        intent.putExtra("name", conferenceName);
        intent.putExtra("rentalSiteIds", ArrayUtils.toPrimitive(rentalSiteIds));
        intent.putExtra("rentalSiteId", rentalSiteId);
        intent.putExtra("json", json);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Res.layout(this, "activity_conference_material"));

        if (null != getActionBar()) {
            getActionBar().setTitle(Res.string(this, "title_items_choose"));
        }
        // The receiver is registered before any request is sent and removed in onDestroy, so each
        // created instance registers exactly once.
        initReceiver();
        initView();
        initData();
        initListener();
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy pairs with initReceiver and stops the receiver from
        // calling finish on a destroyed activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mPaySuccessReceiver);
        super.onDestroy();
    }

    /**
     * Up to two decimals with trailing zeros dropped: 30.0 shows as "30", 12.5 as "12.5", 1.257 as
     * "1.26".
     */
    private DecimalFormat format = new DecimalFormat("#.##");

    /**
     * Closes this page when the local pay-success broadcast arrives.
     */
    private BroadcastReceiver mPaySuccessReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            //支付成功了
            finish();
        }
    };

    private void initReceiver() {
        // Close this page once payment has succeeded
        LocalBroadcastManager.getInstance(this).registerReceiver(mPaySuccessReceiver,
                new IntentFilter("com.taltevo.park.xmtec.localaction.pay_success"));
    }

    private void initView() {
        tvMaterialSiteAddress = (TextView) findViewById(Res.id(this, "tv_material_site_address"));
        tvMaterialReverseDate = (TextView) findViewById(Res.id(this, "tv_reserve_date"));
        tvMaterialSitePrice = (TextView) findViewById(Res.id(this, "tv_material_site_price"));
        siteList = (ListView) findViewById(Res.id(this, "site_list"));
        sbBtn = (SwitchButton) findViewById(Res.id(this, "sb_btn"));
        tvMaterialReservePrice = (TextView) findViewById(Res.id(this, "tv_material_reserve_price"));
        tvTotalPrice = (TextView) findViewById(Res.id(this, "tv_material_total_price"));
        tvPay = (TextView) findViewById(Res.id(this, "tv_pay"));
    }

    private void initData() {
        Intent intent = getIntent();
        String conferenceName = intent.getStringExtra("name");
        rentalSiteIds = intent.getLongArrayExtra("rentalSiteIds");
        rentalSiteId = intent.getLongExtra("rentalSiteId", 0);
        String json = intent.getStringExtra("json");
        rentalBillDTO = GsonHelper.fromJson(json, RentalBillDTO.class);
        // The total starts from the deposit only; the site price is shown but not added in.
        total = rentalBillDTO.getReservePrice().doubleValue();
        tvMaterialSiteAddress.setText(conferenceName);
        // When the bill has no rules the reserve-date label is left as the layout set it.
        if (CollectionUtils.isNotEmpty(rentalBillDTO.getRentalSiteRules())) {
            StringBuffer time = new StringBuffer();
            List<RentalSiteRulesDTO> rentalSiteRulesDTOs = rentalBillDTO.getRentalSiteRules();
            int size = rentalSiteRulesDTOs.size();
            for (int i = 0; i < size; i++) {
                RentalSiteRulesDTO rentalSiteRulesDTO = rentalSiteRulesDTOs.get(i);
                time.append(YYYYMMDDFOMATTER.format(rentalSiteRulesDTO.getRuleDate()));
                // Any amorpm code other than AM is labelled PM.
                time.append(rentalSiteRulesDTO.getAmorpm().byteValue() == AmorpmFlag.AM.getCode() ? getString(Res.string(this, "AM")) : getString(Res.string(this, "PM")));
                // Commas go only between entries; two rules give "dateAM,datePM" with no trailing
                // comma.
                if (i != size - 1) {
                    time.append(",");
                }
            }
            tvMaterialReverseDate.setText(time);
        }
        tvMaterialSitePrice.setText(getString(Res.string(this, "price"),"" + format.format(rentalBillDTO.getSitePrice())));
        tvMaterialReservePrice.setText(getString(Res.string(this, "deposit_price"), "" + format.format(rentalBillDTO.getReservePrice())));
        tvTotalPrice.setText(getString(Res.string(this, "total_price"), "" + format.format(total)));
        // Sent last, so the labels already show the deposit-only total until the item reply adds
        // item prices.
        findRentalSiteItemsRequest();
    }

    private void initListener() {
        sbBtn.setOnCheckedChangeListener(this);
        tvPay.setOnClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        // The home button goes through onBackPressed, so it also shows the cancel dialog instead
        // of closing.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            handled = true;
        }
        if (!handled) {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public void onBackPressed() {
        // Back never closes the page directly; it only shows the dialog, and the page closes after
        // a successful cancel reply.
        showCancelOrderDialog();
    }

    private void showCancelOrderDialog() {
        new ConfirmDialog(this, Res.string(this, "dialog_title_hint"), Res.string(this, "dialog_msg_give_up_booking"), new ConfirmDialog.OnConfirmClickedListener() {
            @Override
            public void onCancelClicked() {

            }

            @Override
            public void onConfirmClicked() {
                // Only the confirm button cancels; the dialog's cancel button does nothing and the
                // booking stays.
                cancelRentalBill();
            }
        }).show();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == Res.id(this, "tv_pay")) {
            addRentalItemBill();
        }
    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        // Every reply is routed by the id set on its request before it was sent.
        switch (request.getId()) {
            case RentalConstant.CANCEL_RENTAL_BILL_REQUEST_ID:
                if (200 == response.getErrorCode()) {
                    // Calls the superclass back handling, skipping this class's override that
                    // would reopen the dialog; any other error code keeps the page open.
                    super.onBackPressed();
                }
                break;
            case RentalConstant.FIND_RENTAL_SITE_ITEMS_REQUEST_ID:
                RentalFindRentalSiteItemsRestResponse rentalFindRentalSiteItemsRestResponse = (RentalFindRentalSiteItemsRestResponse) response;
                FindRentalSiteItemsCommandResponse findRentalSiteItemsCommandResponse = rentalFindRentalSiteItemsRestResponse.getResponse();
                // The reply's item list must be non-null, since the loop below iterates it.
                remtalItems = findRentalSiteItemsCommandResponse.getSiteItems();
                double itemPrices = 0;
                for (SiteItemDTO siteItemDTO : remtalItems) {
                    itemPrices = DoubleUtils.add(itemPrices, siteItemDTO.getItemPrice().doubleValue());
                }
                // Added onto the current total, so with a deposit of 100 and items priced 20 and
                // 30 the total becomes 150.
                total = DoubleUtils.add(total, itemPrices);
                tvTotalPrice.setText(getString(Res.string(this, "total_price"), "" + format.format(total)));
                // The adapter wraps the same list object that onChange indexes into and that is
                // later sent, so positions match.
                SiteItemAdapter adapter = new SiteItemAdapter(remtalItems);
                adapter.setListener(this);
                siteList.setAdapter(adapter);
                break;
            case RentalConstant.ADD_RENTAL_ITEMS_BILL_REQUEST_ID:
                if (200 == response.getErrorCode()) {
                    // A zero deposit means nothing to pay: a success dialog whose buttons both
                    // close the page.
                    if (rentalBillDTO.getReservePrice().doubleValue() == 0) {
                        ConfirmDialog cfm = new ConfirmDialog(this, Res.string(this, "dialog_title_hint"), Res.string(this, "booking_success"), new ConfirmDialog.OnConfirmClickedListener() {
                            @Override
                            public void onCancelClicked() {
                                finish();
                            }

                            @Override
                            public void onConfirmClicked() {
                                finish();
                            }
                        });
                        cfm.setConfirmHint(getString(Res.string(this, "button_confirm")), true);
                        cfm.setCancelHint(getString(Res.string(this, "button_cancel")), false);
                        cfm.show();
                    } else {
                        RentalAddRentalItemBillRestResponse rentalItemBillRestResponse = (RentalAddRentalItemBillRestResponse) response;
                        AddRentalBillItemCommandResponse resp = rentalItemBillRestResponse.getResponse();
                        // Otherwise the cast reply's payment fields are passed on, the amount
                        // turned into a string by concatenation, and this page closes right after
                        // starting payment.
                        ZLPayActivity.actionActivity(this, resp.getOrderType(), resp.getName(), resp.getDescription(), "" + resp.getAmount(), resp.getOrderNo(), resp.getSignature(), resp.getAppKey(), resp.getTimestamp(), resp.getRandomNum());
                        finish();
                    }
                }
                break;
            default:
                break;
        }
        // Returns true for every reply, including ids not handled above.
        return true;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errCode, String errDesc) {
        // No error handling here; false is returned for every failed request.
        return false;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {

    }

    @Override
    public void onChange(double price, Integer position, int count) {
        // The price is added as given, so lowering the total needs a negative price; 150 with a
        // price of -20 becomes 130.
        total = DoubleUtils.add(total, price);
        tvTotalPrice.setText(getString(Res.string(this, "total_price"), "" + format.format(total)));
        // position must be a valid non-null index into remtalItems, since it is unboxed and used
        // directly.
        SiteItemDTO siteItemDTO = remtalItems.get(position);
        siteItemDTO.getItemPrice();
        // The stored count is what addRentalItemBill later sends for this item.
        siteItemDTO.setCounts(count);
    }

    /***
     * 查找站点项目列表
     *
     */
    private void findRentalSiteItemsRequest() {
        FindRentalSiteItemsCommand cmd = new FindRentalSiteItemsCommand();
        cmd.setRentalSiteId(rentalSiteId);
        cmd.setCommunityId(rentalBillDTO.getCommunityId());
        cmd.setOwnerId(rentalBillDTO.getOwnerId());
        cmd.setOwnerType(RentalOwnerType.COMMUNITY.getCode());
        // The same site type string is sent by the find, add and cancel commands.
        cmd.setSiteType("MEETINGROOM");
        ArrayList<Long> id = new ArrayList<Long>();
        // The primitive ids from the Intent are boxed into the list the command expects.
        for (long used : rentalSiteIds) {
            id.add(used);
        }
        cmd.setRentalSiteRuleIds(id);
        FindRentalSiteItemsRequest request = new FindRentalSiteItemsRequest(this, cmd);
        request.setId(RentalConstant.FIND_RENTAL_SITE_ITEMS_REQUEST_ID);
        request.setRestCallback(this);
        // The reply arrives in onRestComplete under FIND_RENTAL_SITE_ITEMS_REQUEST_ID.
        executeRequest(request.call());
    }

    /***
     * 预定
     *
     */
    private void addRentalItemBill() {
        AddRentalBillItemCommand cmd = new AddRentalBillItemCommand();
        cmd.setRentalSiteId(rentalSiteId);
        cmd.setOwnerId(rentalBillDTO.getOwnerId());
        cmd.setOwnerType(RentalOwnerType.COMMUNITY.getCode());
        cmd.setCommunityId(rentalBillDTO.getCommunityId());
        // Carries the current switch state.
        cmd.setInvoiceFlag(invoiceEnable);
        cmd.setSiteType("MEETINGROOM");
        // Carries the existing bill id, so the chosen items are attached to the bill from the
        // Intent.
        cmd.setRentalBillId(rentalBillDTO.getRentalBillId());
        // Sent as the list stands; before the item reply arrives it is still the initial empty
        // list.
        cmd.setRentalItems(remtalItems);
        AddRentalItemBillRequest request = new AddRentalItemBillRequest(this, cmd);
        request.setId(RentalConstant.ADD_RENTAL_ITEMS_BILL_REQUEST_ID);
        request.setRestCallback(this);
        executeRequest(request.call());
    }

    /***
     * 取消订单
     *
     */
    private void cancelRentalBill() {
        CancelRentalBillCommand cmd = new CancelRentalBillCommand();
        cmd.setCommunityId(rentalBillDTO.getCommunityId());
        cmd.setOwnerId(rentalBillDTO.getOwnerId());
        cmd.setOwnerType(RentalOwnerType.COMMUNITY.getCode());
        cmd.setRentalBillId(rentalBillDTO.getRentalBillId());
        cmd.setSiteType("MEETINGROOM");
        CancelRentalBillRequest request = new CancelRentalBillRequest(this, cmd);
        request.setId(RentalConstant.CANCEL_RENTAL_BILL_REQUEST_ID);
        request.setRestCallback(this);
        // The reply is handled under CANCEL_RENTAL_BILL_REQUEST_ID, where only a 200 code leaves
        // the page.
        executeRequest(request.call());
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each toggle overwrites invoiceEnable with one of two flag codes.
        if (isChecked) {
            invoiceEnable = InvoiceFlag.NONEED.getCode();
        } else {
            invoiceEnable = InvoiceFlag.NEED.getCode();
        }
    }
}
