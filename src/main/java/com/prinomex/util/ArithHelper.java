package com.prinomex.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Exact decimal arithmetic on number strings for Calculator; results without trailing zeros
 * ("0.01*2000" gives "20").
 */
public class ArithHelper {

    private static final int DIV_SCALE = 10;

    public static String add(String a, String b) {
        return format(new BigDecimal(a).add(new BigDecimal(b)));
    }

    public static String sub(String a, String b) {
        return format(new BigDecimal(a).subtract(new BigDecimal(b)));
    }

    public static String mul(String a, String b) {
        return format(new BigDecimal(a).multiply(new BigDecimal(b)));
    }

    /**
     * Rounded half up to 10 decimals.
     */
    public static String div(String a, String b) {
        return format(new BigDecimal(a).divide(new BigDecimal(b), DIV_SCALE, RoundingMode.HALF_UP));
    }

    private static String format(BigDecimal value) {
        return value.stripTrailingZeros().toPlainString();
    }
}
