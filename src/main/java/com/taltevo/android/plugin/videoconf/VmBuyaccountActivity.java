/*
 * Lets the signed-in user order meeting accounts. It loads the enterprise's first conference
 * category to get prices, minimum period and capacity, then recomputes the unit price and total as
 * the quantity is stepped up or down. On buy it sends an order whose result is handed to a
 * payment-choice route. All three REST calls report back to the single onRestComplete, which tells
 * them apart by request id. A locally broadcast pay-success action, registered for the activity's
 * lifetime, opens the success page in buy mode and closes this one.
 */
package com.taltevo.android.plugin.videoconf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.SwitchCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.taltevo.android.plugin.vedioconference.R;
import com.taltevo.android.plugin.videoconf.common.VideoConfAction;
import com.taltevo.android.plugin.videoconf.common.VideoConfConstant;
import com.taltevo.android.plugin.videoconf.common.VideoConfPayConstant;
import com.taltevo.android.plugin.videoconf.rest.CreateConfAccountOrderOnlineRequest;
import com.taltevo.android.plugin.videoconf.rest.GetConfTelPriceRequest;
import com.taltevo.android.plugin.videoconf.rest.ListConfCategoryRequest;
import com.taltevo.android.plugin.videoconf.utils.DeviceUtils;
import com.taltevo.android.plugin.videoconf.utils.MathUtils;
import com.taltevo.android.plugin.videoconf.utils.VmUserInfo;
import com.taltevo.android.router.Route;
import com.taltevo.android.router.Router;
import com.taltevo.android.router.RouterCallback;
import com.taltevo.android.sdk.widget.MildClickListener;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.impl.RestRequestManager;
import com.taltevo.android.volley.vendor.tools.ToastManager;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.StringRestResponse;
import com.taltevo.rest.user.UserInfo;
import com.taltevo.rest.videoconf.ConfAccountOrderDTO;
import com.taltevo.rest.videoconf.ConfCategoryDTO;
import com.taltevo.rest.videoconf.CreateConfAccountOrderOnlineCommand;
import com.taltevo.rest.videoconf.CreateConfAccountOrderOnlineRestResponse;
import com.taltevo.rest.videoconf.ListConfCategoryCommand;
import com.taltevo.rest.videoconf.ListConfCategoryResponse;
import com.taltevo.rest.videoconf.ListConfCategoryRestResponse;

import java.math.BigDecimal;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * 购买账号页面
 */
public class VmBuyaccountActivity extends VmBaseActivity implements RestCallback {
    private final String TAG = VmBuyaccountActivity.class.getSimpleName();

    /**
     * Request ids set on each outgoing request, so the shared onRestComplete can branch on
     * request.getId().
     */
    private final int REQUEST_ORDER_MSG = 1;
    private final int REQUEST_PAYMENT = 2;
    private final int REQUEST_PRICE = 3;

    private ScrollView scrollView;
    private TextView mShowCompanyName;//公司名称
    private TextView mShowNickname;//联系人
    private TextView mShowPhone;//联系方式
    private TextView mShowUnitprice;//单价
    private TextView mShowProducttype;//产品类型
    private TextView mInputCount;//数量
    private TextView mShowTerm;//期限
    private SwitchCompat mCheckSupport;//外逗选择
    private SwitchCompat mCheckInvoice;//开发票选择
    private EditText inputMail;//填写邮寄地址
    private TextView mShowPrice;//显示总价
    private AppCompatButton mBtnShowPrice;//通讯费用说明
    private TextView mShowTips;// 提示电话0

    /**
     * Loaded once in initData; while it is null no category or order request is ever sent.
     */
    private UserInfo userInfo;

    /**
     * Pricing state filled from the first category in the list response; until that arrives all of
     * it is zero, so any total computed earlier is zero. divideCount is the multiple-account
     * threshold, useTimeCount is the minimum period sent as the order period, and effectiveNum is
     * the enterprise's currently valid accounts, which count toward reaching the threshold.
     */
    private int divideCount;
    private int useTimeCount;
    private int effectiveNum;

    /**
     * Price per account per period: bigPiecePrice comes from the single-account price and applies
     * below the threshold, smallPiecePrice comes from the multiple-account price and applies at or
     * above it.
     */
    private float bigPiecePrice;
    private float smallPiecePrice;

    /**
     * Capacity code from the category, sent with the order as a byte and used to pick the
     * product-type text.
     */
    private int confCapacity;

    /**
     * 跳转方法
     *
     * @param context
     */
    public static void actionActivity(Context context) {
        Intent intent = new Intent(context, VmBuyaccountActivity.class);
        context.startActivity(intent);
    }

