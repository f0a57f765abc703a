package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for the Alipay SDK's pay task (no registry serves the SDK). The payment service is not
 * rebuilt: every order is answered unpaid, with result status 4000 (payment failed).
 */
public class PayTask {

    public PayTask(Activity activity) {
    }

    /** Blocks like the SDK's call would; answers in the SDK's "key={value};..." form. */
    public String pay(String orderInfo) {
        // Always 4000, never the SDK's real payment outcome.
        return "resultStatus={4000};memo={payment service not available in this build};result={}";
    }
}
