/*
 * Receives payment result broadcasts and completes the matching JavaScript call held in
 * PaymentApi.order. It reads the order number, status and error details from the extras, and only
 * an order that is still pending is answered. The pending entry is removed before the callback, so
 * each order is answered once.
 */
package com.taltevo.android.browser.jssdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.taltevo.android.browser.JsContext;
import com.taltevo.android.developer.ELog;
import com.taltevo.android.support.json.JSONObject;

//支付结果回调
class PaymentStatusReceiver extends BroadcastReceiver {
    final PaymentApi paymentApi;

    PaymentStatusReceiver(PaymentApi paymentApi) {
        this.paymentApi = paymentApi;
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if (!action.equals("com.taltevo.park.xmtec.localaction.payment_notifier")) {
            return;
        }

        final Bundle data = intent.getExtras();
        String orderNo = data.getString("payment_order_no");
        // Bundle.getInt returns 0 when the key is absent, and the switch treats 0 as success.
        int orderStatus = data.getInt("payment_status_key");
        int errorCode = data.getInt("payment_error_code");
        String errorDesc = data.getString("payment_error_desc");
        ELog.d(PaymentApi.TAG, "orderNo = " + orderNo + ", orderStatus = " + orderStatus + ", errorCode = " + errorCode + ", errorDesc = " + errorDesc);

        if (null == orderNo) {
            return;
        }

        JsContext jsContext = paymentApi.order.get(orderNo);
        if (null == jsContext) {
            return;
        }
        // Because the entry is removed first, a repeated broadcast for the same order finds
        // nothing and stops at the null check.
        paymentApi.order.remove(orderNo);

        switch (orderStatus) {
            case -2:/*cancel*/
                jsContext.cancel();
                break;

            case -1:/*failed*/
                jsContext.fail(paymentApi.return4PayFailed(errorCode, errorDesc));
                break;

            case 0:/*success*/
                jsContext.success(new JSONObject());
                break;

            // A status other than -2, -1 or 0 consumes the pending entry without calling the page
            // back.
            default:
                // do nothing.
                break;
        }
    }
}
