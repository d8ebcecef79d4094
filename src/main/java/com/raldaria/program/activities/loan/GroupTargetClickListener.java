/*
 * Opens the loan detail screen for a tapped target in GroupDetailActivity's target list, but only
 * when that target carries a loan id.
 */
package com.raldaria.program.activities.loan;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.raldaria.program.model.api.apimodel.GroupTarget;

class GroupTargetClickListener implements AdapterView.OnItemClickListener {

    final GroupDetailActivity activity;

    GroupTargetClickListener(GroupDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Indexes by row id; header and footer rows report a negative id and are skipped, and
        // ArrayAdapter rows use their position as id.
        if (activity.targetList != null &&
                activity.targetList.getList() != null &&
                activity.targetList.getList().size() > 0 &&
                id >= 0) {
            try {
                GroupTarget target = activity.targetList.getList().get((int)(id));
                // A null target or one whose loan id is null or empty is ignored rather than
                // opened.
                if (target == null || TextUtils.isEmpty(target.getLoanIdOrNull())) {
                    return;
                }

                LoanDetailActivity.startWithId(activity, target.getLoanId());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
