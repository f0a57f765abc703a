/*
 * Shows the result screen after a parking payment, in one of two modes chosen by an integer extra:
 * a monthly card recharge or a card application payment. The static launcher packs the mode,
 * amount, order number and a JSON card record into an Intent. onCreate reads them, parses the JSON
 * into that mode's DTO, fills the owner, plate and amount views, then sends a recharge-result
 * request. The activity is its own RestCallback, so a successful response fills in the card's end
 * date and an error only hides the progress indicator.
 */
package com.taltevo.android.vendor.modual.park;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.cache.UserCacheSupport;
import com.taltevo.android.manager.ToastManager;
import com.taltevo.android.sdk.widget.MildClickListener;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.vendor.modual.park.rest.GetRechargeResultRequest;
import com.taltevo.android.vendor.modual.park.util.ParkUtil;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.parking.GetRechargeResultCommand;
import com.taltevo.rest.parking.GetRechargeResultRestResponse;
import com.taltevo.rest.parking.OpenCardInfoDTO;
import com.taltevo.rest.parking.ParkingCardDTO;
import com.taltevo.rest.user.UserInfo;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 停车缴费成功activity
 * <p>
 * 确定根据停车交费的type进行不同的展示
 * </p>
 */

public class CardRechargeSuccessActivity extends BaseFragmentActivity implements RestCallback {

    /**
     * Keys written by actionActivity and read by parseArguments; both sides must use the same
     * constants.
     */
    private static final String DATA_EXTRA_TYPE = "type";
    private static final String DATA_EXTRA_PRICE = "price";
    private static final String DATA_EXTRA_ORDER_NO = "order_no";
    private static final String DATA_EXTRA_DATA = "data";

    /**
     * Values of the type extra; any other value, including 0 when the extra is absent, leaves the
     * title unset, no views filled and no request sent.
     */
    public static final int TYPE_CARD_RECHARGE = 1;
    public static final int TYPE_APPLY_PROCESS = 2;

    private final String TAG = CardRechargeSuccessActivity.class.getSimpleName();
    /**
     * Formats the card end date as year, month and day with Chinese unit characters, for the
     * deadline string.
     */
    private final static SimpleDateFormat SDF = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
    int mType;
    private BigDecimal mPrice;
    private String mOrderNo;
    private String mJson;
    private ParkingCardDTO mParkingCardDTO;
    private OpenCardInfoDTO mOpenCardInfoDTO;

    private TextView mTvTips;
    private TextView mTvOwnerName;
    private TextView mTvPlateNumber;
    private TextView mTvCardRechargeAmount;
    private TextView mTvValidityPeriod;
    private Button mBtnBack;
    /**
     * Prints at most two decimals and drops trailing zeros, e.g. 120.50 shows as "120.5" and
     * 120.00 as "120".
     */
    private static DecimalFormat format = new DecimalFormat("#.##");

    public static void actionActivity(Context context, int type, BigDecimal price, String orderNO, String json) {
        Intent i = new Intent(context, CardRechargeSuccessActivity.class);
        // An instance already on top of the task is reused instead of a second one being stacked.
        i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        i.putExtra(DATA_EXTRA_DATA, json);
        i.putExtra(DATA_EXTRA_ORDER_NO, orderNO);
        // The BigDecimal is stored as a Serializable, which is why parseArguments reads it back
        // with getSerializable and a cast.
        i.putExtra(DATA_EXTRA_PRICE, price);
        i.putExtra(DATA_EXTRA_TYPE, type);
        context.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_recharge_success);
        // Must run first, since mType decides the title, which views are filled and which DTO the
        // request uses.
        parseArguments();
        if (mType == TYPE_CARD_RECHARGE) {
            setTitle("月卡充值");
        } else if (mType == TYPE_APPLY_PROCESS) {
            setTitle("缴费成功");
        }

