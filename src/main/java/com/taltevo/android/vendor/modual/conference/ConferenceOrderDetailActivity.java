/*
 * Shows one conference-room rental bill that arrives as JSON and lets the user pay what is still
 * owed or cancel the bill. The bill is parsed once into rentalBillDTO, which fills every view and
 * supplies the fields for both outgoing commands. A tap on the cancel text or the pay button
 * reaches onClick, which builds a command and sends it as a REST request tagged REST_ID_DETAIL or
 * REST_ID_CANCEL. onRestComplete routes on that tag: a pay result opens the payment screen with
 * the returned order data, and either result closes this screen, while onRestStateChanged shows
 * and hides progress around each request.
 */
package com.taltevo.android.vendor.modual.conference;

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
import com.taltevo.android.entity.EntityHelper;
import com.taltevo.android.manager.ToastManager;
import com.taltevo.android.pay.zuolin.ZLPayActivity;
import com.taltevo.android.rest.techpark.rental.AddRentalItemBillRequest;
import com.taltevo.android.rest.techpark.rental.CancelRentalBillRequest;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.techpark.rental.AddRentalBillItemCommand;
import com.taltevo.rest.techpark.rental.AddRentalBillItemCommandResponse;
import com.taltevo.rest.techpark.rental.AmorpmFlag;
import com.taltevo.rest.techpark.rental.CancelRentalBillCommand;
import com.taltevo.rest.techpark.rental.InvoiceFlag;
import com.taltevo.rest.techpark.rental.RentalBillDTO;
import com.taltevo.rest.techpark.rental.RentalOwnerType;
import com.taltevo.rest.techpark.rental.RentalSiteRulesDTO;
import com.taltevo.rest.techpark.rental.SiteItemDTO;
import com.taltevo.techpark.rental.RentalAddRentalItemBillRestResponse;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.commons.collections.CollectionUtils;

/**
 * The activity is its own click listener and REST callback, so both request results and view taps
 * come back to methods of this class.
 */
public class ConferenceOrderDetailActivity extends BaseFragmentActivity implements android.view.View.OnClickListener, RestCallback {

    /**
     * initView sets these from the layout and initData then writes into them, so the two must run
     * in that order.
     */
    private TextView tvSiteAddressName, tvOrderReserveDate, tvOrderStatus, tvOrderReserveTime, tvPayTotalPrice,
    tvSitePrice, tvInvoiceInfo, tvPaidPrice, tvUnpayPrice, tvOrderCancel;

    private LinearLayout siteItemsContainer;

    private LinearLayout payContainer;

    private Button btnOrderPay;

    /**
     * Both formatters are static, so every instance of the screen shares them; the first renders
     * the order placement time and the second each booked rule date.
     */
    private static final SimpleDateFormat MMDDHHMMFOMATTER = new SimpleDateFormat("MM月dd日 HH:mm", Locale.CHINA);
    private static final SimpleDateFormat YYYYMMDDFORMATTER = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    /**
     * The tags let onRestComplete tell responses apart; the pay request in addRentalItemBill uses
     * the id 1 named DETAIL, and cancel uses 2.
     */
    public static final int REST_ID_DETAIL = 1;
    public static final int REST_ID_CANCEL = REST_ID_DETAIL + 1;
    /**
     * Parsed once from the launch intent and read by every later method; no request result writes
     * back into it.
     */
    private RentalBillDTO rentalBillDTO;

    /**
     * Keeps at most two decimal places and drops trailing zeros, so 12.0 prints "12", 12.5 prints
     * "12.5" and 3.456 rounds to "3.46".
     */
    private DecimalFormat format = new DecimalFormat("#.##");

