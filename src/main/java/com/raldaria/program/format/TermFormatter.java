/*
 * Builds a term label from a term string and a period code/name pair.
 */
package com.raldaria.program.format;

import com.raldaria.program.model.api.apimodel.CodeNameType;

public class TermFormatter {
    public static String formatTerm(String term, CodeNameType paymentPeriod) {

        // The month check comes first, so a zero-month term still gets the month suffix ("0个月")
        // rather than the no-limit label.
        if(paymentPeriod.getCode().equals("M")){
            return term + "个月";
        }else if(term.equals("0")){
            return "不限";
        }else {
            return term+ paymentPeriod.getName();
        }
    }
}