        initView();
        initListener();
        // Runs after initView because it writes into the views, and before the request because it
        // sets the DTO fields the request reads.
        initData();
        if (mType == TYPE_CARD_RECHARGE) {
            if (mParkingCardDTO == null) {
                return;
            }
            showProgress("正在同步支付成功数据....");
            // A missing order number is sent as id 0; a non-numeric one makes Long.parseLong throw
            // a NumberFormatException.
            getRechargeResult(mParkingCardDTO.getOwnerType(), mParkingCardDTO.getOwnerId(), mParkingCardDTO.getParkingLotId(), mOrderNo == null ? 0 : Long.parseLong(mOrderNo));
        } else if (mType == TYPE_APPLY_PROCESS) {
            if (mOpenCardInfoDTO == null) {
                return;
            }
            showProgress("正在同步支付成功数据....");
            getRechargeResult(mOpenCardInfoDTO.getOwnerType(), mOpenCardInfoDTO.getOwnerId(), mOpenCardInfoDTO.getParkingLotId(), mOrderNo == null ? 0 : Long.parseLong(mOrderNo));
        }

    }

    private void initView() {
        mTvTips = (TextView) findViewById(R.id.tv_tips);
        mTvOwnerName = (TextView) findViewById(R.id.tv_owner_name);
        mTvPlateNumber = (TextView) findViewById(R.id.tv_plate_number);
        mTvCardRechargeAmount = (TextView) findViewById(R.id.tv_card_recharge_amount);
        mTvValidityPeriod = (TextView) findViewById(R.id.tv_validity_period);
        mBtnBack = (Button) findViewById(R.id.btn_back);
    }

    /**
     * Without extras every field keeps its default, so mType stays 0 and onCreate stops after
     * binding views.
     */
    private void parseArguments() {
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            return;
        }
        mType = extras.getInt(DATA_EXTRA_TYPE, 0);
        mPrice = (BigDecimal) extras.getSerializable(DATA_EXTRA_PRICE);
        mOrderNo = extras.getString(DATA_EXTRA_ORDER_NO);
        mJson = extras.getString(DATA_EXTRA_DATA);
    }

    private void initListener() {
        mBtnBack.setOnClickListener(mMildClickListener);
    }

    private void initData() {
        if (mType == TYPE_CARD_RECHARGE) {
            mParkingCardDTO = GsonHelper.fromJson(mJson, ParkingCardDTO.class);
            if (mParkingCardDTO == null) {
                return;
            }
            // A trimmed name of one character shows as "*"; a longer one goes to ParkUtil.replace
            // with index length minus 2 and '*', e.g. index 1 for a three-character name.
            if (mParkingCardDTO.getPlateOwnerName() != null && !Utils.isNullString((mParkingCardDTO.getPlateOwnerName().trim()))) {
                String temp = mParkingCardDTO.getPlateOwnerName().trim();
                int length = temp.trim().length();
                if (length == 1) {
                    mTvOwnerName.setText("*");
                } else if (length > 1) {
                    mTvOwnerName.setText(ParkUtil.replace(temp, temp.length() - 2, '*'));
                }
            } else {
                // With no usable owner name, the cached user's account name is shown instead.
                UserInfo mUserInfo = UserCacheSupport.get(this);
                mTvOwnerName.setText(mUserInfo.getAccountName());
            }
            if (!TextUtils.isEmpty(mParkingCardDTO.getPlateNumber())) {
                mTvPlateNumber.setText(mParkingCardDTO.getPlateNumber());
            }
            // Without a price the amount view keeps its layout text.
            if (mPrice == null) {
                return;
            }
            mTvCardRechargeAmount.setText(format.format(mPrice));
        } else if (mType == TYPE_APPLY_PROCESS) {
            // In this mode the amount comes from the DTO's own price, not the price extra, and the
            // tips text is set even when the JSON fails to parse.
            mOpenCardInfoDTO = GsonHelper.fromJson(mJson, OpenCardInfoDTO.class);
            mTvTips.setText("缴费成功！");
            if (mOpenCardInfoDTO == null) {
                return;
            }
            // The owner shown here is the cached user's nickname, not a name from the DTO.
            UserInfo mUserInfo = UserCacheSupport.get(this);
            if (mUserInfo != null) {
                mTvOwnerName.setText(mUserInfo.getNickName());
            }
            if (!TextUtils.isEmpty(mOpenCardInfoDTO.getPlateNumber())) {
                mTvPlateNumber.setText(mOpenCardInfoDTO.getPlateNumber());
            }
            if (mOpenCardInfoDTO.getPrice() == null) {
                return; }
            mTvCardRechargeAmount.setText(format.format(mOpenCardInfoDTO.getPrice()));
        }
    }

    /**
     * The request reports back through onRestComplete or onRestError, because this activity
     * registers itself as the callback before executeRequest sends it.
     */
    private void getRechargeResult(String ownerType, long ownerId, long parkingLotId, long orderId) {
        GetRechargeResultCommand command = new GetRechargeResultCommand();
        command.setOwnerType(ownerType);
        command.setOwnerId(ownerId);
        command.setParkingLotId(parkingLotId);
        command.setOrderId(orderId);
        GetRechargeResultRequest req = new GetRechargeResultRequest(this, command);
        req.setRestCallback(this);
        executeRequest(req.call());
    }

    private MildClickListener mMildClickListener = new MildClickListener() {
        @Override
        public void onMildClick(View v) {
            switch (v.getId()) {
                case R.id.btn_back:
                    // In application mode it also calls finishActivityForResult on the payment
                    // confirmation screen's static instance, when that instance is set.
                    if (mType == TYPE_APPLY_PROCESS && PaymentConfirmActivity.instance != null) {
                        PaymentConfirmActivity.instance.finishActivityForResult();
                    }
                    finish();
                    break;
            }
        }
    };

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        hideProgress();
        ToastManager.showToastShort(this, "同步成功");
        // The cast holds because GetRechargeResultRequest is the only request this activity sends.
        GetRechargeResultRestResponse res = (GetRechargeResultRestResponse) response;
        ParkingCardDTO parkingCardDTO = res.getResponse();
        if (parkingCardDTO == null) {
            return true;
        }
        // A response with no card or no end time leaves the validity view empty, though the
        // success toast has already been shown.
        if (parkingCardDTO.getEndTime() == null) {
            return true;
        }
        // The formatted date fills the placeholder in the deadline string resource.
        mTvValidityPeriod.setText(getString(R.string.deadline, SDF.format(parkingCardDTO.getEndTime())));
        return true;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errorCode, String msg) {
        hideProgress();
        // Only hides the progress indicator; the validity view stays empty and nothing is retried.
        return false;
    }

    /**
     * State changes are not used by this screen.
     */
    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {

    }

}
