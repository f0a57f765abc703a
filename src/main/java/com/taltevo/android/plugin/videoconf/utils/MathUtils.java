/*
 * Rounds a float to a given number of decimal places, using half-up rounding through BigDecimal.
 */
package com.taltevo.android.plugin.videoconf.utils;

import java.math.BigDecimal;

public class MathUtils {

    //保留几位小数
    public static float floatDigitsAfterPoint(float srcNum,int digits){

        // The float's exact binary value is kept, so 2.675f is 2.67499995... and rounds to 2.67 at
        // two digits.
        BigDecimal bNum = new BigDecimal(srcNum);
        bNum= bNum.setScale(digits, BigDecimal.ROUND_HALF_UP);

        return bNum.floatValue();

    }

}
