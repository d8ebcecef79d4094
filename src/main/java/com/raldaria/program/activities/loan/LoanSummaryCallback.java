/*
 * Ties the paged loan summary request to the fragment's loan tab: it ends the matching refresh
 * indicator, adds the empty-list footer when no loans are held, redraws the list on success and
 * shows the error on failure. It reads the fragment's loan fields directly, so the fragment's
 * views and loanSummaries must exist before a request starts.
 */
package com.raldaria.program.activities.loan;

import com.raldaria.net.api.ApiCallback;
import com.raldaria.net.api.HeaderEntry;
import com.raldaria.program.log.Logger;
import com.raldaria.program.model.api.apimodel.ApiErrorResponse;
import com.raldaria.program.model.api.apimodel.LoanSummary;
import com.raldaria.program.model.api.core.PagedList;

import java.util.Map;

class LoanSummaryCallback extends ApiCallback<PagedList<LoanSummary>> {

    final LoanFragment fragment;

    LoanSummaryCallback(LoanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart(int page) {
        super.onStart(page);
        // Page 0 ends the refresh and any other page ends the load-more.
        fragment.finishRefresh(page, fragment.loanRefreshLayout);

        //如果没有数据，显示用来处理空视图的footer
        fragment.updateFooter(fragment.loanListView, fragment.loanEmptyFooter,
                fragment.loanSummaries.getList());
    }

    @Override
    public void onSuccess(int page, int statusCode, Map<String, HeaderEntry> headers, PagedList<LoanSummary> response) {
        super.onSuccess(page, statusCode, headers, response);
        // loanAdapter was built over loanSummaries.getList(), so redrawing shows what that list
        // now holds.
        fragment.loanAdapter.notifyDataSetChanged();
        Logger.verbose("LoanFragment", "loan list size: " + response.getList().size());
    }

    @Override
    public void onError(int page, int statusCode, Map<String, HeaderEntry> headers, ApiErrorResponse response) {
        super.onError(page, statusCode, headers, response);
        // Ends the pull indicator for a failed page 0 and the load-more indicator for any later
        // page.
        fragment.finishRefresh(page, fragment.loanRefreshLayout);
        fragment.showError(response);
    }
}
