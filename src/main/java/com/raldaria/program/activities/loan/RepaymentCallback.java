package com.raldaria.program.activities.loan;

import com.raldaria.net.api.ApiCallback;
import com.raldaria.net.api.HeaderEntry;
import com.raldaria.program.model.api.apimodel.ApiErrorResponse;
import com.raldaria.program.model.api.apimodel.LoanRepayment;
import com.raldaria.program.model.api.core.PagedList;

import java.util.Map;

/**
 * Same flow as RecordCallback, except that success appends a total row and errors use the default
 * response error display.
 */
class RepaymentCallback extends ApiCallback<PagedList<LoanRepayment>> {
    final LoanDetailActivity activity;
    // The total row appended last; it is taken out again before a new total is summed.
    LoanRepayment totalRow;

    RepaymentCallback(LoanDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart(int page) {
        super.onStart(page);
        activity.repaymentAdapter.notifyDataSetChanged();
        activity.endRefresh(activity.repaymentRefreshLayout, page);
        activity.updateListFooter(activity.repaymentRefreshLayout);
    }

    @Override
    public void onSuccess(int page, int statusCode, Map<String, HeaderEntry> headers, PagedList<LoanRepayment> loanRepaymentPagedList) {
        super.onSuccess(page, statusCode, headers, loanRepaymentPagedList);
        // appends a total row summing the loaded repayments
        activity.repaymentData.getList().remove(totalRow);
        LoanRepayment item = new LoanRepayment();
        // The total row is a new LoanRepayment with only its total set. It sums the loaded items,
        // which are the activity's repaymentData list it is added to.
        item.setTotalAmount(item.sumTotalAmount(loanRepaymentPagedList.getList()));
        activity.repaymentData.getList().add(item);
        totalRow = item;
    }

    @Override
    public void onError(int page, int statusCode, Map<String, HeaderEntry> headers, ApiErrorResponse apiErrorResponse) {
        super.onError(page, statusCode, headers, apiErrorResponse);
        activity.endRefresh(activity.repaymentRefreshLayout, page);

        activity.showResponseErrorDefault(apiErrorResponse);
    }
}
