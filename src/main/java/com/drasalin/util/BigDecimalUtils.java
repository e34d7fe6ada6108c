/*
 * Adds, subtracts and multiplies doubles through BigDecimal; valueOf uses each double's
 * Double.toString form, so 0.1 + 0.2 gives 0.3 instead of 0.30000000000000004.
 */
package com.drasalin.util;

import java.math.BigDecimal;

/**
 * 精确的小数运算(避免double直接运算的误差)
 */
public class BigDecimalUtils {

    public static double add(double v1, double v2) {
        return BigDecimal.valueOf(v1).add(BigDecimal.valueOf(v2)).doubleValue();
    }

    public static double sub(double v1, double v2) {
        return BigDecimal.valueOf(v1).subtract(BigDecimal.valueOf(v2)).doubleValue();
    }

    public static double mul(double v1, double v2) {
        return BigDecimal.valueOf(v1).multiply(BigDecimal.valueOf(v2)).doubleValue();
    }
}
