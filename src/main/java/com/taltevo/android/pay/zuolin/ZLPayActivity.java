/*
 * Screen where the user picks WeChat or Alipay for an order supplied as intent extras. A click
 * first posts a pay record to the server in a background task. The server's reply then launches
 * the chosen SDK: Alipay results return through mHandler and WeChat results through a local
 * broadcast receiver. Both paths update mStatus. On success the screen broadcasts a pay-success
 * event and a payment notifier carrying the status and order number, then finishes. Leaving by
 * back without success sends a cancel notifier instead.
 */
package com.taltevo.android.pay.zuolin;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.build.BuildConfigs;
import com.taltevo.android.developer.ELog;
import com.taltevo.android.manager.ToastManager;
import com.taltevo.android.pay.PayConstant;
import com.taltevo.android.pay.ali.AliPayUtils;
import com.taltevo.android.pay.ali.PayResult;
import com.taltevo.android.pay.wechat.WeChatPayUtils;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.tools.StaticUtils;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.volley.framwork.toolbox.JsonObjectRequest;
import com.taltevo.android.volley.framwork.toolbox.JsonRequest;
import com.taltevo.android.volley.framwork.toolbox.RequestFuture;
import com.taltevo.android.volley.vendor.thread.ThreadUtil;
import com.taltevo.android.volley.vendor.thread.WeakAsyncTask;
import com.tencent.mm.sdk.modelpay.PayResp;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

public class ZLPayActivity extends BaseFragmentActivity implements View.OnClickListener {
    public static final String KEY_ORDER_TYPE = "order_type";// orderType: 支付的订单的类型， 必填
    public static final String KEY_SUBJECT = "subject";      // subject: 支付的标题， 必填
    public static final String KEY_BODY = "body";            // body: 支付的内容， 必填
    public static final String KEY_TOTAL_FEE = "total_fee";  // total_fee: 支付的金额， 必填
    public static final String KEY_ORDER_NO = "order_no";    // orderNo: 订单号， 必填
    public static final String KEY_APPKEY = "appkey";        // appKey：必传，签名用
    public static final String KEY_SIGNATURE = "signature";  // signature:必传，签名
    public static final String KEY_TIMESTAMP = "timestamp";  // timeStamp: 必传，参加签名的时间戳（精确到秒）
    public static final String KEY_RANDOMNUM = "randomnum";  // randomNum：必传，参加签名的随机数

    /**
     * Same values as PayConstant's flags. AliPayUtils tags its message with
     * PayConstant.SDK_PAY_FLAG, so the handler's cases still match.
     */
    public static final int SDK_PAY_FLAG = 1;
    public static final int SDK_CHECK_FLAG = 2;

    private static final String TAG = ZLPayActivity.class.getName();
    /**
     * This default holds only when the intent has no extras. Otherwise parseArguments overwrites
     * it, with null if the key is absent.
     */
    private String mOrderType = PayConstant.OrderType.DIANSHANG.getCode();
    private String mSubject;
    private String mBody;
    /**
     * The display text keeps or gains a currency sign, while totalFee has every ￥ and $ removed
     * before it is sent.
     */
    private String mAmount; // for display
    private String totalFee; // for request
    private String mOrderNo;
    private String mSignature;
    private String mAppKey;
    private Long mTimeStamp;
    private Integer mRandomNum;

    private TextView tvTotal;

    /**
     * Outcome of the current attempt, starting as unknown. onBackPressed reads it to decide
     * whether to report a cancel.
     */
    private volatile int mStatus = PayConstant.STATUS_CODE_UNKOWN;

