/*
 * Handles the paged load of the user's investments for MeInvestActivity. When a page request
 * starts, it calls endRefresh with that page index and then refreshes the footer. On success it
 * asks the adapter to redraw the list, and on error it ends the refresh. The base ApiCallback runs
 * first in every method, before the activity is touched.
 */
package com.raldaria.program.activities.me;

import com.raldaria.net.api.ApiCallback;
import com.raldaria.net.api.HeaderEntry;
import com.raldaria.program.model.api.apimodel.ApiErrorResponse;
import com.raldaria.program.model.api.apimodel.Investment;
import com.raldaria.program.model.api.core.PagedList;

import java.util.Map;

/**
 * Paged investment loader. Every page ends its refresh and updates the footer in onStart.
 */
class MeInvestPageCallback extends ApiCallback<PagedList<Investment>> {

    final MeInvestActivity activity;

    MeInvestPageCallback(MeInvestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart(int pageIndex) {
        super.onStart(pageIndex);

        activity.endRefresh(pageIndex);
        activity.updateFooter();
    }

    @Override
    public void onSuccess(int statusCode, int pageIndex, Map<String, HeaderEntry> headers, PagedList<Investment> pagedList) {
        super.onSuccess(statusCode, pageIndex, headers, pagedList);

        // The adapter may not exist yet. In that case there is nothing to notify.
        if (activity.adapter != null) {
            activity.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onError(int statusCode, int pageIndex, Map<String, HeaderEntry> headers, ApiErrorResponse error) {
        super.onError(statusCode, pageIndex, headers, error);
        activity.endRefresh(statusCode);
    }
}
