/*
 * Shows one rental reservation bill, handed in as JSON, and lets the user cancel it, pay for it or
 * confirm it. onCreate registers a local pay-success receiver, decodes the bill into
 * mRentalBillDTO, binds the views, and lets initData fill them and choose which status header and
 * action buttons appear. Each button click starts a REST request tagged with an id: 1006 cancels,
 * 1005 adds the bill items for paying or confirming, and 1013 reloads the bill. onRestComplete
 * routes each reply by that id, and a reload replaces mRentalBillDTO and runs initData again.
 * Every method reads mRentalBillDTO as shared state.
 */
package com.taltevo.android.vendor.modual.resourcereservation.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.imageloader.RequestManager;
import com.taltevo.android.pay.zuolin.ZLPayActivity;
import com.taltevo.android.sdk.widget.MildClickListener;
import com.taltevo.android.tools.DateUtils;
import com.taltevo.android.tools.DensityUtils;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.vendor.modual.resourcereservation.RentalUtils;
import com.taltevo.android.vendor.modual.resourcereservation.rest.AddRentalItemBillRequest;
import com.taltevo.android.vendor.modual.resourcereservation.rest.CancelRentalBillRequest;
import com.taltevo.android.vendor.modual.resourcereservation.rest.GetRentalBillRequest;
import com.taltevo.android.volley.framwork.toolbox.NetworkImageView;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.rentalv2.AddRentalBillItemCommand;
import com.taltevo.rest.rentalv2.AddRentalBillItemCommandResponse;
import com.taltevo.rest.rentalv2.AddRentalItemBillRestResponse;
import com.taltevo.rest.rentalv2.BillAttachmentDTO;
import com.taltevo.rest.rentalv2.CancelRentalBillCommand;
import com.taltevo.rest.rentalv2.NormalFlag;
import com.taltevo.rest.rentalv2.RentalBillDTO;
import com.taltevo.rest.rentalv2.SiteBillStatus;
import com.taltevo.rest.rentalv2.SiteItemDTO;
import com.taltevo.rest.rentalv2.admin.AdminGetRentalBillRestResponse;
import com.taltevo.rest.rentalv2.admin.AttachmentType;
import com.taltevo.rest.rentalv2.admin.GetRentalBillCommand;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.commons.collections.CollectionUtils;

public class OrderDetailActivity extends BaseFragmentActivity implements RestCallback {
    private static final String TAG = OrderDetailActivity.class.getSimpleName();
    /**
     * Formats the reserve time to minute precision as year-month-day hour:minute.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
    /**
     * Shows up to two fraction digits and drops trailing zeros, so 3.0 becomes "3" and 12.50
     * becomes "12.5".
     */
    private static final DecimalFormat DECIMAL_FORMAT = new DecimalFormat("#.##");
    /**
     * actionActivity stores the bill JSON under this extra key and parseArguments reads it back.
     */
    private static final String KEY_EXTRA_DATA = "json";
    private RentalBillDTO mRentalBillDTO;
    /**
     * Holds the cancel button's layout params from the XML after initView changes them to a fixed
     * quarter-screen width. initData reapplies them in the fallback status branch.
     */
    private LinearLayout.LayoutParams mParams;
    /**
     * Keeps the XML height of the cancel button so the weighted params built for PAYINGFINAL bills
     * keep the same height.
     */
    private int mButtonHeight = 0;