    /**
     * Receives Alipay results posted by AliPayUtils. A null obj means the background task produced
     * no result string and is treated as an error.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    if (msg.obj == null) {
                        ToastManager.showToastShort(ZLPayActivity.this, Res.string(ZLPayActivity.this, "pay_result_failure"));
                        mStatus = PayConstant.STATUS_CODE_ERROR;
                        break;
                    }

                    // Only the status field of the parsed result is examined below.
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastManager.showToastShort(ZLPayActivity.this, Res.string(ZLPayActivity.this, "pay_result_success"));
                        // Both broadcasts go out before finish. paymentNotifier also records
                        // SUCCESS in mStatus, so onBackPressed sends no cancel afterwards.
                        sendPaySuccessBroadcast();
                        paymentNotifier(PayConstant.STATUS_CODE_SUCCESS);
                        finish();
                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        // "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                            // A pending confirmation only shows a toast and leaves mStatus as it
                            // was.
                            ToastManager.showToastShort(ZLPayActivity.this,
                                    Res.string(ZLPayActivity.this, "pay_result_checking"));

                        } else if (TextUtils.equals(resultStatus, "6001")) {// 用户中途取消
                            mStatus = PayConstant.STATUS_CODE_CANCEL;
                            ToastManager.showToastShort(ZLPayActivity.this,
                                    Res.string(ZLPayActivity.this, "pay_result_canceled"));

                        } else {
                            // 其他状态码都代表支付失败
                            mStatus = PayConstant.STATUS_CODE_ERROR;
                            ToastManager.showToastShort(ZLPayActivity.this,
                                    Res.string(ZLPayActivity.this, "pay_result_failure"));
                        }
                    }
                    break;
                }
                case SDK_CHECK_FLAG: {
                    // Appends msg.obj to the localized "checked" text.
                    ToastManager.showToastShort(ZLPayActivity.this,
                            getString(Res.string(ZLPayActivity.this, "payment_result_checked")) + msg.obj);
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Starts the screen, putting each argument under its matching KEY_ constant. A null timestamp
     * or randomNum reads back as 0 in parseArguments, because Bundle.getLong and getInt return 0
     * for a null value.
     */
    public static void actionActivity(Context context, String orderType, String subject,
                                      String body, String totalFee, String orderNo, String signature, String appKey,
                                      Long timestamp, Integer randomNum) {
        Intent intent = new Intent(context, ZLPayActivity.class);
        intent.putExtra(KEY_ORDER_TYPE, orderType);
        intent.putExtra(KEY_SUBJECT, subject);
        intent.putExtra(KEY_BODY, body);
        intent.putExtra(KEY_TOTAL_FEE, totalFee);
        intent.putExtra(KEY_ORDER_NO, orderNo);
        intent.putExtra(KEY_SIGNATURE, signature);
        intent.putExtra(KEY_APPKEY, appKey);
        intent.putExtra(KEY_TIMESTAMP, timestamp);
        intent.putExtra(KEY_RANDOMNUM, randomNum);
        context.startActivity(intent);
    }

