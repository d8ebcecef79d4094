/*
 * Drives the paged profit list on the profit screen: at the start of a page it ends the refresh
 * indicator for the tag, updates the footer and redraws the list, and on error it shows a message.
 */
package com.raldaria.program.activities.me;

import com.raldaria.net.api.ApiCallback;
import com.raldaria.net.api.HeaderEntry;
import com.raldaria.program.R;
import com.raldaria.program.model.api.apimodel.ApiErrorResponse;
import com.raldaria.program.model.api.apimodel.MeProfit;
import com.raldaria.program.model.api.core.PagedList;

import java.util.Map;

class ProfitCallback extends ApiCallback<PagedList<MeProfit>> {
    final MeProfitActivity activity;

    ProfitCallback(MeProfitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart(int tag) {
        super.onStart(tag);
        // The tag is passed through so the activity can end the refresh matching this request.
        activity.endRefresh(tag);
        activity.updateFooter();
        // The adapter is notified so the list redraws with the activity's current data.
        activity.adapter.notifyDataSetChanged();
    }

    @Override
    public void onSuccess(int tag, int pageNo, Map<String, HeaderEntry> headers, PagedList<MeProfit> result) {
        // Success adds nothing beyond the base class's handling.
        super.onSuccess(tag, pageNo, headers, result);
    }

    @Override
    public void onError(int tag, int pageNo, Map<String, HeaderEntry> headers, ApiErrorResponse error) {
        super.onError(tag, pageNo, headers, error);

        // The error is shown under the profit-failed title, then the refresh for this tag is ended
        // so the indicator does not stay on.
        activity.showResponseError(activity.getString(R.string.msg_profit_failed_title), error);

        activity.endRefresh(tag);
    }
}