    /**
     * Runs when the pay-success action is broadcast locally; finishing here removes the order form
     * from the back stack once the success page is open.
     */
    private BroadcastReceiver mPaySuccessReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            VmBuysuccessActivity.actionActivity(VmBuyaccountActivity.this, VmBuysuccessActivity.TYPE_BUY);
            finish();
        }
    };

    /**
     * initView must run before initListener and initData, because both use the view fields it
     * assigns; the receiver registered first is removed again in onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vm_buyaccount);
        initReceiver();
        initView();
        initListener();
        initData();
    }

    private void initView() {
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        mShowCompanyName = (TextView) findViewById(R.id.tv_companyname);
        mShowNickname = (TextView) findViewById(R.id.tv_nickname);
        mShowPhone = (TextView) findViewById(R.id.tv_phone);
        mShowUnitprice = (TextView) findViewById(R.id.tv_unitPrice);
        mShowProducttype = (TextView) findViewById(R.id.tv_productType);
        mInputCount = (TextView) findViewById(R.id.input_num_et);
        mShowTerm = (TextView) findViewById(R.id.tv_term);
        mCheckSupport = (SwitchCompat) findViewById(R.id.checkbox_out);
        mCheckInvoice = (SwitchCompat) findViewById(R.id.checkbox_invoice);
        mShowTips = (TextView) findViewById(R.id.tv_tips);
        mShowPrice = (TextView) findViewById(R.id.tv_price);
        inputMail = (EditText) findViewById(R.id.inputMail);
        mBtnShowPrice = (AppCompatButton) findViewById(R.id.btn_showPrice);

        // Makes the last 10 characters of the tip text tappable and theme-colored, and a tap dials
        // the phone string resource.
        String str = getString(R.string.meeting_buyaccount_tips0);
        SpannableString spannableString = new SpannableString(str);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                DeviceUtils.call(VmBuyaccountActivity.this, getString(R.string.meeting_buyaccount_phone));
            }
        }, str.length() - 10, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.sdk_text_color_theme)),
                str.length() - 10, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        mShowTips.setText(spannableString);
        // Without LinkMovementMethod the TextView would not deliver taps to the ClickableSpan.
        mShowTips.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Handles every view registered in initListener, branching on the view id.
     */
    private MildClickListener mMildClickListener = new MildClickListener() {

        @Override
        public void onMildClick(View v) {
            if (v.getId() == R.id.tv_buy) {//购买按钮
                String numStr = mInputCount.getText().toString().trim();
                if (StringUtils.isEmpty(numStr)) {
                    ToastManager.show(VmBuyaccountActivity.this, getString(R.string.meeting_buyaccount_tips2));
                } else {
                    int count = Integer.parseInt(numStr);
                    if (count == 0) {
                        ToastManager.show(VmBuyaccountActivity.this, getString(R.string.meeting_buyaccount_tips4));
                    } else {
                        float money;
                        // The tier choice counts accounts already held. With effectiveNum 3,
                        // divideCount 10 and count 5, 3 + 5 = 8 is below 10, so the single-account
                        // price applies; with count 7 the sum reaches 10 and the multiple-account
                        // price is used. The total is count × price × useTimeCount, e.g. 5 × 20 ×
                        // 12 = 1200.
                        if (effectiveNum + count < divideCount) {
                            money = count * bigPiecePrice * useTimeCount;
                        } else {
                            money = count * smallPiecePrice * useTimeCount;
                        }
                        // An invoice order needs a non-empty mailing address; without one only a
                        // toast is shown and no order is sent. Without an invoice the address is
                        // passed as null, which payment leaves unset on the command.
                        boolean isCheckInvoice = mCheckInvoice.isChecked();
                        if (isCheckInvoice) {
                            String mailAddress = inputMail.getText().toString().trim();
                            if (!StringUtils.isEmpty(mailAddress)) {
                                payment(count, useTimeCount, (byte) confCapacity, MathUtils.floatDigitsAfterPoint(money, 2), mCheckInvoice.isChecked() ? (byte) 1 : 0, mCheckSupport.isChecked() ? (byte) 1 : 0, mailAddress);
                            } else {
                                ToastManager.show(VmBuyaccountActivity.this, getString(R.string.meeting_buyaccount_tips3));
                            }
                        } else {
                            payment(count, useTimeCount, (byte) confCapacity, MathUtils.floatDigitsAfterPoint(money, 2), mCheckInvoice.isChecked() ? (byte) 1 : 0, mCheckSupport.isChecked() ? (byte) 1 : 0, null);
                        }

                    }
                }

            } else if (v.getId() == R.id.increase_count_btn) {//增加按钮
                // An empty field counts as 0, so the first tap yields 1. The unit price and total
                // are then recalculated with the same tier rule as the buy branch, so the display
                // matches what will be charged.
                String increaseNumStr = mInputCount.getText().toString().trim();
                int increaseCount = 0;
                if (!StringUtils.isEmpty(increaseNumStr)) {
                    increaseCount = Integer.parseInt(increaseNumStr);
                    increaseCount++;
                } else {
                    increaseCount++;
                }
                mInputCount.setText(increaseCount + "");

                if (effectiveNum + increaseCount < divideCount) {
                    mShowUnitprice.setText(getString(R.string.meeting_buyaccount_unitprice, bigPiecePrice));
                } else {
                    mShowUnitprice.setText(getString(R.string.meeting_buyaccount_unitprice, smallPiecePrice));
                }

                float inCreaseMoney;
                if (effectiveNum + increaseCount < divideCount) {
                    inCreaseMoney = increaseCount * bigPiecePrice * useTimeCount;
                } else {
                    inCreaseMoney = increaseCount * smallPiecePrice * useTimeCount;
                }

                mShowPrice.setText(getString(R.string.meeting_buyaccount_amout, inCreaseMoney));
            } else if (v.getId() == R.id.decrease_count_btn) {//减小按钮
                // The count never goes below 0: a value of 0 stays 0, and an empty field is reset
                // to the text 0 before the price is recalculated.
                String decreaseNumStr = mInputCount.getText().toString().trim();
                int decreaseCount = 0;
                if (!StringUtils.isEmpty(decreaseNumStr)) {
                    decreaseCount = Integer.parseInt(decreaseNumStr);
                    if (decreaseCount >= 1) {
                        decreaseCount--;
                    }
                    mInputCount.setText(decreaseCount + "");
                } else {
                    decreaseCount = 0;
                    mInputCount.setText("0");
                }

                if (effectiveNum + decreaseCount < divideCount) {
                    mShowUnitprice.setText(getString(R.string.meeting_buyaccount_unitprice, bigPiecePrice));
                } else {
                    mShowUnitprice.setText(getString(R.string.meeting_buyaccount_unitprice, smallPiecePrice));
                }

                float decreaseMoney;
                if (effectiveNum + decreaseCount < divideCount) {
                    decreaseMoney = decreaseCount * bigPiecePrice * useTimeCount;
                } else {
                    decreaseMoney = decreaseCount * smallPiecePrice * useTimeCount;
                }

                mShowPrice.setText(getString(R.string.meeting_buyaccount_amout, decreaseMoney));
            } else if (v.getId() == R.id.checkbox_invoice) {//开发票
                CompoundButton checkBox = (CompoundButton) v;
                boolean isCheck = checkBox.isChecked();
                // The mail field is shown only while an invoice is requested; scrolling to the
                // bottom brings the newly shown field into view.
                if (isCheck) {
                    inputMail.setVisibility(View.VISIBLE);
                    scrollView.fullScroll(ScrollView.FOCUS_DOWN);//滚动到最下端
                } else {
                    inputMail.setVisibility(View.GONE);
                }
            } else if (v.getId() == R.id.btn_showPrice) {
                getConfTelPrice();
            }
        }
    };

    /**
     * The invoice switch is wired through the click listener, and CompoundButton toggles before
     * calling it, so that branch reads the new state.
     */
    private void initListener() {
        findViewById(R.id.tv_buy).setOnClickListener(mMildClickListener);
        findViewById(R.id.increase_count_btn).setOnClickListener(mMildClickListener);
        findViewById(R.id.decrease_count_btn).setOnClickListener(mMildClickListener);
        mBtnShowPrice.setOnClickListener(mMildClickListener);
        mCheckInvoice.setOnClickListener(mMildClickListener);
    }

    /**
     * Fills the contact fields from the cached user, using a single space when the name or
     * community is null and the first phone if there is one. The company field is then set to the
     * enterprise display constant. The category request starts only when a user is present.
     */
    private void initData() {
        userInfo = VmUserInfo.get(this);
        if (userInfo != null) {
            mShowNickname.setText(userInfo.getNickName() == null ? " " : userInfo.getNickName());
            mShowCompanyName.setText(userInfo.getCommunityName() == null ? " " : userInfo.getCommunityName());
            if (userInfo.getPhones() != null && userInfo.getPhones().size() > 0) {
                mShowPhone.setText(userInfo.getPhones().get(0));
            }
            mShowCompanyName.setText(VideoConfConstant.ENTITY_CONTEXT_DISPLAY);
            //请求类型列表数据
            loadOrderMsg(true);
        }
    }

    private void initReceiver() {
        LocalBroadcastManager.getInstance(this).registerReceiver(mPaySuccessReceiver, new IntentFilter(VideoConfAction.EH_LOCAL_ACTION_PAY_SUCCESS));
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mPaySuccessReceiver);
        super.onDestroy();
    }


    /**
     * isShowDialog controls only whether a progress indicator is shown; the reply is handled in
     * the REQUEST_ORDER_MSG branch.
     */
    private void loadOrderMsg(boolean isShowDialog) {
        if (userInfo != null) {
            if (isShowDialog) {
                showProgress();
            }
            ListConfCategoryCommand cmd = new ListConfCategoryCommand();
            cmd.setEnterpriseId(VideoConfConstant.ENTITY_CONTEXT_ID);
            ListConfCategoryRequest request = new ListConfCategoryRequest(this, cmd);
            request.setId(REQUEST_ORDER_MSG);
            request.setRestCallback(this);
            RestRequestManager.addRequest(request.call(), this);
        }
    }

    /**
     * 获取通讯费用说明
     */
    private void getConfTelPrice() {
        // Asks for the call-charge explanation; the REQUEST_PRICE branch opens the returned
        // address in the in-app browser route or shows a failure toast.
        showProgress();
        GetConfTelPriceRequest request = new GetConfTelPriceRequest(this);
        request.setId(REQUEST_PRICE);
        request.setRestCallback(this);
        RestRequestManager.addRequest(request.call(), this);
    }


    /**
     * 下单
     *
     * @param accountNum       个数
     * @param periodNum        期限
     * @param category         会议容量
     * @param amount           总金额
     * @param isRequestInvoice 是否开发票
     * @param isOut            是否外逗服务
     * @param mailAddress
     */
    private void payment(int accountNum, int periodNum, byte category, float amount,
                         byte isRequestInvoice, byte isOut, String mailAddress) {
        // Does nothing when there is no cached user. No progress indicator is shown here, and the
        // reply goes to the REQUEST_PAYMENT branch.
        if (userInfo != null) {
            CreateConfAccountOrderOnlineCommand cmd = new CreateConfAccountOrderOnlineCommand();
            cmd.setEnterpriseId(VideoConfConstant.ENTITY_CONTEXT_ID);
            cmd.setEnterpriseName(VideoConfConstant.ENTITY_CONTEXT_DISPLAY == null ? " " : VideoConfConstant.ENTITY_CONTEXT_DISPLAY);
            cmd.setContactor(userInfo.getNickName());
            if (userInfo.getPhones() != null && userInfo.getPhones().size() > 0) {
                cmd.setMobile(userInfo.getPhones().get(0));
            }
            cmd.setBuyChannel((byte) 1);
            cmd.setQuantity(accountNum);
            cmd.setPeriod(periodNum);
            // The float amount is converted and rounded half-up to two decimals, so 1200 is sent
            // as 1200.00.
            cmd.setAmount(new BigDecimal(amount).setScale(2, BigDecimal.ROUND_HALF_UP));
            cmd.setInvoiceReqFlag(isRequestInvoice);
            cmd.setConfCapacity(category);
            cmd.setConfType(isOut);
            if (mailAddress != null) {
                cmd.setMailAddress(mailAddress);
            }
            CreateConfAccountOrderOnlineRequest request = new CreateConfAccountOrderOnlineRequest(this, cmd);
            request.setId(REQUEST_PAYMENT);
            request.setRestCallback(this);
            RestRequestManager.addRequest(request.call(), this);
        }
    }

    /**
     * Builds a payment-choice route URI whose query carries the order's name, description, amount,
     * bill id and signing fields, then opens it. A null timestamp or random number is sent as 0,
     * and if the route is not found only a toast is shown.
     */
    private void gotoPayModeChoosen(String mOrderType,
                                    ConfAccountOrderDTO orderDTO) {
        if (orderDTO != null) {
            String url = "zl://payment/choose?orderType=" + mOrderType
                    + "&subject=" + orderDTO.getName()
                    + "&body=" + orderDTO.getDescription()
                    + "&totalFee=" + orderDTO.getAmount().toString()
                    + "&orderNo=" + orderDTO.getBillId()
                    + "&signature=" + orderDTO.getSignature()
                    + "&appKey=" + orderDTO.getAppKey()
                    + "&timestamp=" + (orderDTO.getTimestamp() == null ? 0 : orderDTO.getTimestamp())
                    + "&randomNum=" + (orderDTO.getRandomNum() == null ? 0 : orderDTO.getRandomNum());

            Router.open(this, url, new RouterCallback() {
                @Override
                public void notFound(Context context, Uri uri) {
                    ToastManager.show(context, "未找到相关页面");
                }

                @Override
                public void beforeOpen(Context context, Uri uri) {
                }

                @Override
                public void afterOpen(Context context, Uri uri) {
                }

                @Override
                public void error(Context context, Uri uri, Throwable e) {
                }
            });
        }
    }


    /**
     * Single dispatcher for all three requests. A null response makes it return false after hiding
     * progress (the price request also shows a failure toast); otherwise it returns true.
     */
    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        switch (request.getId()) {
            case REQUEST_ORDER_MSG:
                hideProgress();
                if (response == null) {
                    hideProgress();
                    return false;
                }
                // Only the first category is used, and each price is kept only when present, so a
                // missing price leaves the earlier value (zero on first load).
                ListConfCategoryResponse theResponse = ((ListConfCategoryRestResponse) response).getResponse();
                if (theResponse != null) {
                    effectiveNum = theResponse.getEnterpriseVaildAccounts();
                    List<ConfCategoryDTO> tempList = theResponse.getCategories();
                    if (tempList != null && tempList.size() > 0) {
                        ConfCategoryDTO confCategoryDTO = tempList.get(0);
                        if (confCategoryDTO.getSingleAccountPrice() != null) {
                            bigPiecePrice = confCategoryDTO.getSingleAccountPrice().floatValue();
                        }
                        if (confCategoryDTO.getMultipleAccountPrice() != null) {
                            smallPiecePrice = confCategoryDTO.getMultipleAccountPrice().floatValue();
                            mShowUnitprice.setText(getString(R.string.meeting_buyaccount_unitprice, smallPiecePrice));
                        }

                        // The minimum period becomes the fixed order period; nothing on this
                        // screen changes it afterwards.
                        divideCount = confCategoryDTO.getMultipleAccountThreshold();
                        useTimeCount = confCategoryDTO.getMinPeriod();
                        mShowTerm.setText(getString(R.string.meeting_buyaccount_minperiod, confCategoryDTO.getMinPeriod()));
                        confCapacity = confCategoryDTO.getConfCapacity().byteValue();

                        // The initial total assumes 5 accounts at the multiple-account price, e.g.
                        // 5 × 20 × 12 = 1200, whatever tier the buttons' rule would pick.
                        mShowPrice.setText(getString(R.string.meeting_buyaccount_amout, 5 * smallPiecePrice * useTimeCount));
                        // Capacity codes 0 to 3 each map to a fixed number formatted into the
                        // product-type text; any other code leaves that text unchanged.
                        switch (confCapacity) {
                            case 0:
                                mShowProducttype.setText(getString(R.string.meeting_buyaccount_producttype, 25));
                                break;
                            case 1:
                                mShowProducttype.setText(getString(R.string.meeting_buyaccount_producttype, 100));
                                break;
                            case 2:
                                mShowProducttype.setText(getString(R.string.meeting_buyaccount_producttype, 60));
                                break;
                            case 3:
                                mShowProducttype.setText(getString(R.string.meeting_buyaccount_producttype, 50));
                                break;
                        }
                    }
                }
                break;
            case REQUEST_PAYMENT:
                if (response == null) {
                    hideProgress();
                    return false;
                }
                ConfAccountOrderDTO confAccountOrderDTO = ((CreateConfAccountOrderOnlineRestResponse) response).getResponse();
                if (confAccountOrderDTO != null) {
                    // A parsed order is passed on with the order-type code from the pay constants;
                    // a null body leaves the screen as it is.
                    gotoPayModeChoosen(VideoConfPayConstant.OrderType.DIANSHANG.getCode(), confAccountOrderDTO);
                }
                break;
            case REQUEST_PRICE:
                hideProgress();
                if (response == null) {
                    ToastManager.show(this, getString(R.string.load_data_fail));
                    return false;
                }
                // The body is an address string, which is opened through the in-app browser route.
                String priceUrl = ((StringRestResponse) response).getResponse();
                if (priceUrl != null) {
                    Route route = new Route.Builder(this).path("zl://browser/i").withParam("url", priceUrl).build();
                    Router.open(route);
                } else {
                    ToastManager.show(this, getString(R.string.load_data_fail));
                }
                break;
        }
        return true;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
    }

    /**
     * An error from any request only hides the progress indicator.
     */
    @Override
    public boolean onRestError(RestRequestBase request, int errorCode, String errorMessage) {
        hideProgress();
        return false;
    }
}
