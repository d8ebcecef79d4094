/*
 * Receives the loan summary requested by fetchSummaryIfNeeded. The loading dialog is hidden on
 * completion, and again on error, which also shows the API error. A non-null summary is stored on
 * the activity and bound to the views through bindSummary. A null one leaves the screen as it was,
 * with no error shown.
 */
package com.raldaria.program.activities.loan;

import com.raldaria.net.api.ApiListener;
import com.raldaria.net.api.HeaderEntry;
import com.raldaria.program.model.api.apimodel.ApiErrorResponse;
import com.raldaria.program.model.api.apimodel.LoanSummary;
import com.raldaria.program.log.Logger;

import java.util.Map;

class SummaryCallback extends ApiListener<LoanSummary> {
    final LoanDetailActivity activity;

    SummaryCallback(LoanDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        super.onComplete();
        activity.hideProgress();
    }

    @Override
    public void onError(int statusCode, Map<String, HeaderEntry> headers, ApiErrorResponse apiErrorResponse) {
        super.onError(statusCode, headers, apiErrorResponse);
        activity.hideProgress();
        activity.showApiError(apiErrorResponse);
    }

    @Override
    public void onSuccess(int statusCode, Map<String, HeaderEntry> headers, LoanSummary loanSummary) {
        super.onSuccess(statusCode, headers, loanSummary);
        if (loanSummary != null) {
            activity.summary = loanSummary;
            Logger.verbose("LoanDetailActivity", "responseObject: " + loanSummary);
            activity.bindSummary();
        }
    }
}
