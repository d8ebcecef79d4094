/*
 * Opens the group detail screen for a tapped row of the group list, looking the summary up in the
 * fragment's group summary list.
 */
package com.raldaria.program.activities.loan;

import android.view.View;
import android.widget.AdapterView;

import com.raldaria.program.model.api.apimodel.GroupSummary;

class GroupItemClickListener implements AdapterView.OnItemClickListener {

    final LoanFragment fragment;

    GroupItemClickListener(LoanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row id, not the position, indexes the list because the group list has a header view.
        // Header and footer rows report id -1, which id >= 0 rejects, and ArrayAdapter rows use
        // their own position as id.
        if (fragment.groupSummaries != null &&
                fragment.groupSummaries.getList() != null &&
                fragment.groupSummaries.getList().size() > 0 &&
                id >= 0) {
            try {
                GroupSummary summary = fragment.groupSummaries.getList().get((int)(id));
                GroupDetailActivity.startWithSummary(fragment.getActivity(), summary);
            } catch (Exception e) {
                // An id past the end of the list throws inside the try and is only printed, so the
                // tap does nothing.
                e.printStackTrace();
            }
        }
    }
}
