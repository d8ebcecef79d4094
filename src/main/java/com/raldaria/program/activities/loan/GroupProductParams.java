/*
 * Builds request parameters that name the detail activity's current summary as a group product.
 * activity.summary must be set before construction.
 */
package com.raldaria.program.activities.loan;

import java.util.HashMap;

class GroupProductParams extends HashMap<String, String> {
    final GroupDetailActivity activity;

    GroupProductParams(GroupDetailActivity activity) {
        this.activity = activity;
        put("type", "group");
        put("productId", activity.summary.getGroupLoanId());
    }
}
