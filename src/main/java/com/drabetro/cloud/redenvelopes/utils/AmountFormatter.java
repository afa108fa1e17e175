package com.drabetro.cloud.redenvelopes.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Money amounts of the red-envelope account in yuan, rounded half up to the fen.
 */
public class AmountFormatter {

    /**
     * For showing an amount: always two decimals, e.g. 12.5 gives "12.50".
     */
    public static String format(float amount) {
        return toYuan(amount).toPlainString();
    }

    /**
     * For texts and the amount field: at most two decimals, without trailing zeros, e.g. 12.50
     * gives "12.5" and 200 gives "200".
     */
    public static String formatAmount(float amount) {
        BigDecimal yuan = toYuan(amount).stripTrailingZeros();
        return yuan.signum() == 0 ? "0" : yuan.toPlainString();
    }

    private static BigDecimal toYuan(float amount) {
        // Through the float's decimal text, so 0.1f stays 0.1 and does not become 0.10000000149.
        return new BigDecimal(String.valueOf(amount)).setScale(2, RoundingMode.HALF_UP);
    }
}
