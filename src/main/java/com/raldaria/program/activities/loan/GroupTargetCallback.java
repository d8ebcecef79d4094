/*
 * Drives the paged target list of the detail activity. On start it sets the refreshing state,
 * refreshes the target adapter and updates the list's empty footer. On error it resets the
 * refreshing state and shows the default error message. Success does nothing beyond the base
 * class.
 */
package com.raldaria.program.activities.loan;

import com.raldaria.net.api.ApiCallback;
import com.raldaria.net.api.HeaderEntry;
import com.raldaria.program.model.api.apimodel.ApiErrorResponse;
import com.raldaria.program.model.api.apimodel.GroupTarget;
import com.raldaria.program.model.api.core.PagedList;

import java.util.Map;

class GroupTargetCallback extends ApiCallback<PagedList<GroupTarget>> {
    final GroupDetailActivity activity;

    GroupTargetCallback(GroupDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart(int requestType) {
        super.onStart(requestType);
        activity.setRefreshingState(requestType);
        activity.targetAdapter.notifyDataSetChanged();
        activity.updateEmptyFooter(activity.targetListView);
    }

    @Override
    public void onSuccess(int requestType, int statusCode, Map<String, HeaderEntry> headers,
        PagedList<GroupTarget> targetPagedList) {
        super.onSuccess(requestType, statusCode, headers, targetPagedList);
    }

    @Override
    public void onError(int requestType, int statusCode, Map<String, HeaderEntry> headers,
        ApiErrorResponse error) {
        super.onError(requestType, statusCode, headers, error);
        activity.setRefreshingState(requestType);
        // Unlike the records callback, this uses the default response message rather than
        // showApiError.
        activity.showResponseErrorDefault(error);
    }
}
