package com.xb.member.utils;

import java.math.BigDecimal;

//金额显示
public class MathUtils {

    /**
     * Money text: rounded half-up to two decimals, trailing zeros dropped (1.0 -> "1", 1.50 -> "1.5").
     */
    public static String getDoubleString(double value) {
        BigDecimal decimal = new BigDecimal(String.valueOf(value)).setScale(2, BigDecimal.ROUND_HALF_UP);
        if (decimal.signum() == 0) {
            return "0";
        }
        return decimal.stripTrailingZeros().toPlainString();
    }
}
