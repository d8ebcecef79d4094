/*
 * Ties the paged group summary request to the fragment's group tab: it ends the pull or load-more
 * indicator, adds the empty-list footer when there are no groups, redraws the list on success and
 * shows the error on failure. It reads the fragment's fields directly, so the fragment's views and
 * groupSummaries must exist before any request starts.
 */
package com.raldaria.program.activities.loan;

import com.raldaria.net.api.ApiCallback;
import com.raldaria.net.api.HeaderEntry;
import com.raldaria.program.log.Logger;
import com.raldaria.program.model.api.apimodel.ApiErrorResponse;
import com.raldaria.program.model.api.apimodel.GroupSummary;
import com.raldaria.program.model.api.core.PagedList;

import java.util.Map;

class GroupSummaryCallback extends ApiCallback<PagedList<GroupSummary>> {

    final LoanFragment fragment;

    GroupSummaryCallback(LoanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart(int page) {
        super.onStart(page);
        // Page 0 ends the refresh and any other page ends the load-more.
        fragment.finishRefresh(page, fragment.groupRefreshLayout);

        //如果没有数据，显示用来处理空视图的footer
        fragment.updateFooter(fragment.groupListView, fragment.groupEmptyFooter,
                fragment.groupSummaries.getList());
    }

    @Override
    public void onSuccess(int page, int statusCode, Map<String, HeaderEntry> headers, PagedList<GroupSummary> response) {
        super.onSuccess(page, statusCode, headers, response);
        // The adapter was built over groupSummaries.getList(), so redrawing shows whatever that
        // list now holds.
        fragment.groupAdapter.notifyDataSetChanged();
        Logger.verbose("LoanFragment", "group list size: " + fragment.groupSummaries.getList().size());
    }

    @Override
    public void onError(int page, int statusCode, Map<String, HeaderEntry> headers, ApiErrorResponse response) {
        super.onError(page, statusCode, headers, response);
        // Ends the indicator again by page, so a failed page 0 stops the pull and a failed later
        // page stops the load-more.
        fragment.finishRefresh(page, fragment.groupRefreshLayout);
        fragment.showError(response);
    }
}
