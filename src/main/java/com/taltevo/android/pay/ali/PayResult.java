/*
 * Splits the raw string on semicolons and keeps the braced value of each known part. Parts that
 * are not present stay null, and an empty input leaves all three fields null.
 */
package com.taltevo.android.pay.ali;

import android.text.TextUtils;

/**
 * An Alipay result string, "resultStatus={9000};result={...};memo={...}", read into its parts.
 */
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String part : rawResult.split(";")) {
            // resultStatus must be tested before result, since every resultStatus part also starts
            // with "result" and would otherwise be taken as the result.
            if (part.startsWith("resultStatus")) {
                resultStatus = valueOf(part, "resultStatus");
            } else if (part.startsWith("result")) {
                result = valueOf(part, "result");
            } else if (part.startsWith("memo")) {
                memo = valueOf(part, "memo");
            }
        }
    }

    /**
     * Returns the text between "key={" and the part's last closing brace. For example,
     * resultStatus={9000} gives start 0, prefix length 14 and end 18, so the value is 9000. A
     * missing prefix or brace gives an empty string.
     */
    private static String valueOf(String content, String key) {
        String prefix = key + "={";
        int start = content.indexOf(prefix);
        int end = content.lastIndexOf("}");
        return start < 0 || end < start + prefix.length() ? "" : content.substring(start + prefix.length(), end);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
