/*
 * Plain holder of payment fields from a script call. ZLPayActivity.jsPay copies every field except
 * jsCode into intent extras.
 */
package com.taltevo.android.pay.zuolin;

/**
 * 支付命令
 */
public class JsZlPayCmd {

    public String orderType;
    public int jsCode;
    public String subject;
    public String body;
    public String totalFee;
    public String orderNo;
    public String signature;
    public String appKey;
    public long timestamp;
    public int randomNum;
}
