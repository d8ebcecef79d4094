/*
 * Receives each page of the home recommended-group list. Success only tells the adapter to redraw
 * from the list it was bound to, while start and error update the refresh spinners, the empty-list
 * footer and the error display on the fragment.
 */
package com.raldaria.program.activities.home;

import com.raldaria.net.api.ApiCallback;
import com.raldaria.net.api.HeaderEntry;
import com.raldaria.program.model.api.apimodel.ApiErrorResponse;
import com.raldaria.program.model.api.apimodel.GroupSummary;
import com.raldaria.program.model.api.core.PagedList;

import java.util.Map;

class RecommendGroupCallback extends ApiCallback<PagedList<GroupSummary>> {
    final HomeFragment fragment;

    RecommendGroupCallback(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart(int page) {
        super.onStart(page);
        fragment.setRefreshState(page);
        // The footer check runs when each load starts, against the list as it stands at that
        // moment.
        fragment.updateFooter();
    }

    @Override
    public void onSuccess(int page, int statusCode, Map<String, HeaderEntry> headers, PagedList<GroupSummary> pagedList) {
        super.onSuccess(page, statusCode, headers, pagedList);
        fragment.groupAdapter.notifyDataSetChanged();
    }

    @Override
    public void onError(int page, int statusCode, Map<String, HeaderEntry> headers, ApiErrorResponse errorResponse) {
        super.onError(page, statusCode, headers, errorResponse);
        fragment.setRefreshState(page);
        fragment.showError(errorResponse);
    }
}
