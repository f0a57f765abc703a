/*
 * Shows the temporary parking fee for one vehicle in a parking lot and lets the user pay it.
 * onCreate registers a local pay-success receiver, binds the views and sends a fee query (request
 * id 1005) for the current community. onRestComplete shows the fee details, or a no-record dialog,
 * three seconds after the reply. The confirm button either shows a paid dialog for a zero fee or
 * creates an order (request id 1006) and opens ZLPayActivity. A pay-success broadcast then opens
 * TempCardRechargeSuccessActivity with the stored fee data and closes this screen.
 */
package com.taltevo.android.vendor.modual.park;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.entity.EntityHelper;
import com.taltevo.android.pay.zuolin.ZLPayActivity;
import com.taltevo.android.rest.techpark.park.CreateParkingTempOrderRequest;
import com.taltevo.android.rest.techpark.park.GetParkingTempFeeRequest;
import com.taltevo.android.sdk.widget.MildClickListener;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.order.CommonOrderDTO;
import com.taltevo.rest.parking.CreateParkingRechargeOrderRestResponse;
import com.taltevo.rest.parking.CreateParkingTempOrderCommand;
import com.taltevo.rest.parking.GetParkingTempFeeCommand;
import com.taltevo.rest.parking.GetParkingTempFeeRestResponse;
import com.taltevo.rest.parking.ParkingOwnerType;
import com.taltevo.rest.parking.ParkingTempFeeDTO;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Both REST requests call back into this activity, and onRestComplete and onRestError tell them
 * apart only by the ids 1005 and 1006 set in getParkingTempFee and createParkingTempOrder.
 */
public class TempCardRechargeActivity extends BaseFragmentActivity implements RestCallback {

