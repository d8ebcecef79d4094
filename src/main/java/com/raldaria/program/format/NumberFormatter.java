/*
 * Static helpers that turn numeric strings and BigDecimal values into display text: amounts
 * abbreviated by units of ten thousand, fractions shown as percentages, and money fixed to two
 * decimals. Each method stands alone and shares no state, and the percent and money helpers return
 * a zero string for null.
 */
package com.raldaria.program.format;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

public class NumberFormatter {
    public static String abbreviateWan(String amount) {
        // A result of -1 means no dot and 0 means a leading dot; the parse is tried in both cases.
        // A parse failure is printed and the input is returned unchanged. A null amount throws
        // here.
        if (amount.indexOf(".") <= 0) {
            try {
                long num = Long.parseLong(amount);
                // Only exact multiples are shortened: "50000" becomes "5万", while "15000" stays as
                // it is.
                if (num >= 10000 && num % 10000 == 0) {
                    amount = String.valueOf(num / 10000) + "万";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return amount;
    }

    public static String toWanString(BigDecimal number) {

        // longValue drops any fraction, so 9999.9 prints as "9999". Negative values always take
        // the plain branch.
        long num = number.longValue();
        // Dividing by a power of ten always terminates, so divide cannot throw. For example, 25000
        // gives "2.5万" and 30000 gives "3万".
        return num >= 10000 ? BigDecimal.valueOf(num).divide(BigDecimal.valueOf(10000)).stripTrailingZeros().toPlainString() + "万" : num + "";

    }

    public static String formatPercentDigits(BigDecimal percent,int digits) {

        String result = "0";

        if (percent != null) {
            // 0.0512 becomes 5.12. With digits 2 the result is "5.12", and 0.05 gives "5.00".
            BigDecimal value = percent.multiply(new BigDecimal(100));
            // The default DecimalFormat groups by the default locale, so 123.45 (12345 after
            // scaling) prints with a separator such as "12,345".
            DecimalFormat format = new DecimalFormat();
            format.setMaximumFractionDigits(digits);
            format.setMinimumFractionDigits(digits);
            result = format.format(value);
        }
        return result;
    }

    public static String formatPercent(BigDecimal percent) {
        String result = "0";

        if (percent != null) {
            BigDecimal value = percent.multiply(new BigDecimal(100));
            DecimalFormat format = new DecimalFormat();
            // No minimum is set here, so trailing zeros drop: 0.05 gives "5", 0.0512 gives "5.12".
            format.setMaximumFractionDigits(2);
            result = format.format(value);
        }

        return result;
    }

    //保留两位小数
    public static String formatMoney(BigDecimal number) {

        if (number != null) {
            // HALF_EVEN rounds ties to the even digit: 1.005 gives "1.00", 1.015 gives "1.02".
            return number.setScale(2, RoundingMode.HALF_EVEN).toString();
        }else {
            return "0.00";
        }


    }
}
