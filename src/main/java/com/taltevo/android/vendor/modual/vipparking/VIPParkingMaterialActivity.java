/*
 * Shows a booking form for a rental bill passed in as JSON: one licence-plate row per rented unit,
 * the site name, the reserved dates with their morning or afternoon halves, and the prices.
 * Tapping pay joins each row's prefix, area letter and typed number into attachment strings and
 * sends an add-item request with id 1003. The response either shows a booking dialog when the
 * reserve price is zero or opens the payment screen. Back and the home button ask to give up,
 * which sends a cancel request with id 1001. initView must run before initData and initListener,
 * which use the views it stores.
 */
package com.taltevo.android.vendor.modual.vipparking;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.manager.ToastManager;
import com.taltevo.android.pay.zuolin.ZLPayActivity;
import com.taltevo.android.rest.techpark.rental.AddRentalItemBillRequest;
import com.taltevo.android.rest.techpark.rental.CancelRentalBillRequest;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.sdk.widget.dialog.ConfirmDialog;
import com.taltevo.android.vendor.widget.SwitchButton;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.techpark.rental.AddRentalBillItemCommand;
import com.taltevo.rest.techpark.rental.AddRentalBillItemCommandResponse;
import com.taltevo.rest.techpark.rental.AmorpmFlag;
import com.taltevo.rest.techpark.rental.AttachmentType;
import com.taltevo.rest.techpark.rental.CancelRentalBillCommand;
import com.taltevo.rest.techpark.rental.InvoiceFlag;
import com.taltevo.rest.techpark.rental.RentalBillDTO;
import com.taltevo.rest.techpark.rental.RentalOwnerType;
import com.taltevo.rest.techpark.rental.RentalSiteRulesDTO;
import com.taltevo.techpark.rental.RentalAddRentalItemBillRestResponse;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.commons.collections.CollectionUtils;

/**
 * 资料填写页面
 */
public class VIPParkingMaterialActivity extends BaseFragmentActivity implements View.OnClickListener, RestCallback, CompoundButton.OnCheckedChangeListener {

