/*
 * Shows the confirmation screen for a resource reservation bill. It lets the user pick extra site
 * items and fill in attachments, then submits the bill and afterwards closes, opens a flow URL, or
 * moves on to payment. The launcher packs the bill as JSON plus rule, site and pay-mode extras;
 * onCreate unpacks them, fills the views and requests the site items and attachment configuration
 * (request id 1004). Tapping pay first uploads any file attachments, counting completions in
 * attachmentCount, and only then sends the bill (id 1005); isPosting blocks repeat submits until a
 * callback or lifecycle change clears it. Leaving the screen deletes the draft bill (id 1007)
 * before closing.
 */
package com.taltevo.android.vendor.modual.resourcereservation.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.base.OnRequest;
import com.taltevo.android.editor.resourcereservation.ResourceReservationEditorOrderConfirm;
import com.taltevo.android.manager.ToastManager;
import com.taltevo.android.pay.zuolin.ZLPayActivity;
import com.taltevo.android.router.Route;
import com.taltevo.android.router.Router;
import com.taltevo.android.sdk.widget.MildClickListener;
import com.taltevo.android.sdk.widget.NoScrollListView;
import com.taltevo.android.sdk.widget.SubmitTextView;
import com.taltevo.android.tools.DoubleUtils;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.vendor.modual.resourcereservation.OnChangeListener;
import com.taltevo.android.vendor.modual.resourcereservation.SiteItemComparable;
import com.taltevo.android.vendor.modual.resourcereservation.adpter.SiteItemAdapter;
import com.taltevo.android.vendor.modual.resourcereservation.rest.AddRentalItemBillRequest;
import com.taltevo.android.vendor.modual.resourcereservation.rest.DeleteRentalBillRequest;
import com.taltevo.android.vendor.modual.resourcereservation.rest.FindRentalSiteItemsAndAttachmentsRequest;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.UploadRequest;
import com.taltevo.android.volley.vendor.UploadRestCallback;
import com.taltevo.android.volley.vendor.response.UploadRestResponse;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.rentalv2.AddRentalBillItemCommand;
import com.taltevo.rest.rentalv2.AddRentalBillItemCommandResponse;
import com.taltevo.rest.rentalv2.AddRentalItemBillRestResponse;
import com.taltevo.rest.rentalv2.AttachmentDTO;
import com.taltevo.rest.rentalv2.DeleteRentalBillCommand;
import com.taltevo.rest.rentalv2.FindRentalSiteItemsAndAttachmentsCommand;
import com.taltevo.rest.rentalv2.FindRentalSiteItemsAndAttachmentsResponse;
import com.taltevo.rest.rentalv2.FindRentalSiteItemsAndAttachmentsRestResponse;
import com.taltevo.rest.rentalv2.RentalBillDTO;
import com.taltevo.rest.rentalv2.SiteItemDTO;
import com.taltevo.rest.rentalv2.admin.AttachmentConfigDTO;
import com.taltevo.rest.rentalv2.admin.AttachmentType;
import com.taltevo.rest.rentalv2.admin.PayMode;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import org.apache.commons.collections.CollectionUtils;

/**
 * Acts as its own REST, upload, item-change and result-request callback, so responses are told
 * apart by request id: 1004 for loading, 1005 for submitting, 1007 for deleting, and random ids
 * for uploads.
 */
