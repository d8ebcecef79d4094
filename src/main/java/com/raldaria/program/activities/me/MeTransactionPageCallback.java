/*
 * Drives MeTransactionActivity's list while a page of transactions is fetched. On start and on
 * error, the empty footer is refreshed and loading is closed for that request. A failure also
 * shows an error titled for transactions.
 */
package com.raldaria.program.activities.me;

import com.raldaria.net.api.ApiCallback;
import com.raldaria.net.api.HeaderEntry;
import com.raldaria.program.R;
import com.raldaria.program.model.api.apimodel.ApiErrorResponse;
import com.raldaria.program.model.api.apimodel.MeTransaction;
import com.raldaria.program.model.api.core.PagedList;

import java.util.Map;

/**
 * Paged callback for the transaction list; finishLoading gets the request id in both onStart and
 * onError.
 */
class MeTransactionPageCallback extends ApiCallback<PagedList<MeTransaction>> {
    final MeTransactionActivity activity;

    MeTransactionPageCallback(MeTransactionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart(int requestId) {
        super.onStart(requestId);
        // Refreshes the list from the adapter's current data before the footer is updated for the
        // empty state.
        activity.adapter.notifyDataSetChanged();
        activity.updateEmptyFooter();
        activity.finishLoading(requestId);
    }

    @Override
    public void onSuccess(int requestId, int page, Map<String, HeaderEntry> headers, PagedList<MeTransaction> model) {
        // Adds nothing beyond ApiCallback's own handling of the page.
        super.onSuccess(requestId, page, headers, model);
    }

    @Override
    public void onError(int requestId, int page, Map<String, HeaderEntry> headers, ApiErrorResponse response) {
        super.onError(requestId, page, headers, response);
        activity.updateEmptyFooter();
        activity.showResponseError(activity.getString(R.string.msg_transaction_failed_title), response);
        activity.finishLoading(requestId);
    }
}
