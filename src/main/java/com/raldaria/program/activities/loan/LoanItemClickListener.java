/*
 * Opens the loan detail screen for a tapped row of the loan list, taking the summary from the
 * fragment's loan summary list.
 */
package com.raldaria.program.activities.loan;

import android.view.View;
import android.widget.AdapterView;

import com.raldaria.program.model.api.apimodel.LoanSummary;

class LoanItemClickListener implements AdapterView.OnItemClickListener {

    final LoanFragment fragment;

    LoanItemClickListener(LoanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Indexed by row id, which for ArrayAdapter rows equals the position; footer rows such as
        // the empty-list footer report a negative id and are skipped.
        if (fragment.loanSummaries != null &&
                fragment.loanSummaries.getList() != null &&
                fragment.loanSummaries.getList().size() > 0 &&
                id >= 0) {
            try {
                LoanSummary summary = fragment.loanSummaries.getList().get((int)(id));
                LoanDetailActivity.startWithSummary(fragment.getActivity(), summary);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
