/*
 * Drives the paged investment-record list of the detail activity. On start it sets the refreshing
 * state for the request type, refreshes the record adapter and updates the list's empty footer. On
 * success it shows a label whose number is the pagination cursor. On error it resets the
 * refreshing state and shows the error through showApiError.
 */
package com.raldaria.program.activities.loan;

import android.view.View;

import com.raldaria.net.api.ApiCallback;
import com.raldaria.net.api.HeaderEntry;
import com.raldaria.program.model.api.apimodel.ApiErrorResponse;
import com.raldaria.program.model.api.apimodel.GroupRecord;
import com.raldaria.program.model.api.core.PagedList;

import java.util.Map;

class GroupRecordsCallback extends ApiCallback<PagedList<GroupRecord>> {
    final GroupDetailActivity activity;

    GroupRecordsCallback(GroupDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart(int requestType) {
        super.onStart(requestType);
        activity.setRefreshingState(requestType);
        activity.recordAdapter.notifyDataSetChanged();
        activity.updateEmptyFooter(activity.recordListView);
    }

    @Override
    public void onSuccess(int requestType, int statusCode, Map<String, HeaderEntry> headers,
        PagedList<GroupRecord> recordPagedList) {
        super.onSuccess(requestType, statusCode, headers, recordPagedList);
        // The current pagination's cursor is shown as the investment count; for example, a cursor
        // of 12 yields the label for 12 investments. The paged list and its pagination are read
        // without a null check.
        activity.recordLabelText.setText(
            "共" + recordPagedList.getCurrentPagination().getCursor() + "笔投资");
        activity.recordLabelText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onError(int requestType, int statusCode, Map<String, HeaderEntry> headers,
        ApiErrorResponse error) {
        super.onError(requestType, statusCode, headers, error);
        activity.setRefreshingState(requestType);
        activity.showApiError(error);
    }
}
