/*
 * Shows the confirmation screen for opening a monthly parking card and starts its payment.
 * onCreate reads the launch extras and registers a local pay-success receiver. It then sends two
 * independent requests: one for the open-card info (amount, plate, card type, dates) and one for
 * the card config (prepaid month count and first-month rule). Both responses arrive in
 * onRestComplete, told apart by request id, and fill the shared fields infoDTO, mMonthCount and
 * mCardConfigLoaded. The pay button creates a recharge order only after both have arrived. The
 * order response stores the order number and fee and opens the payment screen, and the later
 * pay-success broadcast opens the success screen with those stored values.
 */
package com.taltevo.android.vendor.modual.park;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.cache.UserCacheSupport;
import com.taltevo.android.entity.EntityHelper;
import com.taltevo.android.manager.ToastManager;
import com.taltevo.android.pay.zuolin.ZLPayActivity;
import com.taltevo.android.rest.techpark.park.CreateParkingRechargeOrderRequest;
import com.taltevo.android.sdk.widget.MildClickListener;
import com.taltevo.android.vendor.main.view.UiSceneView;
import com.taltevo.android.vendor.modual.park.rest.GetOpenCardInfoRequest;
import com.taltevo.android.vendor.modual.park.rest.GetParkingRequestCardConfigRequest;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.impl.RestRequestManager;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.order.CommonOrderDTO;
import com.taltevo.rest.parking.CreateParkingRechargeOrderCommand;
import com.taltevo.rest.parking.CreateParkingRechargeOrderRestResponse;
import com.taltevo.rest.parking.GetOpenCardInfoCommand;
import com.taltevo.rest.parking.GetOpenCardInfoRestResponse;
import com.taltevo.rest.parking.GetParkingRequestCardConfigCommand;
import com.taltevo.rest.parking.GetParkingRequestCardConfigRestResponse;
import com.taltevo.rest.parking.OpenCardInfoDTO;
import com.taltevo.rest.parking.ParkingOwnerType;
import com.taltevo.rest.parking.ParkingRequestCardConfigDTO;
import com.taltevo.rest.user.UserInfo;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class PaymentConfirmActivity extends BaseFragmentActivity implements RestCallback {
    /**
     * Date-only pattern used to render the open and expire timestamps; it is static, so every
     * instance shares it.
     */
    private static final SimpleDateFormat FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

    /**
     * These ids are how onRestComplete tells which of the three calls a response belongs to, so
     * they must stay distinct.
     */
    private final int REQUEST_LOAD_DATA = 1;
    private final int REQUEST_CREATE_ORDER = 2;
    private final int REQUEST_CARD_CONFIG = 3;

    /**
     * Extra keys written by actionActivityForResult and read back by parseArguments; both sides
     * must use the same constants.
     */
    private static final String INTENT_OWNER_TYPE = "owner_type";
    private static final String INTENT_OWNER_ID = "owner_id";
    private static final String INTENT_PARKINGLOT_ID = "parkinglot_id";
    private static final String INTENT_PLATE_NUM = "plate_num";
    private static final String INTENT_REQUEST_ID = "request_id";
    private static final String INTENT_FLOWCASE_ID = "flowcase_id";

    private TextView mTvMoney;
    private TextView mTvPlateNum;
    private TextView mTvCardType;
    private TextView mTvMonthly;
    private TextView mTvOpenDate;
    private TextView mTvEffectiveDate;
    private Button mPayBtn;

    /**
     * Set in onCreate to the most recently created instance.
     */
    public static PaymentConfirmActivity instance;
    private FrameLayout mTopLayout;
    private TextView mTvTips;
    private UiSceneView mUiSceneView;

    private BroadcastReceiver mPaySuccessReceiver;
    private String mOwnerType;
    private long mOwnerId;
    private long mParkinglotId;
    private String mPlateNum;
    private long mParkingCardRequestId;
    private long mFlowId;
    /**
     * Filled by the load-data response and null until then; the pay button and the pay-success
     * receiver both check it before use.
     */
    OpenCardInfoDTO infoDTO;
    /**
     * Order number and total fee from the create-order response, later forwarded to the success
     * screen; both stay null until an order has been created.
     */
    String mOrderNo;
    BigDecimal mPrice;
    /**
     * Prepaid month count from the card config, 0 when the config carries none; it is sent as the
     * order's month count.
     */
    int mMonthCount;
    /**
     * Becomes true only after a non-null config response, and gates the pay button together with
     * infoDTO.
     */
    boolean mCardConfigLoaded;

    /**
     * The context is cast to Activity, so a non-Activity context throws ClassCastException; the
     * caller gets its result under requestCode, with RESULT_OK only via finishActivityForResult.
     */
    public static void actionActivityForResult(Context context, int requestCode , String ownerType, long ownerId
            , long parkinglotId, String plateNum, long flowId, long requestId) {
        Intent intent = new Intent(context, PaymentConfirmActivity.class);
        intent.putExtra(INTENT_OWNER_TYPE, ownerType);
        intent.putExtra(INTENT_OWNER_ID, ownerId);
        intent.putExtra(INTENT_PARKINGLOT_ID, parkinglotId);
        intent.putExtra(INTENT_PLATE_NUM, plateNum);
        intent.putExtra(INTENT_FLOWCASE_ID, flowId);
        intent.putExtra(INTENT_REQUEST_ID, requestId);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_confirm);
        setTitle("开通月卡");
        instance = this;
        // parseArguments must run before loadData and requestCardConfig because both commands read
        // the parsed fields, and initView must run before loadData because loadData drives
        // mUiSceneView.
        parseArguments();
        initReceiver();
        initView();
        loadData();
        requestCardConfig();
    }

    private void initView() {
        mTvMoney = (TextView) findViewById(R.id.tv_money);
        mTvPlateNum = (TextView) findViewById(R.id.tv_plate_num);
        mTvCardType = (TextView) findViewById(R.id.tv_card_type);
        mTvMonthly = (TextView) findViewById(R.id.tv_monthly);
        mTvOpenDate = (TextView) findViewById(R.id.tv_open_date);
        mTvEffectiveDate = (TextView) findViewById(R.id.tv_effective_date);
        mPayBtn = (Button) findViewById(R.id.btn_pay);
        mTvTips = (TextView) findViewById(R.id.tv_tips);

        mTopLayout = (FrameLayout) findViewById(R.id.top_layout);
        // The scene view overlays loading, empty, failed and network states inside the top layout;
        // with retry disabled, a failed load shows only its message.
        mUiSceneView = new UiSceneView(this, mTopLayout);
        mUiSceneView.setEmptyMsg("数据加载失败");
        mUiSceneView.setFailedMsg("数据加载失败");
        mUiSceneView.setFailedImage(R.drawable.img_loading_success_but_empty);
        mUiSceneView.setEmptyImage(R.drawable.img_loading_success_but_empty);
        mUiSceneView.setRetryOnFailEnable(false);
        mTopLayout.addView(mUiSceneView.getView());

        mPayBtn.setOnClickListener(new MildClickListener() {
            @Override
            public void onMildClick(View v) {
                // With no cached user the tap is silently ignored.
                UserInfo mUserInfo = UserCacheSupport.get(PaymentConfirmActivity.this);
                if (mUserInfo == null) {
                    return;
                }
                // Uses the first cached phone, or null when the list is null or empty.
                String phoneNum = mUserInfo.getPhones() == null? null : mUserInfo.getPhones().size() > 0 ? mUserInfo.getPhones().get(0) : null;
                String carOwner = mUserInfo.getNickName();
                // Both the open-card info and the config must have arrived; if the config request
                // failed, mCardConfigLoaded stays false and every tap only shows the error toast.
                if (infoDTO != null && mCardConfigLoaded) {

                    // Owner type and id are the community code and the current community id, not
                    // the values from the intent. Lot, plate, card number, rate token and name,
                    // and pay money come from infoDTO, and the month count comes from the config.
                    createParkingRechargeOrder(ParkingOwnerType.COMMUNITY.getCode(), EntityHelper.getCurrentCommunityId()
                            , infoDTO.getParkingLotId(), infoDTO.getPlateNumber(), carOwner, phoneNum, EntityHelper.getEntityContextId()
                            , infoDTO.getCardNumber(), infoDTO.getRateToken(), infoDTO.getRateName(), mMonthCount
                            , infoDTO.getPayMoney());
                } else {
                    ToastManager.showToastShort(PaymentConfirmActivity.this, "充值出错");
                }
            }
        });
    }

    private void parseArguments() {
        Bundle bundle = getIntent().getExtras();
        // With no extras the fields keep their defaults (null strings, 0 ids), and both requests
        // are still sent with them.
        if (bundle == null) {
            return;
        }
        mOwnerType = bundle.getString(INTENT_OWNER_TYPE);
        mOwnerId = bundle.getLong(INTENT_OWNER_ID, 0);
        mParkinglotId = bundle.getLong(INTENT_PARKINGLOT_ID, 0);
        mPlateNum = bundle.getString(INTENT_PLATE_NUM);
        mParkingCardRequestId = bundle.getLong(INTENT_REQUEST_ID, 0);
        mFlowId = bundle.getLong(INTENT_FLOWCASE_ID, 0);
    }

    private void initReceiver () {
        mPaySuccessReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A broadcast that arrives before the open-card info has loaded is ignored.
                if (infoDTO == null) {
                    return;
                }
                // infoDTO travels to the success screen as JSON; mPrice and mOrderNo are those of
                // the last created order.
                String jsoninfo = GsonHelper.toJson(infoDTO);
                CardRechargeSuccessActivity.actionActivity(PaymentConfirmActivity.this, 2, mPrice, mOrderNo, jsoninfo);
            }
        };
        // Registered here and unregistered in onDestroy, so the receiver stays live while the
        // payment screen is on top of this one.
        LocalBroadcastManager.getInstance(this).registerReceiver(mPaySuccessReceiver, new IntentFilter("com.taltevo.park.xmtec.localaction.pay_success"));
    }

    private void loadData() {
        // The loading scene stays until the load-data response arrives or a request reaches the
        // QUIT state.
        mUiSceneView.updateUIStatus(UiSceneView.UiScene.LOADING);
        GetOpenCardInfoCommand cmd = new GetOpenCardInfoCommand();
        cmd.setOwnerType(mOwnerType);
        cmd.setOwnerId(mOwnerId);
        cmd.setParkingLotId(mParkinglotId);
        cmd.setParkingRequestId(mParkingCardRequestId);
        cmd.setPlateNumber(mPlateNum);
        GetOpenCardInfoRequest request = new GetOpenCardInfoRequest(PaymentConfirmActivity.this, cmd);
        request.setId(REQUEST_LOAD_DATA);
        request.setRestCallback(this);
        RestRequestManager.addRequest(request.call(), this);
    }

    private void requestCardConfig() {
        GetParkingRequestCardConfigCommand cmd = new GetParkingRequestCardConfigCommand();
        cmd.setFlowId(mFlowId);
        cmd.setOwnerType(mOwnerType);
        cmd.setOwnerId(mOwnerId);
        cmd.setParkingLotId(mParkinglotId);
        GetParkingRequestCardConfigRequest request = new GetParkingRequestCardConfigRequest(PaymentConfirmActivity.this, cmd);
        request.setId(REQUEST_CARD_CONFIG);
        request.setRestCallback(this);
        RestRequestManager.addRequest(request.call(), PaymentConfirmActivity.this);
    }
    /**
     * Copies every parameter into the command and dispatches it; the reply is handled by the
     * REQUEST_CREATE_ORDER branch of onRestComplete.
     */
    final void createParkingRechargeOrder(String ownerType,Long ownerId,Long parkinglotId,String plateNum,String plateOwnerName,String plateOwnerPhone,Long payerEnterpriseId,String cardId, String priceToken, String priceName, Integer monthCount, BigDecimal price){
        CreateParkingRechargeOrderCommand cmd = new CreateParkingRechargeOrderCommand();
        cmd.setOwnerType(ownerType);
        cmd.setOwnerId(ownerId);
        cmd.setParkingLotId(parkinglotId);
        cmd.setPlateNumber(plateNum);
        cmd.setPlateOwnerName(plateOwnerName);
        cmd.setPlateOwnerPhone(plateOwnerPhone);
        cmd.setPayerEnterpriseId(payerEnterpriseId);
        cmd.setRateToken(priceToken);
        cmd.setRateName(priceName);
        cmd.setMonthCount(monthCount);
        cmd.setPrice(price);
        cmd.setCardNumber(cardId);
        CreateParkingRechargeOrderRequest request = new CreateParkingRechargeOrderRequest(PaymentConfirmActivity.this, cmd);
        request.setId(REQUEST_CREATE_ORDER);
        request.setRestCallback(this);
        executeRequest(request.call());
    }

    /**
     * Sets RESULT_OK so the activity that launched this one through actionActivityForResult sees
     * success, then closes this screen.
     */
    public void finishActivityForResult() {
        setResult(RESULT_OK);
        finish();
    }
    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        switch (request.getId()) {
            case REQUEST_LOAD_DATA:
                // A null response leaves infoDTO unchanged and skips the success scene, so the
                // view is left for onRestStateChanged to update on QUIT.
                if (response == null) {
                    break;
                }
                infoDTO = ((GetOpenCardInfoRestResponse)response).getResponse();
                if (infoDTO != null) {
                    // One Calendar is reused for both dates; each setTimeInMillis overwrites the
                    // previous value.
                    Calendar calendar = Calendar.getInstance();
                    // For example, a pay money of 300 shows "￥300元", while null shows "￥0" without
                    // the unit.
                    mTvMoney.setText(infoDTO.getPayMoney() == null ? "￥0" : "￥"+infoDTO.getPayMoney() + "元");
                    mTvPlateNum.setText(infoDTO.getPlateNumber() == null ? " ":infoDTO.getPlateNumber());
                    mTvCardType.setText(infoDTO.getCardType() == null ? " ":infoDTO.getCardType());
                    // The monthly price goes through floatValue, so a BigDecimal of 150.00 renders
                    // as "150.0元/月".
                    mTvMonthly.setText(infoDTO.getPrice() == null ? " ":infoDTO.getPrice().floatValue()+"元/月");
                    // Dates are epoch milliseconds; a null date leaves its text view unchanged.
                    if (infoDTO.getOpenDate() != null) {
                        calendar.setTimeInMillis(infoDTO.getOpenDate());
                        Date openDateTime = calendar.getTime();
                        String openDate = FORMAT.format(openDateTime);
                        mTvOpenDate.setText(openDate);
                    }
                    if (infoDTO.getExpireDate() != null) {
                        calendar.setTimeInMillis(infoDTO.getExpireDate());
                        Date effectiveDateTime = calendar.getTime();
                        String effectiveDate = FORMAT.format(effectiveDateTime);
                        mTvEffectiveDate.setText(effectiveDate);
                    }
                }

                // Reached even when infoDTO is null, which shows the success scene with the fields
                // left unfilled.
                mUiSceneView.updateUIStatus(UiSceneView.UiScene.LOADING_SUCCESS);
                break;
            case REQUEST_CREATE_ORDER:
                CommonOrderDTO dto = ((CreateParkingRechargeOrderRestResponse)response).getResponse();
                if (dto == null) {
                    break;
                }
                // Stored before launching payment so the pay-success receiver can forward them.
                mOrderNo = dto.getOrderNo();
                mPrice = dto.getTotalFee();
                // The total fee is turned into text by concatenation, so 300.00 is passed as
                // "300.00".
                ZLPayActivity.actionActivity(this, dto.getOrderType(), dto.getSubject() , dto.getBody()
                        ,dto.getTotalFee() + "",dto.getOrderNo(),dto.getSignature() ,dto.getAppKey() ,dto.getTimestamp() ,dto.getRandomNum());
                break;
            case REQUEST_CARD_CONFIG:
                ParkingRequestCardConfigDTO configDTO = ((GetParkingRequestCardConfigRestResponse)response).getResponse();
                if (configDTO == null) {
                    break;
                }
                // A type of 1 gives the tip saying the first month is charged as a whole month;
                // any other value gives the tip saying it is charged by actual days.
                byte type = configDTO.getRequestRechargeType();
                mCardConfigLoaded = true;
                // A null month count becomes 0, and the tip then reads as prepaying 0 months.
                mMonthCount = configDTO.getRequestMonthCount() == null ? 0 : configDTO.getRequestMonthCount();
                if (type == 1 ) {
                    mTvTips.setText("注：开通月卡前，需预交"+mMonthCount+"个月的费用，首月费用按整月计算");
                } else {
                    mTvTips.setText("注：开通月卡前，需预交"+mMonthCount+"个月的费用，首月费用按实际天数计算");
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errorCode, String message) {
        // Every error returns false, and nothing in this class reacts to it.
        return false;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
        switch (state) {
            case QUIT:
                // QUIT can come from any of the three requests. When the device is offline and no
                // open-card info has loaded yet, the network-unavailable scene is shown; in every
                // other case the success scene is shown, including offline after the info has
                // loaded.
                if (!TaltevoApp.getNetHelper().isConnected()) {
                    if (infoDTO == null) {
                        mUiSceneView.updateUIStatus(UiSceneView.UiScene.NETWORK_UNAVAILABLE);
                        break;
                    }
                }
                mUiSceneView.updateUIStatus(UiSceneView.UiScene.LOADING_SUCCESS);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver added in initReceiver before the base teardown runs.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mPaySuccessReceiver);
        super.onDestroy();
    }
}
