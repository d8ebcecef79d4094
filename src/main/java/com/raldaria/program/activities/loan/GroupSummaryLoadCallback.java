/*
 * Loads a GroupSummary for the detail activity. A non-null result replaces activity.summary and is
 * shown; errors show the default message. Progress is hidden on completion and on error.
 */
package com.raldaria.program.activities.loan;

import com.raldaria.net.api.ApiListener;
import com.raldaria.net.api.HeaderEntry;
import com.raldaria.program.model.api.apimodel.ApiErrorResponse;
import com.raldaria.program.model.api.apimodel.GroupSummary;

import java.util.Map;

class GroupSummaryLoadCallback extends ApiListener<GroupSummary> {
    final GroupDetailActivity activity;

    GroupSummaryLoadCallback(GroupDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        super.onComplete();
        activity.hideProgress();

    }

    @Override
    public void onError(int statusCode, Map<String, HeaderEntry> headers, ApiErrorResponse error) {
        super.onError(statusCode, headers, error);
        activity.hideProgress();
        activity.showResponseErrorDefault(error);
    }

    @Override
    public void onSuccess(int statusCode, Map<String, HeaderEntry> headers, GroupSummary data) {
        super.onSuccess(statusCode, headers, data);
        // A null body leaves the previous summary in place, so GroupProductParams keeps using the
        // old loan id.
        if (data != null) {
            activity.summary = data;
            activity.showSummary(activity.summary);
        }
    }
}
