/*
 * Builds request parameters for a group product on the invest activity. groupSummary must be set
 * before construction.
 */
package com.raldaria.program.activities.loan;

import java.util.HashMap;

class InvestGroupParams extends HashMap<String, String> {
    final InvestActivity activity;

    InvestGroupParams(InvestActivity activity) {
        this.activity = activity;
        put("type", "group");
        put("productId", activity.groupSummary.getGroupLoanId());
    }
}