public class OrderConfirmActivity extends BaseFragmentActivity implements OnRequest, OnChangeListener, RestCallback,
        UploadRestCallback {

    private static final String TAG = OrderConfirmActivity.class.getSimpleName();

    private TextView tvSiteName;
    private TextView tvSpec;
    private TextView tvInfo;
    private TextView tvUseInfo;
    private TextView tvRentalCount;
    private TextView tvTotalPrice;
    private TextView tvSitePrice;//场地单价
    private NoScrollListView rentalItemsListView;
    private LinearLayout mLayoutSpecification;
    private LinearLayout mLayoutRentalCount;
    private LinearLayout mLayoutSitePrice;
    private TextView mTvHint;
    private SubmitTextView tvPay;
    private RentalBillDTO rentalBillDTO;
    private SiteItemAdapter mSiteItemAdapter;
    private OnRequestListener onRequestListener;
    /**
     * Running total shown on screen. It starts from the bill's total price, or 0 when that is
     * null, and moves by each item price passed to onChange. A value of exactly 0 after a
     * successful submit selects the free-booking dialog instead of payment.
     */
    private double total;
    private Long rentalSiteId;
    /**
     * Null when the launch extra was empty; the load request then sends an empty list.
     */
    private List<Long> rentalSiteRuleIds;
    /**
     * Shared with mSiteItemAdapter, so it is cleared and refilled in place rather than replaced; a
     * new list would leave the adapter showing the old one.
     */
    private List<SiteItemDTO> siteItemDTOs = new ArrayList<>();
    /**
     * Rebuilt from configDTOs and the editor on every submit, and cleared when a submit fails.
     */
    private List<AttachmentDTO> rentalAttachments = new ArrayList<>();
    private ResourceReservationEditorOrderConfirm mEditor;
    /**
     * True from the pay tap until the submit fails, an upload fails, or the screen pauses or
     * resumes; confirmOrder ignores taps while it is set.
     */
    private volatile boolean isPosting = false;
    /**
     * Uploads still outstanding in the current batch; the bill is sent when this reaches 0.
     */
    private volatile int attachmentCount = 0;
    /**
     * Maps each upload's request id to the local attachment it came from, so a completion can
     * recover the content type; clearing it makes late callbacks from an abandoned batch be
     * ignored.
     */
    private HashMap<Integer, com.taltevo.rest.forum.AttachmentDTO> attachMap = new HashMap<>();
    /**
     * Uploaded copies carrying server URIs, the source of ATTACHMENT entries in the submitted
     * bill.
     */
    private List<com.taltevo.rest.forum.AttachmentDTO> attachments = new ArrayList<>();
    /**
     * Attachment types the server asked for in the 1004 response; only these types are sent with
     * the bill.
     */
    private List<AttachmentConfigDTO> configDTOs;

    private LinearLayout mSubLayout;
    /**
     * Pay mode code from the launch extra, 0 when absent; it decides the button text and what
     * happens after submit.
     */
    private Byte mPayMode;

    /**
     * Drops trailing zeros and keeps at most two decimals, e.g. 12.50 shows as 12.5 and 3.0 as 3.
     */
    private DecimalFormat mDecimalFormat = new DecimalFormat("#.##");
    Long mResourceTypeId;

    /**
     * Extra keys shared by actionActivity and parseArguments; both sides must use the same key and
     * value type.
     */
    private static final String KEY_RENTAL_BILL_JSON = "key_rental_bill_json";
    private static final String KEY_RENTAL_SITE_RULE_IDS = "key_rental_site_rule_ids";
    private static final String KEY_RENTAL_SITE_ID = "key_rental_site_id";
    private static final String KEY_RESOURCE_TYPE_ID = "key_resource_type_id";
    private static final String KEY_PAY_MODE = "key_pay_mode";

    /**
     * Starts this screen for result with request code 1, so context must be an Activity or the
     * cast throws. A null resource type id becomes 0, and a null bill or rule id list becomes an
     * empty string, which parseArguments treats as absent for the rule ids.
     */
    public static void actionActivity(Context context, Long resourceTypeId, RentalBillDTO rentalBillDTO, ArrayList<Long> rentalSiteRuleIds, Long rentalSiteId, Byte payMode) {
        Intent intent = new Intent(context, OrderConfirmActivity.class);
        intent.putExtra(KEY_RESOURCE_TYPE_ID, resourceTypeId == null ? 0 : resourceTypeId);
        intent.putExtra(KEY_RENTAL_BILL_JSON, rentalBillDTO == null ? "" : GsonHelper.toJson(rentalBillDTO));
        intent.putExtra(KEY_RENTAL_SITE_RULE_IDS, rentalSiteRuleIds == null ? "" : GsonHelper.toJson(rentalSiteRuleIds));
        intent.putExtra(KEY_RENTAL_SITE_ID, rentalSiteId);
        intent.putExtra(KEY_PAY_MODE, payMode);
        ((Activity) context).startActivityForResult(intent, 1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_confirm);
        // Registered before anything else and unregistered in onDestroy, so a payment success
        // broadcast is caught for as long as this screen exists, including while the payment
        // screen is on top.
        LocalBroadcastManager.getInstance(this).registerReceiver(mPaySuccessReceiver,
                new IntentFilter("com.taltevo.park.xmtec.localaction.pay_success"));
        // Order matters: initData reads the parsed bill and writes into the views found by
        // initView.
        parseArguments();
        initView();
        initListener();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared on return from the payment screen so the pay button works again if the user
        // comes back without paying.
        isPosting = false;
    }

    private void parseArguments() {
        String rentalBillJson = getIntent().getStringExtra(KEY_RENTAL_BILL_JSON);
        mResourceTypeId = getIntent().getLongExtra(KEY_RESOURCE_TYPE_ID, 0);
        rentalBillDTO = GsonHelper.fromJson(rentalBillJson, RentalBillDTO.class);
        mPayMode = getIntent().getByteExtra(KEY_PAY_MODE, (byte) 0);

        String rentalSiteRuleIdsJson = getIntent().getStringExtra(KEY_RENTAL_SITE_RULE_IDS);
        // Only a non-empty string is parsed; otherwise rentalSiteRuleIds stays null.
        if (!Utils.isNullString(rentalSiteRuleIdsJson)) {
            Gson gson = new Gson();
            rentalSiteRuleIds = gson.fromJson(rentalSiteRuleIdsJson, new TypeToken<List<Long>>() {
            }.getType());
        }
        // Defaults to 0 when the extra is missing.
        rentalSiteId = getIntent().getLongExtra(KEY_RENTAL_SITE_ID, 0);
    }

    private void initView() {
        mLayoutSpecification = (LinearLayout) findViewById(R.id.layout_specification);
        mLayoutRentalCount = (LinearLayout) findViewById(R.id.layout_rental_count);
        mLayoutSitePrice = (LinearLayout) findViewById(R.id.layout_site_price);
        tvSiteName = (TextView) findViewById(R.id.tv_site_name);
        tvSpec = (TextView) findViewById(R.id.tv_specification);
        tvInfo = (TextView) findViewById(R.id.tv_info);
        tvUseInfo = (TextView) findViewById(R.id.tv_use_info);
        tvRentalCount = (TextView) findViewById(R.id.tv_rental_count);
        tvSitePrice = (TextView) findViewById(R.id.tv_site_price);
        tvTotalPrice = (TextView) findViewById(R.id.tv_total_price);
        tvPay = (SubmitTextView) findViewById(R.id.tv_pay);
        rentalItemsListView = (NoScrollListView) findViewById(R.id.rental_items);
        mSubLayout = (LinearLayout) findViewById(R.id.subLayout);
        mTvHint = (TextView) findViewById(R.id.tv_hint);
    }

    private void initListener() {
        tvPay.setOnClickListener(mMildClickListener);
    }

    /**
     * 提交订单前的附件
     */
    private void inflateSubLayout(List<AttachmentConfigDTO> attachmentConfigDTOs) {
        // Called again for each load response, building a new editor from the bill and the
        // server's attachment configuration. The editor owns the remark, license number,
        // show-content and file inputs that are read at submit time.
        mEditor = ResourceReservationEditorOrderConfirm.getEditor(this, rentalBillDTO, attachmentConfigDTOs);
        mEditor.inflateSubLayout(this, getLayoutInflater(), mSubLayout);
    }

    private void initData() {
        // Without a bill nothing is shown or loaded, and no editor is created.
        if (rentalBillDTO == null) {
            return;
        }
        tvSiteName.setText(Utils.isNullString(rentalBillDTO.getSiteName()) ? "" : rentalBillDTO.getSiteName());

        // The specification row is made visible only when the bill has a spec.
        if (Utils.isNullString(rentalBillDTO.getSpec())) {
            //规格
        } else {
            mLayoutSpecification.setVisibility(View.VISIBLE);
            tvSpec.setText(rentalBillDTO.getSpec());
        }

        if (Utils.isNullString(rentalBillDTO.getUseDetail())) {
            //使用信息
        } else {
            // A line break at the very end is removed, so text ending in a newline shows without
            // the empty last line.
            tvUseInfo.setText(rentalBillDTO.getUseDetail().replaceAll("\\n$", ""));
        }

        // With a rental count the label switches to use time and the count row appears, e.g. 2.0
        // displays as 2; otherwise the label reads as use info.
        if (rentalBillDTO.getRentalCount() != null) {//租赁时长
            tvInfo.setText(R.string.resource_reservation_use_time);
            mLayoutRentalCount.setVisibility(View.VISIBLE);
            tvRentalCount.setText(mDecimalFormat.format(rentalBillDTO.getRentalCount()));
        } else {
            tvInfo.setText(R.string.resource_reservation_use_info);
        }
        if (rentalBillDTO.getTotalPrice() == null) {//场地单价
        } else {
            // A negative total price leaves the site price row at its layout default; zero or more
            // shows it formatted, e.g. 80.00 as 80.
            if (rentalBillDTO.getTotalPrice().compareTo(BigDecimal.ZERO) < 0) {
            } else {
                mLayoutSitePrice.setVisibility(View.VISIBLE);
                tvSitePrice.setText(getString(R.string.price, mDecimalFormat.format(rentalBillDTO.getTotalPrice())));
            }
        }

        if (!TextUtils.isEmpty(rentalBillDTO.getConfirmationPrompt())) {
            mTvHint.setText(rentalBillDTO.getConfirmationPrompt());
            mTvHint.setVisibility(View.VISIBLE);
        } else {
            mTvHint.setVisibility(View.GONE);
        }

        // Offline mode reads as an application and online mode as a booking; any other mode keeps
        // the layout's text.
        switch (PayMode.fromCode(mPayMode)) {
            case OFFLINE_PAY:
                tvPay.setText("立即申请");
                break;
            case ONLINE_PAY:
                tvPay.setText("立即预约");
                break;
        }

        // The adapter holds siteItemDTOs, still empty here, and reports item price changes back
        // through onChange.
        mSiteItemAdapter = new SiteItemAdapter(this, siteItemDTOs);
        mSiteItemAdapter.setListener(this);
        rentalItemsListView.setAdapter(mSiteItemAdapter);

        // Seed of the running total before any item is chosen.
        total = rentalBillDTO.getTotalPrice() == null ? 0 : rentalBillDTO.getTotalPrice().doubleValue();

        // The total is drawn now; the site items arrive later through the 1004 response.
        refreshPayLayoutUI();
        findRentalSiteItemsAndAttachments();
    }

    private void findRentalSiteItemsAndAttachments() {
        FindRentalSiteItemsAndAttachmentsCommand command = new FindRentalSiteItemsAndAttachmentsCommand();
        command.setRentalSiteId(rentalSiteId);
        List<Long> list = new ArrayList<>();
        // Copying into a new list means a null rule id list is sent as an empty list.
        if (rentalSiteRuleIds != null) {
            for (Long id : rentalSiteRuleIds) {
                list.add(id);//rentalSiteRuleId
            }
        }
        command.setRentalSiteRuleIds(list);

        FindRentalSiteItemsAndAttachmentsRequest request = new FindRentalSiteItemsAndAttachmentsRequest(this, command);
        request.setRestCallback(this);
        // Id 1004 routes the response to the loading branch of onRestComplete.
        request.setId(1004);
        executeRequest(request.call());
    }

    private void addSiteItemViews() {
        // Notified before the empty check so the adapter reflects the refilled list even when it
        // ends up hidden.
        mSiteItemAdapter.notifyDataSetChanged();
        if (siteItemDTOs == null || siteItemDTOs.size() == 0) {
            rentalItemsListView.setVisibility(View.GONE);
            return;
        } else {
            rentalItemsListView.setVisibility(View.VISIBLE);
            rentalItemsListView.clearFocus();
        }

    }

    private void refreshPayLayoutUI() {
        // A zero or negative total hides the text, but it is still updated, e.g. a total of 115.5
        // renders through total_price_colorful as 115.5.
        tvTotalPrice.setVisibility(total > 0 ? View.VISIBLE : View.GONE);
        tvTotalPrice.setText(Html.fromHtml(getString(R.string.total_price_colorful, mDecimalFormat.format(total))));
    }

    @Override
    protected void onPause() {
        // Pausing also releases the submit guard, and the editor is told to interrupt its work.
        isPosting = false;
        if (mEditor == null) {

        } else {
            mEditor.interrupt();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (mEditor == null) {

        } else {
            mEditor.destroy();
        }
        // Pairs with the registration in onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mPaySuccessReceiver);
        super.onDestroy();
    }

    private BroadcastReceiver mPaySuccessReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Payment finished on another screen: show the reservation records for the same
            // resource type and close.
            ReservationRecordActivity.actionActivity(OrderConfirmActivity.this, mResourceTypeId);
            finish();
        }
    };

    /**
     * Synchronized on this activity, the same lock the upload counter uses, and guarded by
     * isPosting so a second tap while a submit is in flight does nothing.
     */
    final synchronized void confirmOrder() {
        if (isPosting) {
            return;
        }
        if (mEditor == null) {

        } else {
            // An invalid editor form stops the submit before any upload starts.
            if (!mEditor.checkValid()) {
                return;
            }
        }
        //上传附件
        if (attachTransaction()) {
            // Uploads are running; onUploadComplete sends the bill once the last one finishes.
            isPosting = true;
        } else {
            isPosting = true;
            // There are no files to upload, so the button goes to state 2 and the bill is sent
            // right away.
            tvPay.updateState(2);
            addRentalItemBill();
        }
    }

    /**
     * 上传附件及执行提交
     */
    private boolean attachTransaction() {
        boolean upload = false;

        // This local list shadows the field: it holds the editor's local files, while the field is
        // emptied to receive the uploaded copies.
        ArrayList<com.taltevo.rest.forum.AttachmentDTO> attachments = mEditor == null ? null : mEditor.getAttachments();
        if (attachments == null || attachments.size() == 0) {

        } else {

            showProgress(getString(R.string.uploading));
            this.attachments.clear();
            // The counter is set before any upload starts, so an early completion cannot reach
            // zero before every upload is sent.
            attachmentCount = attachments.size();
            attachMap.clear();

            for (com.taltevo.rest.forum.AttachmentDTO attachment : attachments) {

                // Each upload gets a random int used both as request id and map key, tying its
                // completion back to the source attachment.
                int uuid = UUID.randomUUID().hashCode();
                attachMap.put(uuid, attachment);
                UploadRequest uploadRequest = new UploadRequest(this, attachment.getContentUri(), this);
                uploadRequest.setId(uuid);
                uploadRequest.call();
            }

            // true tells confirmOrder that submission is deferred to the upload callbacks.
            upload = true;
        }
        return upload;
    }

    private void addRentalItemBill() {
        // Attachments are rebuilt first so the command carries the editor's current values and the
        // uploaded URIs.
        addRentalAttachments();
        AddRentalBillItemCommand command = new AddRentalBillItemCommand();
        command.setRentalBillId(rentalBillDTO.getRentalBillId());
        if (mSiteItemAdapter != null) {
            // Only the items the user selected are sent; without an adapter the command has no
            // rental items.
            command.setRentalItems(mSiteItemAdapter.getUserSelectedSiteItems());
        }
        command.setRentalAttachments(rentalAttachments);
        AddRentalItemBillRequest request = new AddRentalItemBillRequest(this, command);
        // Id 1005 selects the submit branches in onRestComplete and onRestError.
        request.setId(1005);
        request.setRestCallback(this);
        executeRequest(request.call());
    }

    private void addRentalAttachments() {
        // Cleared first so a retry does not send entries twice.
        rentalAttachments.clear();
        // Only types listed in the server configuration are sent, and unknown codes are skipped.
        // E.g. configs TEXT_REMARK and LICENSE_NUMBER with remark late and plates A1 and B2 yield
        // three entries: one remark and one per plate. A type listed twice is added twice.
        if (CollectionUtils.isNotEmpty(configDTOs)) {
            for (AttachmentConfigDTO configDTO : configDTOs) {
                AttachmentType attachmentType = AttachmentType.fromCode(configDTO.getAttachmentType());
                if (attachmentType == null) {
                    continue;
                }
                switch (attachmentType) {
                    case TEXT_REMARK:
                        if (mEditor == null) {

                        } else if (TextUtils.isEmpty(mEditor.getRemark())) {

                        } else {
                            AttachmentDTO attachmentDTO = new AttachmentDTO();
                            attachmentDTO.setAttachmentType(AttachmentType.TEXT_REMARK.getCode());
                            attachmentDTO.setContent(mEditor.getRemark());
                            rentalAttachments.add(attachmentDTO);
                        }
                        break;
                    case LICENSE_NUMBER:
                        if (mEditor == null) {

                        } else if (CollectionUtils.isNotEmpty(mEditor.getLicenseNumber())) {
                            ArrayList<String> licenseNumber = mEditor.getLicenseNumber();
                            for (String number : licenseNumber) {
                                AttachmentDTO attachmentDTO = new AttachmentDTO();
                                attachmentDTO.setAttachmentType(AttachmentType.LICENSE_NUMBER.getCode());
                                attachmentDTO.setContent(number);
                                rentalAttachments.add(attachmentDTO);
                            }
                        }

                        break;
                    case SHOW_CONTENT:
                        if (mEditor == null) {

                        } else {
                            if (TextUtils.isEmpty(mEditor.getShowContent())) {

                            } else {
                                AttachmentDTO attachmentDTO = new AttachmentDTO();
                                attachmentDTO.setAttachmentType(AttachmentType.SHOW_CONTENT.getCode());
                                attachmentDTO.setContent(mEditor.getShowContent());
                                rentalAttachments.add(attachmentDTO);
                            }
                        }
                        break;
                    case ATTACHMENT:
                        // Uses the uploaded copies, so each entry carries the server URI rather
                        // than the local file.
                        if (CollectionUtils.isNotEmpty(attachments)) {
                            for (com.taltevo.rest.forum.AttachmentDTO attachment : attachments) {
                                AttachmentDTO attachmentDTO = new AttachmentDTO();
                                attachmentDTO.setAttachmentType(AttachmentType.ATTACHMENT.getCode());
                                attachmentDTO.setContent(attachment.getContentUri());
                                rentalAttachments.add(attachmentDTO);
                            }
                        }
                        break;
                }

            }
        }
    }

    @Override
    public boolean onOptionsItemMildSelected(MenuItem item) {
        boolean handle = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar home button goes through onBackPressed so it also deletes the draft
                // bill.
                handle = true;
                onBackPressed();
                break;
        }

        return handle || super.onOptionsItemMildSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The soft keyboard is hidden only when a focused view has a window token.
        if (getCurrentFocus() == null || getCurrentFocus().getWindowToken() == null) {
        } else {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }

        // The screen is not closed here; it closes when the delete request answers, whether it
        // succeeds or fails.
        deleteRentalBill();
    }

    private void deleteRentalBill() {
        // With no bill to delete, the screen closes right away.
        if (rentalBillDTO == null) {
            super.onBackPressed();
            return;
        }
        DeleteRentalBillCommand command = new DeleteRentalBillCommand();
        command.setRentalBillId(rentalBillDTO.getRentalBillId());
        DeleteRentalBillRequest request = new DeleteRentalBillRequest(this, command);
        // Id 1007 makes both onRestComplete and onRestError finish the back navigation.
        request.setId(1007);
        request.setRestCallback(this);
        executeRequest(request.call());
    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {

        switch (request.getId()) {
            case 1004:
                FindRentalSiteItemsAndAttachmentsRestResponse restResponse = (FindRentalSiteItemsAndAttachmentsRestResponse) response;
                FindRentalSiteItemsAndAttachmentsResponse responseObject = restResponse.getResponse();
                if (responseObject == null) {

                } else {
                    // Kept for addRentalAttachments, which sends only the configured types.
                    configDTOs = responseObject.getAttachments();
                    inflateSubLayout(configDTOs);
                    siteItemDTOs.clear();
                    // The shared list is refilled in place in sorted order, then the adapter is
                    // refreshed.
                    siteItemDTOs.addAll(sortByOrder(responseObject.getSiteItems()));
                    addSiteItemViews();//创建物品或添加物品
                }
                break;
            case 1005:
                // What follows a successful submit depends on the pay mode passed at launch.
                switch (PayMode.fromCode(mPayMode)) {
                    case OFFLINE_PAY: {
                        ToastManager.show(this, "提交成功！");
                        AddRentalItemBillRestResponse addRentalItemBillRestResponse = (AddRentalItemBillRestResponse) response;
                        AddRentalBillItemCommandResponse responsePay = addRentalItemBillRestResponse.getResponse();
                        // In offline mode the screen closes after the toast, first opening the flow
                        // case URL when the server returns one.
                        if (TextUtils.isEmpty(responsePay.getFlowCaseUrl())) {
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            setResult(RESULT_OK);
                            Route route = new Route.Builder(this).path(responsePay.getFlowCaseUrl()).build();
                            Router.open(route);
                            finish();
                        }


                        break;
                    }
                    case ONLINE_PAY:
                        // Exactly zero means nothing to pay, e.g. a free site with no priced
                        // items, so a success dialog replaces payment.
                        if (total == 0) {
                            AlertDialog dialog = new AlertDialog.Builder(this).setTitle(R.string.dialog_title_hint)
                                    .setMessage(R.string.booking_success)
                                    .setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            ReservationRecordActivity.actionActivity(OrderConfirmActivity.this, mResourceTypeId);
                                            finish();
                                        }
                                    })
                                    .setPositiveButton(R.string.button_confirm, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            ReservationRecordActivity.actionActivity(OrderConfirmActivity.this, mResourceTypeId);
                                            finish();
                                        }
                                    }).create();
                            // Outside taps cannot dismiss the dialog; back cancels it, which only
                            // finishes without opening the records.
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    finish();
                                }
                            });
                            dialog.show();
                        } else {
                            AddRentalItemBillRestResponse addRentalItemBillRestResponse = (AddRentalItemBillRestResponse) response;
                            AddRentalBillItemCommandResponse responsePay = addRentalItemBillRestResponse.getResponse();
                            // Hands the server's order details to the payment screen; this screen
                            // stays open and closes when the pay success broadcast arrives.
                            ZLPayActivity.actionActivity(this,
                                    responsePay.getOrderType(),
                                    responsePay.getName(),
                                    responsePay.getDescription(),
                                    responsePay.getAmount().toString(),
                                    responsePay.getOrderNo(),
                                    responsePay.getSignature(),
                                    responsePay.getAppKey(),
                                    responsePay.getTimestamp(),
                                    responsePay.getRandomNum());
                        }
                        // Runs after either online branch, resetting the button and reporting
                        // success to the launcher.
                        tvPay.updateState(1);
                        setResult(RESULT_OK);
                        break;
                }
                break;
            case 1007:
                // The draft bill is deleted, so the back navigation the user asked for is
                // completed.
                super.onBackPressed();
                break;
        }

        return true;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errorCode, String errorDescriptionJson) {

        switch (request.getId()) {
            case 1005:
                tvPay.updateState(1);
                isPosting = false;
                resetAll();
                break;
            case 1007:
                // The screen closes even when deleting the draft fails.
                super.onBackPressed();
                break;
        }

        return false;
    }

    /**
     * Clears upload mappings, uploaded copies and built attachments so the next submit starts
     * fresh.
     */
    private void resetAll() {
        attachMap.clear();
        attachments.clear();
        rentalAttachments.clear();
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {

        // Progress is hidden when any of this screen's REST requests reaches QUIT or DONE, which
        // takes down the uploading dialog after the bill submission that follows the uploads.
        switch (state) {
            case QUIT:
            case DONE:
                hideProgress();
                break;

            case RUNNING:

                break;
        }
    }

    private List<SiteItemDTO> sortByOrder(List<SiteItemDTO> siteItemDTOs) {
        // Wraps the items for SiteItemComparable and unwraps them again; the resulting order comes
        // from that class.
        return SiteItemComparable.toSiteItemDTOs(SiteItemComparable.toSiteItemsComparable(siteItemDTOs));
    }

    private MildClickListener mMildClickListener = new MildClickListener() {
        @Override
        public void onMildClick(View v) {
            // Only the pay button is handled.
            switch (v.getId()) {
                case R.id.tv_pay:
                    confirmOrder();
                    break;
            }
        }
    };


    //附件
    @Override
    public void onUploadComplete(UploadRequest request, UploadRestResponse response) {
        // A null upload response hides progress and allows another tap; the counter is not
        // decremented, so this batch will not submit the bill.
        if (response == null) {
            hideProgress();
            isPosting = false;
            return;
        }

        // Ignores completions whose id is not in the current batch, such as those arriving after
        // onUploadFailed cleared the map.
        if (attachMap == null || !attachMap.containsKey(request.getId())) {
            return;
        }

        // Decremented under the activity lock shared with confirmOrder.
        synchronized (this) {
            --attachmentCount;
        }

        com.taltevo.rest.forum.AttachmentDTO attachmentDTO = new com.taltevo.rest.forum.AttachmentDTO();
        // Keeps the source file's content type but takes the URI the server returned.
        attachmentDTO.setContentType(attachMap.get(request.getId()).getContentType());
        attachmentDTO.setContentUri(response.getResponse().getUri());
        attachments.add(attachmentDTO);

        // The last completion sends the bill, e.g. three files count down 3, 2, 1, 0 and the third
        // completion submits.
        if (attachmentCount == 0) {
            addRentalItemBill();
        }

    }

    @Override
    public void onUploadFailed(UploadRequest request, String errorDescriptionJson) {
        // Any single failure clears the batch and zeroes the counter, so later completions from
        // the same batch fail the attachMap check and never submit; isPosting is cleared, so the
        // user can tap again.
        hideProgress();
        isPosting = false;

        attachMap.clear();
        attachments.clear();
        attachmentCount = 0;

        ToastManager.showToastShort(this, getString(R.string.upload_failed));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // One-shot: a listener set by onRequest receives the next result and is then dropped;
        // without one, the default handling runs.
        if (onRequestListener != null) {
            onRequestListener.onActivityResult(requestCode, resultCode, data);
            onRequestListener = null;
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequest(OnRequestListener listener, Intent intent, int requestCode) {
        // Only one pending listener is kept; a second request before a result replaces the first.
        onRequestListener = listener;
        startActivityForResult(intent, requestCode);
    }

    /**
     * @param price
     * @param id              itemId
     * @param selectionAmount 但前物品数
     */
    @Override
    public void onChange(double price, Integer id, int selectionAmount) {
        // Each price is added as given, so a negative price lowers the total. E.g. a bill total of
        // 100 followed by onChange with 15.5 gives 115.5, and the view is redrawn at once.
        total = DoubleUtils.add(total, price);
        refreshPayLayoutUI();
    }
}
