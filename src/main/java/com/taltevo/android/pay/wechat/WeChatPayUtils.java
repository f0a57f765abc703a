/*
 * Checks whether the WeChat app is installed and answers pay requests through a local broadcast on
 * ACTION_WX_PAY. pay always sends error code -1 and a fixed message under the PayResp keys, so
 * receivers of that action see every payment as not made.
 */
package com.taltevo.android.pay.wechat;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.content.LocalBroadcastManager;

import com.tencent.mm.sdk.modelpay.PayResp;

/**
 * WeChat pay. Stand-in for the WeChat SDK's pay request (no registry serves the SDK): the payment
 * service is not rebuilt, so every request is answered unpaid (error -1) through the local
 * broadcast ZLPayActivity listens to.
 */
public class WeChatPayUtils {
    public static final String ACTION_WX_PAY = "com.taltevo.park.xmtec.localaction.wx_pay";
    private static final String WECHAT_PACKAGE = "com.tencent.mm";

    /**
     * Treats the app as installed when the package manager finds its package; a
     * NameNotFoundException means it is absent.
     */
    public static boolean isWeChatAppInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void pay(Context context, String prepayId, String partnerId, String packageValue, String appId,
                           String nonceStr, String timeStamp, String sign) {
        Intent intent = new Intent(ACTION_WX_PAY);
        intent.putExtra(PayResp.KEY_ERR_CODE, -1);
        intent.putExtra(PayResp.KEY_ERR_STR, "WeChat pay is not available in this build");
        // A local broadcast reaches only receivers registered with LocalBroadcastManager in this
        // process.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