    /**
     * Fires when payment succeeds elsewhere. It reloads this bill and asks the order list to
     * refresh, so the screen stops showing the pay button for a bill that is already paid.
     */
    private BroadcastReceiver mPaySuccessReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshOrderDetail();
            RentalUtils.notifyToRefreshOrderList();
        }
    };

    private LinearLayout mLayoutStatus;
    private LinearLayout mLayoutControl;
    private LinearLayout mGoodsContainer;
    private LinearLayout mBillAttachContainer;
    private LinearLayout mReserveCountContainer;
    private LinearLayout mNoteContainer;
    private LinearLayout mShowContentContainer;
    private LinearLayout mAttachmentContainer;
    private LinearLayout mLicenseNumberContainer;
    private LinearLayout mAttachmentResourceContainer;
    private LinearLayout mLayoutGoodsList;

    private ImageView mIvOrderStatus;
    private TextView mTvOrderNo;
    private TextView mTvReserveTime;

    private TextView mTvOrderStatus;
    private TextView mTvResourceName;
    private TextView mTvResourceSpec;
    private TextView mTvResourceAddress;
    private TextView mTvUseInfo;
    private TextView mTvReserveNum;
    private TextView mTvInfo;
    private TextView mTvOrderPrice;
    private TextView mTvCancel;

    private TextView mTvLicenseNumber;
    private TextView mTvShowContent;
    private TextView mTvNote;
    private TextView mTvGotoPay;
    private TextView mTvConfirmOrder;
    /**
     * The JSON must decode to a RentalBillDTO, because initData dereferences the decoded bill
     * without checking it.
     */
    public static void actionActivity(Context context, String json) {
        Intent intent = new Intent(context, OrderDetailActivity.class);
        intent.putExtra(KEY_EXTRA_DATA, json);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        // The action string must match the one the payment flow broadcasts, or the reload after
        // payment never happens. onDestroy removes this registration.
        LocalBroadcastManager.getInstance(this).registerReceiver(mPaySuccessReceiver, new IntentFilter("com.taltevo.park.xmtec.localaction.pay_success"));

        // The order of these calls matters. parseArguments sets mRentalBillDTO, and initView binds
        // the views and mParams. initData needs both, and the listeners are attached last.
        parseArguments();
        initView();
        initData();
        initListener();
    }

    @Override
    protected void onDestroy() {
        // Balances the registration in onCreate, so the LocalBroadcastManager singleton does not
        // keep a reference to this activity after it is destroyed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mPaySuccessReceiver);
        super.onDestroy();
    }

    private void parseArguments() {
        Intent intent = getIntent();
        String json = intent.getStringExtra(KEY_EXTRA_DATA);
        // The decoded bill is replaced only when a reload in onRestComplete returns a non-null
        // payload.
        mRentalBillDTO = GsonHelper.fromJson(json, RentalBillDTO.class);
    }

    private void initView() {
        mLayoutStatus = findViewById(R.id.layout_status);
        mIvOrderStatus = findViewById(R.id.iv_order_status);
        mTvOrderNo = findViewById(R.id.tv_order_no);
        mTvReserveTime = findViewById(R.id.tv_reserve_time);

        mTvOrderStatus = findViewById(R.id.tv_order_status);
        mTvResourceName = findViewById(R.id.tv_resource_name);
        mTvResourceSpec = findViewById(R.id.tv_resource_spec);
        mTvResourceAddress = findViewById(R.id.tv_resource_address);
        mTvReserveNum = findViewById(R.id.tv_reserve_count);
        mReserveCountContainer = findViewById(R.id.reserve_count_container);
        mTvInfo = findViewById(R.id.tv_info);
        mTvUseInfo = findViewById(R.id.tv_use_info);

        mGoodsContainer = findViewById(R.id.goods_container);
        mBillAttachContainer = findViewById(R.id.bill_attach_container);
        mShowContentContainer = findViewById(R.id.show_content_container);
        mLicenseNumberContainer = findViewById(R.id.license_number_container);
        mTvLicenseNumber = findViewById(R.id.tv_license_number);
        mTvShowContent = findViewById(R.id.tv_show_content);
        mAttachmentContainer = findViewById(R.id.attachment_container);
        mAttachmentResourceContainer = findViewById(R.id.attachment_resource_container);
        mNoteContainer = findViewById(R.id.note_container);
        mTvNote = findViewById(R.id.tv_note);

        mTvOrderPrice = findViewById(R.id.tv_order_price);
        mLayoutControl = findViewById(R.id.layout_control);

        mTvCancel = findViewById(R.id.tv_cancel);
        mTvGotoPay = findViewById(R.id.tv_goto_pay);
        mTvConfirmOrder = findViewById(R.id.tv_confirm_order);
        mLayoutGoodsList = findViewById(R.id.layout_goods_list);

        // The cast requires tv_cancel to sit in a LinearLayout. The width becomes a quarter of the
        // screen, so a 1080 px screen gives 270 px. Clearing the weight keeps the lone cancel
        // button from stretching across the row.
        mParams = (LinearLayout.LayoutParams)mTvCancel.getLayoutParams();
        mParams.width = DensityUtils.getScreenWidth(this) / 4;
        mParams.weight = 0;
        mButtonHeight = mParams.height;
    }

    /**
     * Runs at creation and again after every reload. This is why the goods rows and attachment
     * images are removed before they are rebuilt.
     */
    private void initData() {
        mTvOrderNo.setText(mRentalBillDTO.getOrderNo());
        if (mRentalBillDTO.getReserveTime() != null) {
            mTvReserveTime.setText(DATE_FORMAT.format(mRentalBillDTO.getReserveTime()));
        }
        // Sets the defaults before branching on status: the status header is shown, and the action
        // bar and the pay and confirm buttons are hidden. For failed, complete, overtime,
        // refunding and refunded bills these defaults stay, so no action button is offered.
        mLayoutStatus.setVisibility(View.VISIBLE);
        mLayoutControl.setVisibility(View.GONE);
        mTvConfirmOrder.setVisibility(View.GONE);
        mTvGotoPay.setVisibility(View.GONE);

        // Compares the bill's status byte with each SiteBillStatus code, and the first match picks
        // the icon and label.
        if (mRentalBillDTO.getStatus().byteValue() == SiteBillStatus.FAIL.getCode()) {
            mIvOrderStatus.setBackgroundResource(R.drawable.ic_order_canceled);
            mTvOrderStatus.setText(getString(R.string.order_status, getString(R.string.order_canceled)));
        } else if (mRentalBillDTO.getStatus().byteValue() == SiteBillStatus.COMPLETE.getCode()) {
            mIvOrderStatus.setBackgroundResource(R.drawable.ic_order_complete);
            mTvOrderStatus.setText(getString(R.string.order_status, getString(R.string.order_completed)));
        } else if (mRentalBillDTO.getStatus().byteValue() == SiteBillStatus.OVERTIME.getCode()) {
            mIvOrderStatus.setBackgroundResource(R.drawable.ic_order_end);
            mTvOrderStatus.setText(getString(R.string.order_status, getString(R.string.order_overtime)));
        } else if (mRentalBillDTO.getStatus().byteValue() == SiteBillStatus.REFUNDING.getCode()) {
            mIvOrderStatus.setBackgroundResource(R.drawable.ic_order_refunding);
            mTvOrderStatus.setText(getString(R.string.order_status, getString(R.string.order_refunding)));
        } else if (mRentalBillDTO.getStatus().byteValue() == SiteBillStatus.REFUNDED.getCode()) {
            mIvOrderStatus.setBackgroundResource(R.drawable.ic_order_refunded);
            mTvOrderStatus.setText(getString(R.string.order_status, getString(R.string.order_refunded)));
        }
        else if(mRentalBillDTO.getStatus().byteValue() == SiteBillStatus.PAYINGFINAL.getCode()) {
            mIvOrderStatus.setBackgroundResource(R.drawable.ic_order_to_be_confirm);
            mLayoutControl.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, mButtonHeight, 1.0f);
            params.gravity = Gravity.CENTER_VERTICAL;
            mTvCancel.setLayoutParams(params);
            // Paid orders go to payment; free or unpriced orders only need confirming
            if(mRentalBillDTO.getTotalPrice() != null && mRentalBillDTO.getTotalPrice().doubleValue() != 0.0d){
                mTvGotoPay.setVisibility(View.VISIBLE);
                if(mRentalBillDTO.getUnpayCancelTime() == null) {
                    mTvOrderStatus.setText("待支付");
                } else {
                    // The unpay-cancel time is epoch milliseconds, wrapped in a Date and shown as
                    // hour and minute inside the deadline text.
                    mTvOrderStatus.setText(getString(R.string.order_to_be_paid_with_deadline, DateUtils.changeDate2StringHourMinutes(new Date(mRentalBillDTO.getUnpayCancelTime()))));
                }

            } else {
                mTvConfirmOrder.setVisibility(View.VISIBLE);
                // As in the paid branch, a missing unpay-cancel time shows a fixed text instead of
                // a formatted cut-off time.
                if(mRentalBillDTO.getUnpayCancelTime() == null) {
                    mTvOrderStatus.setText("待确认");
                } else {
                    mTvOrderStatus.setText(getString(R.string.order_to_be_confirm_with_deadline, DateUtils.changeDate2StringHourMinutes(new Date(mRentalBillDTO.getUnpayCancelTime()))));
                }
            }
        } else {
            mLayoutStatus.setVisibility(View.GONE);
            mLayoutControl.setVisibility(View.VISIBLE);
            mTvCancel.setLayoutParams(mParams);
        }

        mTvResourceName.setText(mRentalBillDTO.getSiteName());
        // The spec row, and likewise the use-detail row, is hidden when Utils.isNullString reports
        // no text.
        findViewById(R.id.layout_resource_spec).setVisibility(Utils
                .isNullString(mRentalBillDTO.getSpec()) ? View.GONE
                : View.VISIBLE);
        mTvResourceSpec.setText(mRentalBillDTO.getSpec());
        mTvResourceAddress.setText(mRentalBillDTO.getAddress());
        findViewById(R.id.layout_resource_use_info).setVisibility(Utils.isNullString(mRentalBillDTO.getUseDetail()) ? View.GONE : View.VISIBLE);
        mTvUseInfo.setText(mRentalBillDTO.getUseDetail());

        // A rental count switches the info label to use time and shows the count, so 2.0 shows as
        // "2" and 1.5 as "1.5". Without a count the count row is hidden.
        if (mRentalBillDTO.getRentalCount() != null) {
            mTvInfo.setText(R.string.order_detail_use_time);
            mReserveCountContainer.setVisibility(View.VISIBLE);
            mTvReserveNum.setText(DECIMAL_FORMAT.format(mRentalBillDTO.getRentalCount()));
        } else {
            mTvInfo.setText(R.string.order_detail_use_info);
            mReserveCountContainer.setVisibility(View.GONE);
        }
        List<SiteItemDTO> rentalItemDTOs = mRentalBillDTO.getSiteItems();
        // Clears the old rows so a reload does not duplicate them. Each item gets one inflated row
        // with its name and "×" plus its count, so a count of 3 shows "×3".
        mLayoutGoodsList.removeAllViews();
        if (CollectionUtils.isNotEmpty(rentalItemDTOs)) {
            mGoodsContainer.setVisibility(View.VISIBLE);
            for (int i = 0; i < rentalItemDTOs.size(); i++) {
                View view = View.inflate(this, R.layout.list_item_order_siteitem, null);
                TextView tvSiteName = (TextView)view.findViewById(R.id.tv_site_name);
                TextView tvNum = (TextView)view.findViewById(R.id.tv_num);
                tvSiteName.setText(rentalItemDTOs.get(i).getItemName());
                tvNum.setText("×" + rentalItemDTOs.get(i).getCounts().toString());
                mLayoutGoodsList.addView(view);
            }
        } else {
            mGoodsContainer.setVisibility(View.GONE);
        }

        mAttachmentResourceContainer.removeAllViews();
        // Sorts the attachments by type. A remark or show-content attachment fills a single text
        // view, so the last non-empty one wins. License numbers are gathered and joined later, and
        // image attachments with content are collected for display. Entries of other types are
        // ignored.
        List<BillAttachmentDTO> attachments = mRentalBillDTO.getBillAttachments();
        if(CollectionUtils.isNotEmpty(attachments)) {
            String license = "";
            List<BillAttachmentDTO> licenseAttachments = new ArrayList<>();
            List<BillAttachmentDTO> contentAttachments = new ArrayList<>();
            for(BillAttachmentDTO attachment : attachments) {
                byte type = attachment.getAttachmentType().byteValue();
                if(type == AttachmentType.TEXT_REMARK.getCode()) {
                    if(TextUtils.isEmpty(attachment.getContent())) {
                        continue;
                    }
                    mBillAttachContainer.setVisibility(View.VISIBLE);
                    mNoteContainer.setVisibility(View.VISIBLE);
                    mTvNote.setText(attachment.getContent());
                }
                else if(type == AttachmentType.LICENSE_NUMBER.getCode()) {
                    licenseAttachments.add(attachment);
                }
                else if(type == AttachmentType.SHOW_CONTENT.getCode()) {
                    if(TextUtils.isEmpty(attachment.getContent())) {
                        continue;
                    }
                    mBillAttachContainer.setVisibility(View.VISIBLE);
                    mShowContentContainer.setVisibility(View.VISIBLE);
                    mTvShowContent.setText(attachment.getContent());
                }
                else if(type == AttachmentType.ATTACHMENT.getCode()) {
                    if(TextUtils.isEmpty(attachment.getContent())) {
                        continue;
                    }
                    mBillAttachContainer.setVisibility(View.VISIBLE);
                    mAttachmentContainer.setVisibility(View.VISIBLE);
                    contentAttachments.add(attachment);

                }
            }

            // Joins the license contents with commas placed between list positions, so ["A", "B",
            // "C"] gives "A,B,C". Empty entries add no text of their own.
            if (CollectionUtils.isNotEmpty(licenseAttachments)) {
                for (int i = 0; i < licenseAttachments.size(); i++) {
                    BillAttachmentDTO billAttachment = licenseAttachments.get(i);
                    if(TextUtils.isEmpty(billAttachment.getContent())) {
                        continue;
                    }
                    license += billAttachment.getContent();
                    if(licenseAttachments.size() > 1 && i < licenseAttachments.size() - 1){
                        license += ",";
                    }
                }
            }

            // The license section appears only when the joined text is non-empty.
            if (!TextUtils.isEmpty(license)) {
                mBillAttachContainer.setVisibility(View.VISIBLE);
                mLicenseNumberContainer.setVisibility(View.VISIBLE);
                mTvLicenseNumber.setText(license);
            }

            // Each image fills the width, and all but the last get a 2 dp bottom margin, so of
            // three images the first two are spaced. Each image loads from its resource URL
            // through RequestManager.applyPortrait.
            if(CollectionUtils.isNotEmpty(contentAttachments)) {
                for(int i = 0; i < contentAttachments.size(); i++) {
                    BillAttachmentDTO billAttachment = contentAttachments.get(i);
                    View view = View.inflate(this, R.layout.layout_attachment, null);
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    if (i != contentAttachments.size() - 1) {
                        params.bottomMargin = DensityUtils.dip2px(this, 2);
                    }
                    NetworkImageView ivAttach = (NetworkImageView)view.findViewById(R.id.iv_attach);
                    ivAttach.setLayoutParams(params);
                    RequestManager.applyPortrait(ivAttach, billAttachment.getResourceUrl());
                    // The container is cleared before the attachments are read, so like the goods
                    // list, a call to initData does not stack up copies of each attachment image.
                    mAttachmentResourceContainer.addView(view);
                }
            }
        } else {
            // With no attachments at all, the whole attachment block is hidden.
            mBillAttachContainer.setVisibility(View.GONE);
        }

        // A null total leaves the price view as it was. On a reload that means the previous text
        // stays. A total of 25.0 is passed to the reserve_price string as "25".
        if (mRentalBillDTO.getTotalPrice() == null) {
            return;
        }
        mTvOrderPrice.setText(getString(
                R.string.reserve_price,
                DECIMAL_FORMAT
                        .format(mRentalBillDTO.getTotalPrice())));
    }

    private void initListener() {
        // All three buttons share one MildClickListener, which dispatches by view id.
        mTvCancel.setOnClickListener(mMildClickListener);
        mTvGotoPay.setOnClickListener(mMildClickListener);
        mTvConfirmOrder.setOnClickListener(mMildClickListener);
    }

    /**
     * Cancel goes through a confirmation dialog first. Pay and confirm send the same add-items
     * request, and onRestComplete then uses the bill's total price to choose between opening
     * payment and showing a success dialog.
     */
    private MildClickListener mMildClickListener = new MildClickListener() {
        @Override
        public void onMildClick(View view) {
            switch (view.getId()) {
                case R.id.tv_cancel:
                    confirmToCancelRentalBill();
                    break;
                case R.id.tv_goto_pay:
                case R.id.tv_confirm_order:
                    addRentalItemBill();
                    break;
            }
        }
    };


    /**
     * Turns a millisecond span into day and hour text and drops minutes. For 90000000 ms the
     * result is 1 day, and the 3600000 ms remainder adds 1 hour. A span under one hour returns an
     * empty string, which makes the caller pick the hint without a time.
     */
    private String getCancelTimeLongDescription(long value) {
        StringBuilder result = new StringBuilder();

        // 86400000 ms = one day, 3600000 ms = one hour
        if(value >= 86400000L) {
            result.append(value / 86400000L).append(getString(R.string.unit_day));
        }

        // The remainder is taken even when the span is under a day, so hours are counted only
        // within the last partial day. For example, 2 days and 5 hours gives 5 hours, not 53.
        value = value % 86400000L;

        long hours = value / 3600000L;
        if(hours > 0) {
            result.append(hours).append(getString(R.string.unit_hour));
        }

        return result.toString();
    }

    /**
     * Picks the cancel prompt. PAYINGFINAL bills go straight to a plain confirmation. Otherwise,
     * if the current time has reached startTime minus cancelTime (both in milliseconds),
     * cancelling is refused. With a start at 18:00 and a cancel time of 7200000 ms, the refusal
     * applies from 16:00. Only after that check do the price and refund flag choose the hint.
     */
    final void confirmToCancelRentalBill() {
        String hint;
        if(mRentalBillDTO.getStatus() != null && mRentalBillDTO.getStatus().byteValue() == SiteBillStatus.PAYINGFINAL.getCode()) {
            hint = getString(R.string.resource_reservation_cancel_hint_be_sure);
            showCancelDialog(hint);
            return;
        }

        Calendar calendar = Calendar.getInstance();

        // If either the start time or the cancel time is null, the deadline check is skipped and
        // the normal cancel prompt follows.
        if(mRentalBillDTO.getStartTime() != null && mRentalBillDTO.getCancelTime() != null
                && calendar.getTimeInMillis() >= mRentalBillDTO.getStartTime() - mRentalBillDTO.getCancelTime()) {

            String description = getCancelTimeLongDescription(mRentalBillDTO.getCancelTime());

            if(Utils.isNullString(description)) {
                hint = getString(R.string.resource_reservation_cancel_hint_must_ahead);
            } else {
                hint = getString(R.string.resource_reservation_cancel_hint_must_ahead_with_time, description);
            }

            // This dialog only informs the user. Its button just closes it, so no cancel request
            // is sent.
            new AlertDialog.Builder(this)
                    .setMessage(hint)
                    .setPositiveButton(R.string.button_confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .create().show();

            return;
        }

        // A free or unpriced bill gets a plain confirmation. A priced bill whose refund flag
        // equals NEED shows its refund ratio with a percent sign, so 80 becomes "80%". Every other
        // priced case warns that there is no refund.
        if(mRentalBillDTO.getTotalPrice() == null || mRentalBillDTO.getTotalPrice().doubleValue() == 0.0d) {
            hint = getString(R.string.resource_reservation_cancel_hint_be_sure);
        } else {
            if(mRentalBillDTO.getRefundFlag() == null) {
                hint = getString(R.string.resource_reservation_cancel_hint_without_refund);
            } else if(mRentalBillDTO.getRefundFlag().byteValue() == NormalFlag.NEED.getCode()) {
                hint = getString(R.string.resource_reservation_cancel_hint_with_refund, mRentalBillDTO.getRefundRatio().toString() + "%");
            } else {
                hint = getString(R.string.resource_reservation_cancel_hint_without_refund);
            }
        }

        showCancelDialog(hint);
    }

    private void showCancelDialog(String hint) {
        // The negative button only dismisses the dialog. Only the positive button sends the cancel
        // request.
        AlertDialog dialog  = new AlertDialog.Builder(this)
                .setMessage(hint)
                .setNegativeButton(R.string.button_not_to_cancel_yet, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setPositiveButton(R.string.button_be_sure_to_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cancelRentalBill(OrderDetailActivity.this);
                    }
                })
                .create();
        dialog.show();
    }

    /**
     * Sends a cancel request tagged 1006, the id onRestComplete uses to recognise the reply.
     * Progress display is handled by onRestStateChanged.
     */
    private void cancelRentalBill(Context context) {
        CancelRentalBillCommand cmd = new CancelRentalBillCommand();
        cmd.setRentalBillId(mRentalBillDTO.getRentalBillId());
        CancelRentalBillRequest request = new CancelRentalBillRequest(context, cmd);
        request.setId(1006);
        request.setRestCallback(this);
        executeRequest(request.call());
    }

    /**
     * Resubmits the bill's own site items and the attachments built by RentalUtils, tagged 1005.
     * Both the pay button and the confirm button use this request.
     */
    final void addRentalItemBill() {
        AddRentalBillItemCommand cmd = new AddRentalBillItemCommand();
        cmd.setRentalBillId(mRentalBillDTO.getRentalBillId());
        cmd.setRentalItems(mRentalBillDTO.getSiteItems());
        cmd.setRentalAttachments(RentalUtils.getRentalAttachments(mRentalBillDTO));
        AddRentalItemBillRequest request = new AddRentalItemBillRequest(this, cmd);
        request.setId(1005);
        request.setRestCallback(this);
        executeRequest(request.call());
    }

    /**
     * Fetches the bill again by its id, tagged 1013. It runs after a cancel, after the
     * free-booking dialog is confirmed, and when the pay-success broadcast arrives.
     */
    final void refreshOrderDetail() {
        GetRentalBillCommand cmd = new GetRentalBillCommand();
        cmd.setBillId(mRentalBillDTO.getRentalBillId());
        GetRentalBillRequest request = new GetRentalBillRequest(this, cmd);
        request.setId(1013);
        request.setRestCallback(this);
        executeRequest(request.call());
    }

    @Override
    public boolean onRestComplete(RestRequestBase restRequest, RestResponseBase restResponse) {
        // The case ids must match the ids set in cancelRentalBill, addRentalItemBill and
        // refreshOrderDetail, or a reply is silently ignored.
        switch (restRequest.getId()) {
            case 1006:
                RentalUtils.notifyToRefreshOrderList();
                refreshOrderDetail();
                break;
            case 1005:
                // The branch is chosen from the price of the bill held locally, not from the
                // reply. For a free booking, a success dialog is shown, and its OK button
                // refreshes the list and this bill.
                if(mRentalBillDTO.getTotalPrice() == null || mRentalBillDTO.getTotalPrice().doubleValue() == 0.0d){
                    String noticeInfo = getString(R.string.booking_success);
                    AlertDialog dialog = new AlertDialog.Builder(this)
                            .setTitle(R.string.dialog_title_hint)
                            .setMessage(noticeInfo)
                            .setPositiveButton(R.string.button_confirm, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    RentalUtils.notifyToRefreshOrderList();
                                    refreshOrderDetail();
                                }
                            }).create();
                    dialog.show();
                }
                else {
                    // For a priced bill, the reply carries the payment order fields, which are
                    // passed unchanged to ZLPayActivity. A successful payment then comes back
                    // through the pay-success receiver.
                    AddRentalItemBillRestResponse response = (AddRentalItemBillRestResponse)restResponse;
                    AddRentalBillItemCommandResponse commandResponse = response.getResponse();
                            ZLPayActivity.actionActivity(this, commandResponse.getOrderType(),
                            commandResponse.getName(), commandResponse.getDescription(),
                            commandResponse.getAmount().toString(), commandResponse.getOrderNo(),
                            commandResponse.getSignature(), commandResponse.getAppKey(),
                            commandResponse.getTimestamp(), commandResponse.getRandomNum());
                }
                break;
            case 1013:
                AdminGetRentalBillRestResponse response = (AdminGetRentalBillRestResponse) restResponse;
                // A reply without a bill leaves the current bill and views untouched.
                if(response.getResponse() == null) {
                    return true;
                }
                mRentalBillDTO = response.getResponse();
                initData();
                break;
        }

        return true;
    }

    @Override
    public boolean onRestError(RestRequestBase restRequest, int errorCode,
                               String message) {
        // An error changes no state on this screen, and returning false reports it as not handled
        // by this callback.
        return false;
    }

    @Override
    public void onRestStateChanged(RestRequestBase restRequest,
                                   RestRequestBase.RestState state) {
        // Shows progress while any request runs and hides it for every other state, so one
        // indicator serves all three request types.
        switch (state) {
            case RUNNING:
                showProgress();
                break;
            default:
                hideProgress();
                break;
        }
    }

}