    /**
     * Static, so every instance shares one formatter; SimpleDateFormat keeps mutable state, and
     * here it is only reached from initData during onCreate.
     */
    private static final SimpleDateFormat            sdf                     = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    private              LinearLayout                carNoInputContainer;
    /**
     * Raw bill JSON from the launching intent, parsed once into rentalBillDTO.
     */
    private              String                      json;
    private              RentalBillDTO               rentalBillDTO;
    private              Long                        rentalSiteId;
    private              SwitchButton                sbBtn;
    private              TextView                    tvVipParkingName;
    private              TextView                    tvReserveDate;
    private              TextView                    tvMaterialSitePrice;
    private              TextView                    tvMaterialTotalPrice;
    private              TextView                    tvPay;
    /**
     * Starts as no-invoice, so a bill sent without touching the switch asks for none;
     * onCheckedChanged keeps it in step with the switch.
     */
    private              byte                        invoiceFlag             = InvoiceFlag.NONEED.getCode();
    /**
     * One list reused across pay taps; onClick clears it before refilling it.
     */
    private final        ArrayList<String>           rentalAttachments       = new ArrayList<>();
    /**
     * Prints at most two decimals and drops trailing zeros, so 12.50 shows as "12.5" and 30.00 as
     * "30".
     */
    private              DecimalFormat               format                  = new DecimalFormat("#.##");
    /**
     * Finishes this form once a payment-success broadcast arrives, so the user does not return to
     * it after paying.
     */
    private              BroadcastReceiver           mPaySuccessReceiver     = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    /**
     * Both extras are read back in initData; the JSON must parse into a RentalBillDTO, since every
     * later step uses that object.
     */
    public static void actionActivity(Context context, Long rentalSiteId, String json) {
        Intent intent = new Intent(context, VIPParkingMaterialActivity.class);
        intent.putExtra("rentalSiteId", rentalSiteId);
        intent.putExtra("json", json);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Res looks resources up by name at runtime rather than through generated R constants.
        setContentView(Res.layout(this, "activity_vip_parking_material"));
        if (getActionBar() != null) {
            getActionBar().setTitle(Res.string(this, "title_items_choose"));
        }
        // The receiver is registered before the views are built and is unregistered in onDestroy.
        initReceiver();
        initView();
        initData();
        initListener();
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mPaySuccessReceiver);
        super.onDestroy();
    }

    private void initReceiver() {
        // The action string has to match the one used by whatever sends the pay-success broadcast,
        // or the form never closes on its own.
        LocalBroadcastManager.getInstance(this).registerReceiver(mPaySuccessReceiver, new IntentFilter("com.taltevo.park.xmtec.localaction.pay_success"));
    }

    private void initView() {
        sbBtn = (SwitchButton) findViewById(Res.id(this, "sb_btn"));
        tvVipParkingName = (TextView) findViewById(Res.id(this, "tv_vip_parking_name"));
        tvReserveDate = (TextView) findViewById(Res.id(this, "tv_reserve_date"));
        tvMaterialSitePrice = (TextView) findViewById(Res.id(this, "tv_material_site_price"));
        tvMaterialTotalPrice = (TextView) findViewById(Res.id(this, "tv_material_total_price"));
        tvPay = (TextView) findViewById(Res.id(this, "tv_pay"));
        carNoInputContainer = (LinearLayout) findViewById(Res.id(this, "car_no_input_container"));
    }

    private void initData() {
        Intent intent = getIntent();
        // A Long put with putExtra is stored as a Serializable, so it is read back with
        // getSerializableExtra; it is null if the extra is absent.
        rentalSiteId = (Long) intent.getSerializableExtra("rentalSiteId");
        json = intent.getStringExtra("json");
        rentalBillDTO = GsonHelper.fromJson(json, RentalBillDTO.class);
        int rentalCount = rentalBillDTO.getRentalCount();
        // One input row per rented unit, so a count of 3 gives rows labelled 1, 2 and 3; onClick
        // later reads the rows back in this same order.
        for (int i = 0; i < rentalBillDTO.getRentalCount(); i++) {
            // Inflated against the container so its layout params apply, but not attached until
            // addView below.
            final View view = LayoutInflater.from(this).inflate(Res.layout(this, "view_car_no_input"), carNoInputContainer, false);
            TextView tvCarIndex = (TextView) view.findViewById(Res.id(this, "tv_car_index"));
            tvCarIndex.setText(getString(Res.string(this, "license_plate_no"), (i + 1)));
            final TextView tvCarAreaPrefex = (TextView) view.findViewById(Res.id(this, "tv_car_area_prefex"));
            final TextView tvCarAreaCode = (TextView) view.findViewById(Res.id(this, "tv_car_area_code"));
            tvCarAreaPrefex.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each row's listener captures that row's own TextView, so a pick from the
                    // picker lands only in the row that was tapped.
                    showDialog(tvCarAreaPrefex, getResources().getStringArray(Res.array(VIPParkingMaterialActivity.this, "car_prefix_items")));
                }
            });
            tvCarAreaCode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDialog(tvCarAreaCode, getResources().getStringArray(Res.array(VIPParkingMaterialActivity.this, "alphabet_items")));
                }
            });
            carNoInputContainer.addView(view);
        }

        tvVipParkingName.setText(rentalBillDTO.getSiteName());

        // The reserve date is filled only when rules exist; otherwise the layout's default text
        // stays.
        if (CollectionUtils.isNotEmpty(rentalBillDTO.getRentalSiteRules())) {
            StringBuffer time = new StringBuffer();
            List<RentalSiteRulesDTO> rentalSiteRulesDTOs = rentalBillDTO.getRentalSiteRules();
            int len = rentalSiteRulesDTOs.size();
            for (int i = 0; i < len; i++) {
                RentalSiteRulesDTO rentalSiteRulesDTO = rentalSiteRulesDTOs.get(i);
                time.append(sdf.format(rentalSiteRulesDTO.getRuleDate()));
                // Each rule adds its date followed by the AM or PM string, with a comma between
                // rules but not after the last, so two rules give "dateAM,datePM".
                time.append((rentalSiteRulesDTO.getAmorpm().byteValue() == AmorpmFlag.AM.getCode()) ? getString(Res.string(VIPParkingMaterialActivity.this, "AM")) : getString(Res.string(VIPParkingMaterialActivity.this, "PM")));
                if (i != len - 1) {
                    time.append(",");
                }
            }
            tvReserveDate.setText(time);
        }

        // Both prices go through the two-decimal format and into string resources that take one
        // argument.
        tvMaterialSitePrice.setText(getString(Res.string(this, "price"), format.format(rentalBillDTO.getSitePrice())));
        tvMaterialTotalPrice.setText(getString(Res.string(this, "total_price"), format.format(rentalBillDTO.getTotalPrice())));
    }

    private void initListener() {
        sbBtn.setOnCheckedChangeListener(this);
        tvPay.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == Res.id(this, "tv_pay")) {
            // Cleared first so that a repeated tap does not append the same plates twice.
            rentalAttachments.clear();
            for (int i = 0; i < carNoInputContainer.getChildCount(); i++) {
                View childView = carNoInputContainer.getChildAt(i);
                EditText etCarNo = (EditText) childView.findViewById(Res.id(this, "et_car_no"));
                TextView tvCarAreaPrefex = (TextView) carNoInputContainer.getChildAt(i).findViewById(Res.id(this, "tv_car_area_prefex"));
                TextView tvCarAreaCode = (TextView) carNoInputContainer.getChildAt(i).findViewById(Res.id(this, "tv_car_area_code"));

                String carNo = etCarNo.getText().toString().trim();
                // Stops at the first row with no number typed and shows a toast; no request is
                // sent.
                if (TextUtils.isEmpty(carNo)) {
                    ToastManager.showToastShort(this, Res.string(this, "car_no_input_tips"));
                    return;
                }
                // Prefix, area letter and number are joined with no separator; an unpicked prefix
                // or letter contributes whatever text the row layout shows.
                rentalAttachments.add(tvCarAreaPrefex.getText().toString().trim() + tvCarAreaCode.getText().toString().trim() + carNo);
            }
            // Reached only when every row has a number.
            addRentalItemBill();
            return;
        }
    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        switch (request.getId()) {
            // Both request ids end at the finish() below the switch, except a zero-price 1003 that
            // waits for its dialog; for 1001 it first goes back via super.onBackPressed(), skipping
            // the give-up dialog that the overridden onBackPressed() would show again.
            case 1001:
                // Only an error code of 200 leads back to the booking screen; the finish() after
                // the switch runs either way.
                if (response.getErrorCode() == 200) {
                    //返回预约界面
                    super.onBackPressed();
                }
                break;
            case 1003:
                // compareTo treats 0.00 and 0 as equal, where equals would not; a null reserve
                // price takes the payment branch.
                if (rentalBillDTO.getReservePrice() != null && rentalBillDTO.getReservePrice().compareTo(new BigDecimal(Double.toString(0))) == 0) {
                    // Both dialog buttons finish; this path returns before the finish() after the
                    // switch, so the activity stays open while this dialog is shown.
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
                    // The confirm label is set with true and the cancel label with false; both
                    // buttons finish anyway.
                    cfm.setConfirmHint(getString(Res.string(this, "button_confirm")), true);
                    cfm.setCancelHint(getString(Res.string(this, "button_cancel")), false);
                    cfm.show();
                    return true;
                } else {
                    // The cast relies on request 1003 always producing a
                    // RentalAddRentalItemBillRestResponse.
                    RentalAddRentalItemBillRestResponse restResponse = (RentalAddRentalItemBillRestResponse) response;
                    AddRentalBillItemCommandResponse resp = restResponse.getResponse();
                    //跳转至支付界面
                    ZLPayActivity.actionActivity(this, resp.getOrderType(), resp.getName(), resp.getDescription(),
                            resp.getAmount().toString(), resp.getOrderNo(),
                            resp.getSignature(), resp.getAppKey(), resp.getTimestamp(), resp.getRandomNum());
                }
                break;
        }
        // Runs for every request id, including ids not handled above, except the zero-price path
        // that returns early and finishes from its dialog.
        finish();
        return true;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errorCode, String desc) {
        // Takes no action of its own on a failed request, so the form stays as it was.
        return false;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The flag is only read when addRentalItemBill builds the next command.
        if (isChecked) {
            invoiceFlag = InvoiceFlag.NEED.getCode();
        } else {
            invoiceFlag = InvoiceFlag.NONEED.getCode();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar Up button goes through the same give-up dialog as the back key.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The back key never leaves the form by itself; the screen only goes back after a
        // successful cancel request in onRestComplete.
        showCancelOrderDialog();
    }

    private void showCancelOrderDialog() {
        ConfirmDialog cfm = new ConfirmDialog(this, Res.string(this, "dialog_title_hint"), Res.string(this, "dialog_msg_give_up_booking"), new ConfirmDialog.OnConfirmClickedListener() {
            @Override
            public void onCancelClicked() {
            }

            @Override
            public void onConfirmClicked() {
                // Confirming sends the cancel request; the screen closes only when its response
                // arrives.
                cancelRentalBill();
            }
        });
        cfm.show();
    }

    private void showDialog(final TextView textView, final String[] items) {
        // Builds a grid picker shown as a dialog at the bottom of the screen; tapping a cell
        // writes that item into the given TextView and dismisses the dialog.
        final Dialog dlg = new Dialog(this, Res.style(this, "DataSheet"));
        LayoutInflater inflate = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflate.inflate(Res.layout(this, "dialog_car_prefix"), null);

        GridView layout = (GridView) view.findViewById(Res.id(this, "grid_card_prefix"));
        // Each column is an eighth of the screen width, so a 1080-pixel-wide screen gives
        // 135-pixel columns.
        layout.setColumnWidth(getResources().getDisplayMetrics().widthPixels / 8);
        layout.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                textView.setText(items[position]);
                dlg.dismiss();
            }
        });
        layout.setAdapter(new ArrayAdapter<String>(this, Res.layout(this, "grid_item_car_prefix"), items));
        // A minimum width far beyond any screen makes the grid take the full width the dialog
        // allows.
        layout.setMinimumWidth(10000);

        Window w = dlg.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.x = 0;
        // With bottom gravity, a large negative y pushes the window down against the bottom edge.
        lp.y = -1000;
        lp.gravity = Gravity.BOTTOM;
        // Applies the changed position and gravity to the dialog's window before it is shown.
        dlg.onWindowAttributesChanged(lp);
        dlg.setCanceledOnTouchOutside(true);
        dlg.setContentView(view);
        dlg.show();
    }

    private void addRentalItemBill() {
        AddRentalBillItemCommand cmd = new AddRentalBillItemCommand();
        cmd.setRentalSiteId(rentalSiteId);
        cmd.setOwnerId(rentalBillDTO.getOwnerId());
        // The owner is always sent as a community owner, and cancelRentalBill sends the same type.
        cmd.setOwnerType(RentalOwnerType.COMMUNITY.getCode());
        cmd.setCommunityId(rentalBillDTO.getCommunityId());
        cmd.setInvoiceFlag(invoiceFlag);
        // The site type string matches the one sent by cancelRentalBill, so both requests refer to
        // the same kind of site.
        cmd.setSiteType("VIPPARKING");
        cmd.setRentalBillId(rentalBillDTO.getRentalBillId());
        cmd.setRentalAttachments(rentalAttachments);
        // Marks the attachments as plain strings, which is the form onClick builds them in.
        cmd.setAttachmentType(AttachmentType.STRING.getCode());

        AddRentalItemBillRequest request = new AddRentalItemBillRequest(this, cmd);
        // The id 1003 is the case in onRestComplete that handles the payment step.
        request.setId(1003);
        request.setRestCallback(this);
        // Sending goes through the base activity's executeRequest; results come back through the
        // RestCallback methods of this class.
        executeRequest(request.call());
    }

    private void cancelRentalBill() {
        CancelRentalBillCommand cmd = new CancelRentalBillCommand();
        cmd.setCommunityId(rentalBillDTO.getCommunityId());
        cmd.setOwnerId(rentalBillDTO.getOwnerId());
        cmd.setOwnerType(RentalOwnerType.COMMUNITY.getCode());
        cmd.setRentalBillId(rentalBillDTO.getRentalBillId());
        cmd.setSiteType("VIPPARKING");

        CancelRentalBillRequest request = new CancelRentalBillRequest(this, cmd);
        // The id 1001 routes the response to the case in onRestComplete that goes back to the
        // booking screen.
        request.setId(1001);
        request.setRestCallback(this);
        executeRequest(request.call());
    }
}
