/*
 * Updates the record tab as pages of loan records load. onStart ends the panel's refresh or
 * load-more state as soon as a request starts, then refreshes the footer and the adapter.
 * onSuccess writes the count into the header and shows it. onError ends the panel state and shows
 * the API error.
 */
package com.raldaria.program.activities.loan;

import android.view.View;

import com.raldaria.net.api.ApiCallback;
import com.raldaria.net.api.HeaderEntry;
import com.raldaria.program.model.api.apimodel.ApiErrorResponse;
import com.raldaria.program.model.api.apimodel.LoanRecord;
import com.raldaria.program.model.api.core.PagedList;

import java.util.Map;

class RecordCallback extends ApiCallback<PagedList<LoanRecord>> {
    final LoanDetailActivity activity;

    RecordCallback(LoanDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart(int page) {
        super.onStart(page);
        activity.endRefresh(activity.recordRefreshLayout, page);
        activity.updateListFooter(activity.recordRefreshLayout);
        activity.recordAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSuccess(int page, int statusCode, Map<String, HeaderEntry> headers, PagedList<LoanRecord> loanRecordPagedList) {
        super.onSuccess(page, statusCode, headers, loanRecordPagedList);
        // The count shown is the current pagination's cursor, so a cursor of 12 gives a label for
        // 12 investments.
        activity.recordCountLabel.setText("共" + loanRecordPagedList.getCurrentPagination().getCursor() + "笔投资");
        activity.recordHeader.setVisibility(View.VISIBLE);
    }

    @Override
    public void onError(int page, int statusCode, Map<String, HeaderEntry> headers, ApiErrorResponse apiErrorResponse) {
        super.onError(page, statusCode, headers, apiErrorResponse);
        activity.endRefresh(activity.recordRefreshLayout, page);
        activity.showApiError(apiErrorResponse);
    }
}
