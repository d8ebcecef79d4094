/*
 * Maps an investment's trade flag to a display label: only an exact, case-sensitive "Y" gives the
 * tradeable label, while a null investment or flag gives the maturity label.
 */
package com.raldaria.program.format;

import com.raldaria.program.model.api.apimodel.Investment;

public class ExitTypeFormatter {
    public static String exitTypeText (Investment invest) {
        if (invest != null && invest.getEnableTrade() != null && invest.getEnableTrade().equals("Y")) {
            return "允许退出";
        } else {
            return "到期退出";
        }
    }
}
