/*
 * BigDecimal.valueOf works from each double's shortest decimal text, so 0.1 and 0.2 add exactly to
 * 0.3 before being converted back.
 */
package com.taltevo.android.tools;

import java.math.BigDecimal;

/**
 * Money sums without binary rounding errors: 0.1 + 0.2 gives 0.3.
 */
public class DoubleUtils {

    public static double add(double a, double b) {
        return BigDecimal.valueOf(a).add(BigDecimal.valueOf(b)).doubleValue();
    }

    public static double sub(double a, double b) {
        return BigDecimal.valueOf(a).subtract(BigDecimal.valueOf(b)).doubleValue();
    }
}
