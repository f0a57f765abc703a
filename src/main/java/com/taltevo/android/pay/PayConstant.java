/*
 * Shared keys, status codes, message flags and lookup enums for the payment flow. ZLPayActivity
 * broadcasts a status code under KEY_STATUS, with the order number under KEY_ORDER_NO. The enums
 * map the string codes sent to the server back to constants.
 */
package com.taltevo.android.pay;

public class PayConstant {

    public static final String KEY_ORDER_NO = "payment_order_no";
    public static final String KEY_STATUS = "payment_status_key";
    /**
     * The 0, -2 and -1 values line up with the WeChat errCode cases that ZLPayActivity maps to
     * these statuses. UNKOWN is the status an attempt starts with.
     */
    public static final int STATUS_CODE_SUCCESS = 0;
    public static final int STATUS_CODE_CANCEL = -2;
    public static final int STATUS_CODE_UNKOWN = -3;
    public static final int STATUS_CODE_ERROR = -1;
    
    /**
     * Message.what values. AliPayUtils tags its result with SDK_PAY_FLAG, and ZLPayActivity keeps
     * equal copies of both flags for its handler.
     */
    public static final int SDK_CHECK_FLAG = 2;
    public static final int SDK_PAY_FLAG = 1;

    /**
     * Pairs each order type with a string code, used in the server request, and an integer code.
     */
    public enum OrderType {
        /** 电商 */
        DIANSHANG("dianshang", 1),

        /** 物业 */
        WUYE("wuye", 2);

        private String orderType;
        private int jsCode;

        private OrderType(String orderType, int jsCode) {
            this.orderType = orderType;
            this.jsCode = jsCode;
        }

        public String getCode() {
            return this.orderType;
        }

        /**
         * Resolves the integer code and returns the string code. For example, 2 gives "wuye", and
         * an unmatched number gives null.
         */
        public static String getCode(int jsCode) {
            OrderType type = formJsCode(jsCode);
            return type == null ? null : type.getCode();
        }

        /**
         * Compares against the string code ignoring case, so "WuYe" finds WUYE. A null or
         * unmatched input returns null.
         */
        public static OrderType fromCode(String method) {
            for (OrderType m : OrderType.values()) {
                if (m.getCode().equalsIgnoreCase(method)) {
                    return m;
                }
            }
            return null;
        }

        public static OrderType formJsCode(int jsCode) {
            for (OrderType m : OrderType.values()) {
                if (m.jsCode == jsCode) {
                    return m;
                }
            }
            return null;
        }
    }

    public enum OnLinePayStyleNo {
        /** 支付宝 */
        ALIPAY("alipay"),

        /** 微信 */
        WECHAT("wechat");

        private String styleNo;

        private OnLinePayStyleNo(String styleNo) {
            this.styleNo = styleNo;
        }

        public String getTypeNo() {
            return styleNo;
        }

        /**
         * Matches the constant name rather than the lowercase style code. Because case is ignored,
         * "alipay" and "ALIPAY" both resolve to ALIPAY.
         */
        public static OnLinePayStyleNo fromCode(String method) {
            for (OnLinePayStyleNo m : OnLinePayStyleNo.values()) {
                if (m.name().equalsIgnoreCase(method)) {
                    return m;
                }
            }
            return null;
        }
    }
}
