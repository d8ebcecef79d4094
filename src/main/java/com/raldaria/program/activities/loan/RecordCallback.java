package com.raldaria.program.activities.loan;

import android.view.View;

import com.raldaria.net.api.ApiCallback;
import com.raldaria.net.api.HeaderEntry;
import com.raldaria.program.model.api.apimodel.ApiErrorResponse;
import com.raldaria.program.model.api.apimodel.LoanRecord;
import com.raldaria.program.model.api.core.PagedList;

import java.util.Map;

/**
 * onStart passes its code to endRefresh, then updates the empty footer and the adapter. Errors
 * only end the refresh and show the error.
 */
class RecordCallback extends ApiCallback<PagedList<LoanRecord>> {
    final LoanDetailActivity activity;

    RecordCallback(LoanDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart(int i) {
        super.onStart(i);
        activity.endRefresh(activity.recordRefreshLayout, i);
        activity.updateListFooter(activity.recordRefreshLayout);
        activity.recordAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSuccess(int i, int i1, Map<String, HeaderEntry> map, PagedList<LoanRecord> loanRecordPagedList) {
        super.onSuccess(i, i1, map, loanRecordPagedList);
        // Shows the server's total, not the loaded count; a total of 12 reads "共12笔投资". The header
        // stays hidden until this first succeeds.
        activity.recordCountLabel.setText("共" + loanRecordPagedList.getCurrentPagination().getCursor() + "笔投资");
        activity.recordHeader.setVisibility(View.VISIBLE);
    }

    @Override
    public void onError(int i, int i1, Map<String, HeaderEntry> map, ApiErrorResponse apiErrorResponse) {
        super.onError(i, i1, map, apiErrorResponse);
        activity.endRefresh(activity.recordRefreshLayout, i);
        activity.showApiError(apiErrorResponse);
    }
}