    private static final String PARKING_LOT_ID_EXTRA_NAME = "parkingLotId";
    private static final String PARKING_LOT_NAME_EXTRA_NAME = "parkingLotName";
    /**
     * Formats entry and pay times, which the reply gives as epoch milliseconds, as year-month-day
     * hour:minute.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
    /**
     * Prints at most two decimals and drops trailing zeros, so 12.50 becomes "12.5", 10.00 becomes
     * "10" and 3.456 becomes "3.46".
     */
    static final DecimalFormat mDecimalFormat = new DecimalFormat("#.##");
    /**
     * Created at instance construction, so its delayed runnables run on the thread that built the
     * activity; onDestroy clears them.
     */
    private Handler mHandler = new Handler();
    private LinearLayout mContentContainer;
    LinearLayout mLoadingContainer;
    private TextView mTvPlateNumber;
    private TextView mTvEntryTime;
    private TextView mTvPayTime;
    private TextView mTvElapsedTime;
    private TextView mTvPrice;
    private TextView mTvTips;
    private Button mBtnConfirm;
    Long parkingLotId;
    String plateNumber;
    /**
     * Fee reply kept from request 1005; the confirm button and the pay-success receiver both read
     * it later, so it must be set before either runs.
     */
    ParkingTempFeeDTO parkingTempFeeDTO;
    /**
     * Only in-process LocalBroadcastManager senders reach this receiver, because initReceiver
     * registers it there; onDestroy unregisters it.
     */
    private BroadcastReceiver mPaySuccessReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // For example a price of 5.5 becomes the string "¥5.5" passed with the delay time and
            // plate number.
            TempCardRechargeSuccessActivity.actionActivity(TempCardRechargeActivity.this, parkingTempFeeDTO.getDelayTime(), parkingTempFeeDTO.getPlateNumber(), "¥" + mDecimalFormat.format(parkingTempFeeDTO.getPrice()));
            finish();
        }
    };

    /**
     * Static launcher; the lot id goes in as a Serializable Long, which loadData reads back with
     * getSerializableExtra.
     */
    public static void actionActivity(Context context, Long parkingLotId, String parkingLotName) {
        Intent intent = new Intent(context, TempCardRechargeActivity.class);
        intent.putExtra(PARKING_LOT_ID_EXTRA_NAME, parkingLotId);
        intent.putExtra(PARKING_LOT_NAME_EXTRA_NAME, parkingLotName);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_temp_card_recharge);
        // The receiver is registered before any request is sent, so a payment started from this
        // screen can always be observed.
        initReceiver();
        initView();
        initListener();
        loadData();
    }

    private void initReceiver() {
        // The action string must match the one the pay-success broadcast is sent with, or the
        // success screen is never opened.
        LocalBroadcastManager.getInstance(this).registerReceiver(mPaySuccessReceiver, new IntentFilter("com.taltevo.park.xmtec.localaction.pay_success"));
    }

    private void initView() {
        mContentContainer = (LinearLayout) findViewById(R.id.content_container);
        mLoadingContainer = (LinearLayout) findViewById(R.id.loading_container);
        mTvPlateNumber = (TextView) findViewById(R.id.tv_plate_number);
        mTvEntryTime = (TextView) findViewById(R.id.tv_entry_time);
        mTvPayTime = (TextView) findViewById(R.id.tv_pay_time);
        mTvElapsedTime = (TextView) findViewById(R.id.tv_elapsed_time);
        mTvPrice = (TextView) findViewById(R.id.tv_price);
        mTvTips = (TextView) findViewById(R.id.tv_tips);
        mBtnConfirm = (Button) findViewById(R.id.btn_confirm);
    }

    private void initListener() {
        mBtnConfirm.setOnClickListener(mMildClickListener);
    }

    private void loadData() {
        Intent intent = getIntent();
        // The string extra stored from actionActivity's third argument is what the fee query sends
        // as the plate number.
        parkingLotId = (Long) intent.getSerializableExtra(PARKING_LOT_ID_EXTRA_NAME);
        plateNumber = intent.getStringExtra(PARKING_LOT_NAME_EXTRA_NAME);
        // Starts in the loading state (spinner and message shown, error image hidden); onRestError
        // swaps these same three views.
        mContentContainer.setVisibility(View.GONE);
        mLoadingContainer.setVisibility(View.VISIBLE);
        mLoadingContainer.findViewById(R.id.progress_loading).setVisibility(View.VISIBLE);
        mLoadingContainer.findViewById(R.id.image_view).setVisibility(View.GONE);
        mLoadingContainer.findViewById(R.id.tv_msg).setVisibility(View.VISIBLE);
        // Queries as the COMMUNITY owner type with the current community id; the retry handler in
        // onRestError repeats this exact call.
        getParkingTempFee(ParkingOwnerType.COMMUNITY.getCode(), EntityHelper.getCurrentCommunityId(), parkingLotId, plateNumber);
    }

    final void getParkingTempFee(String ownerType, Long ownerId, Long parkingLotId, String plateNumber) {
        GetParkingTempFeeCommand cmd = new GetParkingTempFeeCommand();
        cmd.setOwnerType(ownerType);
        cmd.setOwnerId(ownerId);
        cmd.setParkingLotId(parkingLotId);
        cmd.setPlateNumber(plateNumber);
        GetParkingTempFeeRequest request = new GetParkingTempFeeRequest(this, cmd);
        request.setId(1005);
        request.setRestCallback(this);
        // The reply arrives in onRestComplete or onRestError under id 1005.
        executeRequest(request.call());
    }

    /**
     * Sends the order token and price from the fee reply back to the server; a reply arrives under
     * id 1006.
     */
    final void createParkingTempOrder(String ownerType, Long ownerId, Long parkingLotId, String plateNumber, Long payerEnterpriseId, String orderToken, BigDecimal price) {
        CreateParkingTempOrderCommand cmd = new CreateParkingTempOrderCommand();
        cmd.setOwnerType(ownerType);
        cmd.setOwnerId(ownerId);
        cmd.setParkingLotId(parkingLotId);
        cmd.setPlateNumber(plateNumber);
        cmd.setPayerEnterpriseId(payerEnterpriseId);
        cmd.setOrderToken(orderToken);
        cmd.setPrice(price);
        CreateParkingTempOrderRequest request = new CreateParkingTempOrderRequest(this, cmd);
        request.setId(1006);
        request.setRestCallback(this);
        executeRequest(request.call());
    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        switch (request.getId()) {
            case 1005:
                parkingTempFeeDTO = ((GetParkingTempFeeRestResponse) response).getResponse();
                // A missing DTO or missing price is treated as no parking record: after the same
                // three-second wait the loading view stays and a dialog whose button closes the
                // activity is shown.
                if (parkingTempFeeDTO == null || parkingTempFeeDTO.getPrice() == null) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mContentContainer.setVisibility(View.GONE);
                            mLoadingContainer.setVisibility(View.VISIBLE);
                            // The delayed runnable may fire after the user has left, so no dialog
                            // is built on a finishing activity.
                            if (isFinishing()) {
                                return;
                            }
                            AlertDialog alertDialog = new AlertDialog.Builder(TempCardRechargeActivity.this)
                                    .setTitle(R.string.dialog_title_hint)
                                    .setMessage("查询无此车辆停车记录，请确认车牌号是否有误。")
                                    .setPositiveButton("好的", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            finish();
                                        }
                                    })
                                    .create();
                            alertDialog.show();
                        }
                    }, 3000);
                    break;
                }
                // Even a successful reply keeps the loading view on screen for three more seconds
                // before the details appear.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Each field is filled only when the reply has it; a missing value leaves
                        // that view's layout text unchanged.
                        if (TextUtils.isEmpty(parkingTempFeeDTO.getPlateNumber())) {
                        } else {
                            mTvPlateNumber.setText(parkingTempFeeDTO.getPlateNumber());
                        }
                        if (parkingTempFeeDTO.getEntryTime() == null) {
                        } else {
                            mTvEntryTime.setText(DATE_FORMAT.format(new Date(parkingTempFeeDTO.getEntryTime())));
                        }
                        if (parkingTempFeeDTO.getPayTime() == null) {
                        } else {
                            mTvPayTime.setText(DATE_FORMAT.format(new Date(parkingTempFeeDTO.getPayTime())));
                        }
                        if (parkingTempFeeDTO.getParkingTime() == null) {
                        } else {
                            // Parking time is shown as a plain count followed by the minutes unit.
                            mTvElapsedTime.setText(parkingTempFeeDTO.getParkingTime() + "分钟");
                        }
                        if (parkingTempFeeDTO.getPrice() == null) {
                        } else {
                            mTvPrice.setText(mDecimalFormat.format(parkingTempFeeDTO.getPrice()) + "元");
                        }
                        if (parkingTempFeeDTO.getDelayTime() == null) {
                        } else {
                            // The delay time is substituted into a string resource that contains
                            // HTML markup, which Html.fromHtml renders as styled text.
                            mTvTips.setText(Html.fromHtml(getString(R.string.temp_card_recharge_hint, parkingTempFeeDTO.getDelayTime())));
                        }
                        mContentContainer.setVisibility(View.VISIBLE);
                        mLoadingContainer.setVisibility(View.GONE);
                    }
                }, 3000);
                break;
            case 1006:
                CreateParkingRechargeOrderRestResponse resp = (CreateParkingRechargeOrderRestResponse) response;
                CommonOrderDTO dto = resp.getResponse();
                // With no order in the reply nothing happens, and the user stays on this screen
                // and can press confirm again.
                if (dto == null) {
                    break;
                }
                // The total fee is passed as a string built by concatenation; the remaining fields
                // are handed over unchanged as the payment parameters.
                ZLPayActivity.actionActivity(this, dto.getOrderType(), dto.getSubject(), dto.getBody(), "" + dto.getTotalFee(), dto.getOrderNo(), dto.getSignature(), dto.getAppKey(), dto.getTimestamp(), dto.getRandomNum());
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int i, String s) {
        switch (request.getId()) {
            // Only a failed fee query is handled here; a failed order creation (1006) falls
            // through to default and changes nothing on screen.
            case 1005:
                mContentContainer.setVisibility(View.GONE);
                mLoadingContainer.setVisibility(View.VISIBLE);
                mLoadingContainer.findViewById(R.id.progress_loading).setVisibility(View.GONE);
                mLoadingContainer.findViewById(R.id.image_view).setVisibility(View.VISIBLE);
                ((TextView) mLoadingContainer.findViewById(R.id.tv_msg)).setText(R.string.load_data_error);
                // Tapping the error view restores the spinner and resends the same fee query; each
                // new error replaces this listener rather than adding another.
                mLoadingContainer.setOnClickListener(new MildClickListener() {
                    @Override
                    public void onMildClick(View v) {
                        mLoadingContainer.findViewById(R.id.progress_loading).setVisibility(View.VISIBLE);
                        mLoadingContainer.findViewById(R.id.image_view).setVisibility(View.GONE);
                        ((TextView) mLoadingContainer.findViewById(R.id.tv_msg)).setText("非月卡车或月卡已过期，正在查询临时停车\n费用，请稍候...");
                        getParkingTempFee(ParkingOwnerType.COMMUNITY.getCode(), EntityHelper.getCurrentCommunityId(), parkingLotId, plateNumber);
                    }
                });
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {

    }

    /**
     * Built once on first use by showDialog and reused on later calls.
     */
    private AlertDialog alertDialog;

    final void showDialog() {
        if (alertDialog == null) {
            alertDialog = new AlertDialog.Builder(this)
                    .setTitle(R.string.dialog_title_hint)
                    .setMessage("缴费成功，请尽快离场，否则将额外产生费用。")
                    .setPositiveButton("好的", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            // finish is skipped if the activity is already finishing.
                            if (isFinishing()) {
                                return;
                            }
                            finish();
                        }
                    })
                    .create();
        }
        alertDialog.show();
    }

    private MildClickListener mMildClickListener = new MildClickListener() {
        @Override
        public void onMildClick(View v) {
            switch (v.getId()) {
                case R.id.btn_confirm:
                    // compareTo ignores scale, so a price of 0.00 counts as zero just like 0. A
                    // zero fee shows the paid dialog without creating an order, and any other
                    // price creates an order with the stored plate number, token and price.
                    if (parkingTempFeeDTO.getPrice().compareTo(BigDecimal.ZERO) == 0) {
                        showDialog();
                    } else {
                        createParkingTempOrder(ParkingOwnerType.COMMUNITY.getCode(), EntityHelper.getCurrentCommunityId(), parkingLotId, parkingTempFeeDTO.getPlateNumber(), EntityHelper.getEntityContextId(), parkingTempFeeDTO.getOrderToken(), parkingTempFeeDTO.getPrice());
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Unregistering before the handler is cleared and before super runs keeps a late broadcast
        // or a pending three-second runnable from touching this destroyed activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mPaySuccessReceiver);
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
