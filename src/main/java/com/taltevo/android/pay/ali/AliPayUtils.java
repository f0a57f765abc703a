/*
 * Runs an Alipay payment off the main thread and hands the SDK's raw result string back to the
 * caller. The string arrives through a Handler as a message tagged SDK_PAY_FLAG.
 */
package com.taltevo.android.pay.ali;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.taltevo.android.developer.ELog;
import com.taltevo.android.pay.PayConstant;
import com.taltevo.android.volley.vendor.thread.ThreadUtil;
import com.taltevo.android.volley.vendor.thread.WeakAsyncTask;

public class AliPayUtils {

    private static String TAG = AliPayUtils.class.getName();

    /**
     * The PayTask call waits for the payment flow to end, so it runs in doInBackground.
     * onPostExecute then sends the string to the handler.
     */
    public static void pay(final Activity context, final String orderInfo, final Handler handler) {
        ThreadUtil.executeAsyncTask(new WeakAsyncTask<Object, Object, Object, Object>(context) {

            @Override
            protected Object doInBackground(Object ref, Object... params) {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(context);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(orderInfo);
                ELog.e(TAG, "alipay result:" + result);
                return result;
            }

            @Override
            protected void onPostExecute(Object ref, Object result) {
                super.onPostExecute(ref, result);
                // With a null handler the result is only logged and then dropped.
                if (handler != null) {
                    Message msg = new Message();
                    msg.what = PayConstant.SDK_PAY_FLAG;
                    // The raw SDK string; ZLPayActivity parses it with PayResult.
                    msg.obj = result;
                    handler.sendMessage(msg);
                }

            }
        });

    }
}
