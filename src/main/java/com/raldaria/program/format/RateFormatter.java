/*
 * Scales a rate string by 100 and trims trailing fractional zeros for display.
 */
package com.raldaria.program.format;

import java.math.BigDecimal;

public class RateFormatter {
    public static String toBasisPoints(String rate) {
        String result = "";

        // Null or empty input returns null instead of a string.
        if (rate == null || rate.equals("")) {
            result = null;
        } else {
            try {
                BigDecimal value = new BigDecimal(rate);
                // Appending to "" turns the BigDecimal into text. A parse failure leaves the
                // result as "".
                result += value.multiply(new BigDecimal(100));
                if (result.indexOf(".") > 0) {
                    // Trimming runs only when a dot is present, so "5" gives "500" unchanged,
                    // while "0.05" gives "5.00", then "5.", then "5".
                    result = result.replaceAll("0+?$", "");//去掉多余的0
                    result = result.replaceAll("[.]$", "");//如最后一位是.则去掉
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return result;
    }


}
