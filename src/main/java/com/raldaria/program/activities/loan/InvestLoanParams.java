/*
 * Builds request parameters for a single loan product on the invest activity. loanSummary must be
 * set before construction.
 */
package com.raldaria.program.activities.loan;

import java.util.HashMap;

class InvestLoanParams extends HashMap<String, String> {
    final InvestActivity activity;

    InvestLoanParams(InvestActivity activity) {
        this.activity = activity;
        put("type", "loan");
        put("productId", activity.loanSummary.getLoanId());
    }
}