    /**
     * Builds the same extras as actionActivity from a script command. jsCode is not forwarded, so
     * the order type comes only from the string field.
     */
    public static void jsPay(Activity activity, JsZlPayCmd jsZlPayCmd) {
        Intent intent = new Intent(activity, ZLPayActivity.class);
        intent.putExtra(KEY_ORDER_TYPE, jsZlPayCmd.orderType);
        intent.putExtra(KEY_SUBJECT, jsZlPayCmd.subject);
        intent.putExtra(KEY_BODY, jsZlPayCmd.body);
        intent.putExtra(KEY_TOTAL_FEE, jsZlPayCmd.totalFee);
        intent.putExtra(KEY_ORDER_NO, jsZlPayCmd.orderNo);
        intent.putExtra(KEY_SIGNATURE, jsZlPayCmd.signature);
        intent.putExtra(KEY_APPKEY, jsZlPayCmd.appKey);
        intent.putExtra(KEY_TIMESTAMP, jsZlPayCmd.timestamp);
        intent.putExtra(KEY_RANDOMNUM, jsZlPayCmd.randomNum);

        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Res.layout(this, "fragment_payment_mode_choosen"));
        setTitle(Res.string(this, "title_payment_mode_chosen"));
        // Listens for the WeChat result broadcast while this instance exists; onDestroy
        // unregisters it.
        LocalBroadcastManager.getInstance(this).registerReceiver(mWXPayReceiver, new IntentFilter("com.taltevo.park.xmtec.localaction.wx_pay"));
        // Parsing must come before initViews, which shows mAmount.
        parseArguments();
        initViews();
    }

    /**
     * Rebuilds a PayResp from the broadcast extras. errCode 0, -1 and -2 map to success, error and
     * cancel. Any other code is an error, and its toast shows the SDK's errStr when that is
     * non-empty.
     */
    private BroadcastReceiver mWXPayReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignores broadcasts without an intent or action.
            if (intent == null || Utils.isNullString(intent.getAction())) {
                return;
            }
            if (intent.getAction().equals("com.taltevo.park.xmtec.localaction.wx_pay")) {
                PayResp payResp = new PayResp(intent.getExtras());
                if (payResp != null) {
                    ELog.d(TAG, "errorCode:" + payResp.errCode + "  errorStr:" + payResp.errStr);
                    switch (payResp.errCode) {
                        case -2: {// 用户取消
                            ToastManager.showToastShort(context, Res.string(ZLPayActivity.this, "pay_result_canceled"));
                            mStatus = PayConstant.STATUS_CODE_CANCEL;
                            break;
                        }
                        case -1: {// 支付错误
                            ToastManager.showToastShort(context, Res.string(ZLPayActivity.this, "pay_result_failure"));
                            mStatus = PayConstant.STATUS_CODE_ERROR;
                            break;
                        }
                        case 0: {// 支付成功
                            ToastManager.showToastShort(context, Res.string(ZLPayActivity.this, "pay_result_success"));
                            sendPaySuccessBroadcast();
                            paymentNotifier(PayConstant.STATUS_CODE_SUCCESS);
                            finish();
                            break;
                        }
                        default: {
                            ToastManager.showToastShort(context, !Utils.isNullString(payResp.errStr) ?
                                    payResp.errStr : getResources().getString(
                                    Res.string(ZLPayActivity.this, "pay_result_failure")));
                            mStatus = PayConstant.STATUS_CODE_ERROR;
                            break;
                        }
                    }
                }
            }
        }
    };

    private void parseArguments() {
        // With no extras, every field keeps its initial value and the amount label gets null text.
        Bundle args = getIntent().getExtras();
        if (args != null) {
            mOrderType = args.getString(KEY_ORDER_TYPE);
            mSubject = args.getString(KEY_SUBJECT);
            mBody = args.getString(KEY_BODY);
            mAmount = args.getString(KEY_TOTAL_FEE);
            mOrderNo = args.getString(KEY_ORDER_NO);
            mSignature = args.getString(KEY_SIGNATURE);
            mAppKey = args.getString(KEY_APPKEY);
            // A missing timestamp or random number becomes 0 here, not null.
            mTimeStamp = args.getLong(KEY_TIMESTAMP);
            mRandomNum = args.getInt(KEY_RANDOMNUM);

            // Example: " ￥12.50 " trims to "￥12.50"; totalFee becomes "12.50" and the display
            // keeps "￥12.50". Input "8" gives totalFee "8" and display "￥8". An empty amount
            // leaves totalFee null.
            if (!Utils.isNullString(mAmount)) {
                mAmount = mAmount.trim();
                totalFee = mAmount.replace("$", "").replace("￥", "");
                if (!(mAmount.startsWith("￥") || mAmount.startsWith("$"))) {
                        // 没有货币符号时默认显示￥
                        mAmount = "￥" + mAmount;
                }
            }
        }
    }

    private void initViews() {
        // Views are looked up by resource name through Res.
        tvTotal = (TextView) findViewById(Res.id(this, "tv_total"));
        findViewById(Res.id(this, "pay_wechat")).setOnClickListener(this);
        findViewById(Res.id(this, "pay_ali")).setOnClickListener(this);
        tvTotal.setText(mAmount);
    }

    @Override
    public void onClick(View view) {
        // Any other clicked view is ignored.
        if (view.getId() == Res.id(this, "pay_wechat")) {
            // 微信支付
            savePayInfoRecord(PayConstant.OnLinePayStyleNo.WECHAT);
        } else if (view.getId() == Res.id(this, "pay_ali")) {
            // 支付宝支付
            savePayInfoRecord(PayConstant.OnLinePayStyleNo.ALIPAY);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button goes through onBackPressed, so the cancel-notifier rule applies
        // there too.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mWXPayReceiver);
        super.onDestroy();
    }

    /**
     * 记录支付信息，如果成功，吊起支付。
     */
    private void savePayInfoRecord(final PayConstant.OnLinePayStyleNo payType) {
        // Shows progress, posts the pay record and waits for the reply off the main thread. It
        // then hides progress and either passes a JSON reply to pay or marks the attempt as an
        // error.
        ThreadUtil.executeAsyncTask(new WeakAsyncTask<Object, Object, Object, Object>(this) {

            @Override
            protected void onPreExecute(Object ref) {
                super.onPreExecute(ref);
                showProgress();
            }

            @Override
            protected Object doInBackground(Object ref, Object... params) {
                try {
                    // Request shape is {"body": {...}}, holding the payment style code, the
                    // stripped totalFee, the order fields, the app realm and the signing fields
                    // from the intent.
                    JSONObject jsonBody = new JSONObject();
                    JSONObject body = new JSONObject();
                    body.put("onlinePayStyleNo", payType.getTypeNo());
                    body.put("orderAmount", totalFee);
                    body.put("orderNo", mOrderNo);
                    body.put("orderType", mOrderType);
                    body.put("subject", mSubject);
                    body.put("body", mSubject);
                    body.put("realm", TaltevoApp.getBuildConfigs().realm);
                    body.put("signature", mSignature);
                    body.put("appKey", mAppKey);
                    body.put("timestamp", mTimeStamp);
                    body.put("randomNum", mRandomNum);
                    jsonBody.put("body", body);

                    RequestFuture<JSONObject> future = RequestFuture.newFuture();
                    BuildConfigs buildConfigs = TaltevoApp.getBuildConfigs();
                    final String url;
                    // Debuggable builds post to the test host; both variants append the same
                    // record path.
                    if(StaticUtils.isDebuggable()) {
                        url = buildConfigs.zlPayTest + buildConfigs.zlPayRecord;
                    } else {
                        url = buildConfigs.zlPay + buildConfigs.zlPayRecord;
                    }
                    // The future is handed to the request so get below can block this worker
                    // thread for up to 30 seconds.
                    JsonRequest<JSONObject> request = new JsonObjectRequest(url, jsonBody, future, null);
                    executeRequest(request);
                    return future.get(30L, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                } catch (TimeoutException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Object ref, Object result) {
                super.onPostExecute(ref, result);
                hideProgress();
                ELog.d(TAG, result == null ? "result empty" : result.toString());
                // If the screen is already finishing, the reply is dropped without toasts or SDK
                // calls.
                if (!isFinishing()) {
                    // A null or non-JSON result sets ERROR and shows the generic failure toast.
                    if (result != null && result instanceof JSONObject) {
                        pay(payType, (JSONObject) result);
                    } else {
                        mStatus = PayConstant.STATUS_CODE_ERROR;
                        ToastManager.showToastShort(ZLPayActivity.this, Res.string(ZLPayActivity.this, "pay_failure"));
                    }
                }
            }
        });
    }

    /**
     * Acts on the server reply only when "success" is true. For Alipay, "data" is a string handed
     * straight to the SDK; for WeChat it is an object whose fields feed WeChatPayUtils.pay. A
     * missing key throws JSONException, which the catch turns into ERROR plus a failure toast.
     */
    private void pay(PayConstant.OnLinePayStyleNo payType, JSONObject result) {
        try {
            if (result.getBoolean("success")) {
                if (payType == PayConstant.OnLinePayStyleNo.ALIPAY) {//ali
                    AliPayUtils.pay(ZLPayActivity.this, result.getString("data"), mHandler);

                } else if (payType == PayConstant.OnLinePayStyleNo.WECHAT) {//微信
                    // The install check runs before "data" is read. Without WeChat the user only
                    // sees a toast and mStatus is unchanged.
                    if (!WeChatPayUtils.isWeChatAppInstalled(this)) {
                        // 微信未安装，通知用户
                        ToastManager.showToastShort(ZLPayActivity.this, Res.string(ZLPayActivity.this, "pay_wechat_uninstall"));
                    } else {
                        JSONObject data = result.getJSONObject("data");
                        if (data != null) {
                            WeChatPayUtils.pay(this, data.getString("prepayid"), data.getString("partnerid"),
                                    data.getString("package"), data.getString("appid"), data.getString("noncestr"),
                                    data.getString("timestamp"), data.getString("sign"));
                        }
                    }
                }
            } else {
                // Shows the server's return_msg when it is non-empty, else the generic failure
                // text. A missing "data" or "return_msg" key throws instead and lands in the
                // catch.
                JSONObject data = result.getJSONObject("data");
                ToastManager.showToastShort(ZLPayActivity.this,
                        data == null ? getResources().getString(Res.string(ZLPayActivity.this, "pay_failure"))
                                : Utils.isNullString(data.getString("return_msg")) ?
                                getResources().getString(Res.string(ZLPayActivity.this, "pay_failure"))
                                : data.getString("return_msg"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            mStatus = PayConstant.STATUS_CODE_ERROR;
            ToastManager.showToastShort(ZLPayActivity.this, Res.string(ZLPayActivity.this, "pay_failure"));
        }
    }

    private void sendPaySuccessBroadcast() {
        // Carries no extras; it only signals that payment succeeded.
        Intent intent = new Intent("com.taltevo.park.xmtec.localaction.pay_success");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Stores status in mStatus, then broadcasts it together with mOrderNo under the PayConstant
     * keys.
     */
    private void paymentNotifier(int status) {
        ELog.d(TAG, "paymentNotifier, mStatus = " + status);
        mStatus = status;
        Intent intent = new Intent("com.taltevo.park.xmtec.localaction.payment_notifier");
        intent.putExtra(PayConstant.KEY_STATUS, mStatus);
        intent.putExtra(PayConstant.KEY_ORDER_NO, mOrderNo);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public void onBackPressed() {
        ELog.d(TAG, "onBackPressed");
        // Only a non-success exit reports cancel, so a completed payment is never overwritten by a
        // later back press.
        if (mStatus != PayConstant.STATUS_CODE_SUCCESS) {
            paymentNotifier(PayConstant.STATUS_CODE_CANCEL);
        }
        super.onBackPressed();
    }
}