    /**
     * 订单详情
     */
    public static void actionActivity(Context context, String json){
        // The extra key "json" must match the key that initData reads back.
        Intent intent = new Intent(context, ConferenceOrderDetailActivity.class);
        intent.putExtra("json", json);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Res.layout(this, "activity_conference_order_detail"));
        if(getActionBar() != null)
            getActionBar().setTitle(Res.string(this,"title_order_detail"));
        // Views are looked up first because initData writes into them, and listeners come last,
        // once the bill that their handlers read is loaded.
        initView();
        initData();
        initListener();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        tvSiteAddressName = (TextView) findViewById(Res.id(this,"tv_site_address_name"));
        tvOrderReserveDate = (TextView) findViewById(Res.id(this,"tv_reserve_date"));
        tvOrderStatus = (TextView) findViewById(Res.id(this,"tv_order_status"));
        tvOrderReserveTime = (TextView) findViewById(Res.id(this,"tv_order_reserve_time"));
        tvPayTotalPrice = (TextView) findViewById(Res.id(this,"tv_pay_total_price"));
        tvSitePrice = (TextView) findViewById(Res.id(this,"tv_site_price"));
        siteItemsContainer = (LinearLayout) findViewById(Res.id(this,"site_items_container"));
        tvInvoiceInfo = (TextView) findViewById(Res.id(this,"tv_invoice_info"));
        payContainer = (LinearLayout) findViewById(Res.id(this,"pay_container"));
        tvPaidPrice = (TextView) findViewById(Res.id(this,"tv_paid_price"));
        tvUnpayPrice = (TextView) findViewById(Res.id(this, "tv_unpay_price"));
        btnOrderPay = (Button) findViewById(Res.id(this,"btn_order_pay"));
        tvOrderCancel = (TextView) findViewById(Res.id(this,"tv_order_cancel"));
    }


    private void initData() {
        Intent intent = getIntent();
        String json = intent.getStringExtra("json");
        // The whole screen comes from this one parse; no server call fetches the bill here.
        rentalBillDTO =  GsonHelper.fromJson(json, RentalBillDTO.class);

        //会议室地址名称
        tvSiteAddressName.setText(rentalBillDTO.getSiteName() + rentalBillDTO.getBuildingName()+ rentalBillDTO.getAddress());
        //订单状态 0 待缴定金 1 已缴定金 2 已缴全款 3 待缴全款 4 已取消
        int status =  rentalBillDTO.getStatus().byteValue();
        // Status picks the label and which controls show: cancel for 0, 1 and 3, payment for 0 and
        // 3 only. A value outside 0 to 4 sets no label and leaves the layout's default visibility.
        switch (status){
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
        //下单时间 format(MM月dd日 HH:mm)
        tvOrderReserveTime.setText(MMDDHHMMFOMATTER.format(new Date(rentalBillDTO.getReserveTime().longValue())));

        // The reserve date text is set only when the bill has rules; with none, the view keeps
        // whatever the layout gives it.
        if(CollectionUtils.isNotEmpty(rentalBillDTO.getRentalSiteRules())){
            StringBuffer time = new StringBuffer();
            List<RentalSiteRulesDTO> rentalSiteRulesDTOs = rentalBillDTO.getRentalSiteRules();
            int size = rentalSiteRulesDTOs.size();
            //预订日期加上午/下午，逗号分隔
            for(int i = 0; i < size; i++){
                RentalSiteRulesDTO rentalSiteRulesDTO = rentalSiteRulesDTOs.get(i);
                time.append(YYYYMMDDFORMATTER.format(rentalSiteRulesDTO.getRuleDate()));
                // Any half-day flag other than the AM code is shown as PM.
                time.append(rentalSiteRulesDTO.getAmorpm().byteValue() == AmorpmFlag.AM.getCode() ? getString(Res.string(this,"AM")) : getString(Res.string(this,"PM")));
                // The comma goes between entries but not after the last, so two rules give
                // "<date>AM,<date>PM".
                if(i != size -1){
                    time.append(",");
                }
            }
            // The whole joined list goes into one view, so many rules make one long line.
            tvOrderReserveDate.setText(time);
        }

        //总租金
        tvPayTotalPrice.setText(getString(Res.string(this,"price"), format.format(rentalBillDTO.getTotalPrice())));
        //会议室租金
        tvSitePrice.setText(getString(Res.string(this,"price"), format.format(rentalBillDTO.getSitePrice())));
        //租赁物品
        List<SiteItemDTO> siteItems = rentalBillDTO.getSiteItems();
        // One row is inflated per item, in list order.
        for(SiteItemDTO siteItemDTO : siteItems){
            View view = LayoutInflater.from(this).inflate(Res.layout(this,"list_item_rental_order_site_item"), siteItemsContainer, false);
            TextView tvItemName = (TextView) view.findViewById(Res.id(this,"tv_item_name"));
            TextView tvCounts = (TextView) view.findViewById(Res.id(this,"tv_counts"));
            TextView tvItemPrices = (TextView) view.findViewById(Res.id(this,"tv_item_prices"));
            tvItemName.setText(siteItemDTO.getItemName());
            // The count gets a multiplication-sign prefix, so 3 shows as "×3".
            tvCounts.setText("×"+siteItemDTO.getCounts());
            // The "price" resource is a format string with one argument, which here, as for the
            // total and site price above, is the amount already passed through format.
            tvItemPrices.setText(getString(Res.string(this,"price"), format.format(siteItemDTO.getItemPrice())));

            // Rows are inflated with attachToRoot false and added here, so each row joins the
            // container exactly once.
            siteItemsContainer.addView(view);
        }
        //开票信息
        tvInvoiceInfo.setText(rentalBillDTO.getInvoiceFlag().byteValue() == InvoiceFlag.NONEED.getCode() ? getString(Res.string(this,"do_not_need_invoice")) : getString(Res.string(this,"need_invoice")));
        //已交定金
        tvPaidPrice.setText(getString(Res.string(this,"deposit_paid_price"), format.format(rentalBillDTO.getPaidPrice())));
        //仍需支付
        tvUnpayPrice.setText(Html.fromHtml("仍需支付:  <font color='#e12324'>¥" +format.format(rentalBillDTO.getUnPayPrice())+"</font>"));
        //支付 <small>(订单剩余时间：N小时)</small>
        long timeLeft = Math.max(0, rentalBillDTO.getPayDeadLineTime() - System.currentTimeMillis());
        // Hours are truncated by integer division of milliseconds, so 5,400,000 ms (1.5 h) shows
        // as 1 and anything under one hour shows 0. The span is deadline minus now, taken when the
        // screen opens, and shows 0 once the deadline has passed.
        btnOrderPay.setText(Html.fromHtml("支付"+"<small>"+"(订单剩余时间："+timeLeft/1000/60/60+"小时)"+"</small>"));
    }

    /**
     * Both controls share this activity as listener; onClick tells them apart by id.
     */
    private void initListener(){
        tvOrderCancel.setOnClickListener(this);
        btnOrderPay.setOnClickListener(this);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(Res.menu(this,"menu_share"), menu);
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isConsume = false;
        // The share item only shows a short toast with the menu title; any other item goes to the
        // superclass, whose result is returned.
        if(item.getItemId() == Res.id(this,"menu_share")){
            ToastManager.showToastShort(this,Res.string(this, "menu_share"));
            isConsume =true;
        }else{
            isConsume = super.onOptionsItemSelected(item);
        }
        return isConsume;
    }


    @Override
    public void onClick(View v) {
        // Ids are resolved through Res at click time; a click from any other view does nothing.
        if(v.getId() == Res.id(this,"tv_order_cancel")){
            cancelRentalBill();
        }else if(v.getId() == Res.id(this, "btn_order_pay")){
            addRentalItemBill();
        }
    }

    /**
     * 缴纳尾款或处理支付
     */
    private void addRentalItemBill(){
        AddRentalBillItemCommand cmd = new AddRentalBillItemCommand();
        // The site id comes from the first rule only; with a null or empty rule list it is not set
        // at all.
        if(rentalBillDTO.getRentalSiteRules() != null && rentalBillDTO.getRentalSiteRules().size() >0) {
            cmd.setRentalSiteId(rentalBillDTO.getRentalSiteRules().get(0).getRentalSiteId());
        }
        cmd.setOwnerId(rentalBillDTO.getOwnerId());
        cmd.setOwnerType(RentalOwnerType.COMMUNITY.getCode());
        // The community id is the app's current community, while cancelRentalBill takes it from
        // the bill itself.
        cmd.setCommunityId(EntityHelper.getCurrentCommunityId());
        cmd.setInvoiceFlag(rentalBillDTO.getInvoiceFlag());
        cmd.setSiteType("MEETINGROOM");
        cmd.setRentalBillId(rentalBillDTO.getRentalBillId());
        // The bill's items are sent back unchanged as the rental items.
        cmd.setRentalItems(rentalBillDTO.getSiteItems());

        AddRentalItemBillRequest request = new AddRentalItemBillRequest(this, cmd);
        // This tag makes onRestComplete treat the response as a pay result and cast it
        // accordingly.
        request.setId(REST_ID_DETAIL);
        request.setRestCallback(this);
        // Runs asynchronously; the result arrives later in onRestComplete, and the state changes
        // drive the progress indicator.
        executeRequest(request.call());
    }

    /**
     * 取消订单
     */
    private void cancelRentalBill(){
        CancelRentalBillCommand cmd = new CancelRentalBillCommand();
        // Unlike the pay command, this one takes the community id from the bill and sends no site
        // id, items or invoice flag.
        cmd.setCommunityId(rentalBillDTO.getCommunityId());
        cmd.setOwnerId(rentalBillDTO.getOwnerId());
        cmd.setOwnerType(RentalOwnerType.COMMUNITY.getCode());
        cmd.setRentalBillId(rentalBillDTO.getRentalBillId());
        cmd.setSiteType("MEETINGROOM");

        CancelRentalBillRequest cancelRentalBillRequest = new CancelRentalBillRequest(this, cmd);
        // Tagged so that onRestComplete only closes the screen for this result.
        cancelRentalBillRequest.setId(REST_ID_CANCEL);
        cancelRentalBillRequest.setRestCallback(this);
        executeRequest(cancelRentalBillRequest.call());
    }

    @Override
    public boolean onRestComplete(RestRequestBase request,
            RestResponseBase response) {
        // Routing relies on the id set on each request; a response with any other id is ignored
        // but still reported as handled by returning true.
        switch (request.getId()) {
            case REST_ID_DETAIL:
                // The cast holds because only the request built in addRentalItemBill carries this
                // id.
                RentalAddRentalItemBillRestResponse rentalItemBillRestResponse = (RentalAddRentalItemBillRestResponse)response;
                AddRentalBillItemCommandResponse resp = rentalItemBillRestResponse.getResponse();
                // The amount becomes text by string concatenation; every other field passes to the
                // payment screen as the server returned it.
                ZLPayActivity.actionActivity(this,resp.getOrderType(),resp.getName(),resp.getDescription(),""+resp.getAmount(),resp.getOrderNo(),resp.getSignature(),resp.getAppKey(),resp.getTimestamp(),resp.getRandomNum());
                // Closing right after starting the payment screen means going back from payment
                // skips this detail screen.
                finish();
                break;
            case REST_ID_CANCEL:
                // A completed cancel closes the screen without a message.
                finish();
                break;
        }
        return true;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errCode,
             String errDesc) {
        // Every error code gets the same false result, with no screen-level handling.
        return false;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
        // RUNNING shows the progress indicator and both DONE and QUIT hide it; any other state
        // leaves it unchanged.
        switch (state) {
            case RUNNING:
                showProgress();
                break;
            case DONE:
            case QUIT:
                hideProgress();
                break;
        }
    }


}
