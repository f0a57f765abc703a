/*
 * Checks that PayResult splits an Alipay answer of key={value} parts, separated by semicolons, by
 * key and not by position. Status, memo and result each come from their own braces, and putting
 * result first still yields status 9000.
 */
package com.taltevo.android.pay;

import static org.junit.Assert.assertEquals;

import com.taltevo.android.pay.ali.PayResult;

import org.junit.Test;

/**
 * The pay screen decides success (9000), pending (8000) and cancel (6001) on the status read from
 * Alipay's answer, whose "result" part must not be taken for "resultStatus".
 */
public class PayResultTest {

    @Test
    public void readsStatusApartFromResult() {
        PayResult result = new PayResult("resultStatus={6001};memo={用户取消};result={partner=1}");
        assertEquals("6001", result.getResultStatus());
        assertEquals("partner=1", result.getResult());
        assertEquals("用户取消", result.getMemo());

        PayResult reordered = new PayResult("result={};resultStatus={9000};memo={}");
        assertEquals("9000", reordered.getResultStatus());
    }
}
