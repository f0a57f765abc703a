/*
 * Passes payment requests from a web page to ZLPayActivity and keeps each request's JsContext
 * until a result arrives. pay and zlPay parse the order JSON into a JsZlPayCmd, store the context
 * in order keyed by out_trade_no, and then start payment. PaymentStatusReceiver, registered in the
 * constructor on a local broadcast action, later looks up that order number, removes the entry and
 * answers the page. onRecycle sends an error to every context still pending and unregisters the
 * receiver, so it pairs with the constructor.
 */
package com.taltevo.android.browser.jssdk;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.taltevo.android.browser.FeatureProxy;
import com.taltevo.android.browser.JsContext;
import com.taltevo.android.browser.JsInterface;
import com.taltevo.android.browser.RunOnType;
import com.taltevo.android.developer.ELog;
import com.taltevo.android.pay.PayConstant;
import com.taltevo.android.pay.zuolin.JsZlPayCmd;
import com.taltevo.android.pay.zuolin.ZLPayActivity;
import com.taltevo.android.support.json.JSONException;
import com.taltevo.android.support.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class PaymentApi extends ApiWrapper {

    static final String TAG = PaymentApi.class.getSimpleName();

    /**
     * Maps order number to pending context. A second request with the same order number replaces
     * the first context, which then drops out of the map and gets no result from the receiver or
     * from onRecycle.
     */
    HashMap<String, JsContext> order;

    protected BroadcastReceiver mPaymentStatusReceiver;

    public PaymentApi(FeatureProxy proxy) {
        super(proxy);
        order = new HashMap<>();

        mPaymentStatusReceiver = new PaymentStatusReceiver(PaymentApi.this);

        // 注册 BroadCastReceiver：recevive 支付是否成功的结果
        LocalBroadcastManager bManager = LocalBroadcastManager.getInstance(getContext());
        // Registered through LocalBroadcastManager, so only broadcasts sent within this app reach
        // the receiver, and the action must match the one PaymentStatusReceiver checks.
        IntentFilter iFilter = new IntentFilter("com.taltevo.park.xmtec.localaction.payment_notifier");
        bManager.registerReceiver(mPaymentStatusReceiver, iFilter);
    }

    /** 支付接口
     * <p>弃用，用pay()替代
     */
    @Deprecated
    @JsInterface(RunOnType.UI_THREAD)
    public void zlPay(JsContext ctx) {

        JsZlPayCmd cmd = new JsZlPayCmd();
        try {
            JSONObject jsonObject = ctx.getArg();
            cmd.subject = jsonObject.getString("subject");//订单标题
            cmd.body = jsonObject.getString("body");//订单内容
            cmd.totalFee = jsonObject.getString("total_fee");//订单金额
            cmd.orderNo = jsonObject.getString("out_trade_no");//订单号
            // zlPay reads order_type as an int and converts it with PayConstant.OrderType.getCode,
            // whereas pay stores it as a string.
            cmd.jsCode = jsonObject.getInt("order_type");
            cmd.orderType = PayConstant.OrderType.getCode(cmd.jsCode);
            cmd.signature = jsonObject.getString("signature");
            cmd.appKey = jsonObject.getString("app_key");
            cmd.timestamp = jsonObject.getLong("timestamp");
            cmd.randomNum = jsonObject.getInt("random_num");

        } catch (JSONException e) {
            ELog.e(TAG, "param error");
            // Any missing or mistyped field sends an error to the page and returns before the
            // context is stored, so no payment starts and nothing is left pending.
            ctx.error(null, null, true);
            return;
        }
        // The context is stored before the payment activity starts, so a result broadcast can
        // always find it by order number.
        order.put(cmd.orderNo, ctx);
        ZLPayActivity.jsPay(getActivity(), cmd);
    }

    /** 支付接口
     * <p>支付失败时通过{@link PaymentApi#return4PayFailed(int, String)}返回错误信息
     */
    @JsInterface(RunOnType.UI_THREAD)
    public void pay(JsContext ctx) {

        JsZlPayCmd cmd = new JsZlPayCmd();
        try {
            JSONObject jsonObject = ctx.getArg();
            cmd.subject = jsonObject.getString("subject");//订单标题
            cmd.body = jsonObject.getString("body");//订单内容
            cmd.totalFee = jsonObject.getString("total_fee");//订单金额
            cmd.orderNo = jsonObject.getString("out_trade_no");//订单号
            cmd.orderType = jsonObject.getString("order_type");
            cmd.signature = jsonObject.getString("signature");
            cmd.appKey = jsonObject.getString("app_key");
            cmd.timestamp = jsonObject.getLong("timestamp");
            cmd.randomNum = jsonObject.getInt("random_num");

        } catch (JSONException e) {
            ELog.e(TAG, "param error");
            ctx.error(null, null, true);
            return;
        }
        order.put(cmd.orderNo, ctx);
        ZLPayActivity.jsPay(getActivity(), cmd);
    }

    @Override
    protected void onRecycle() {
        super.onRecycle();

        if (order.size() > 0) {
            Iterator<Map.Entry<String,JsContext>> iterator = order.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String,JsContext> entry = iterator.next();
                // Each request still waiting gets an error, so page callbacks do not hang once the
                // API is recycled, and clear then empties the map.
                entry.getValue().error(null, null, true);
            }
            order.clear();
        }

        // 注销 broadcastReceiver 等
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mPaymentStatusReceiver);
    }

    //返回给前端的失败信息：errorCode 错误码，errorDesc 错误码说明
    public JSONObject return4PayFailed(int errorCode, String errorDesc){
        // Builds the payload for ctx.fail: code 3 with "timeout" gives
        // {"errorCode":3,"errorDesc":"timeout"}.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("errorCode", errorCode);
        jsonObject.put("errorDesc", errorDesc);
        return jsonObject;
    }

}
