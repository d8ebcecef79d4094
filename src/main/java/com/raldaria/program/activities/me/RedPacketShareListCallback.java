/*
 * Drives the paged share list on the red packet screen: it ends refreshing and updates the footer
 * at the start of a page, redraws on success and shows errors.
 */
package com.raldaria.program.activities.me;

import com.raldaria.net.api.ApiCallback;
import com.raldaria.net.api.HeaderEntry;
import com.raldaria.program.model.api.apimodel.ApiErrorResponse;
import com.raldaria.program.model.api.apimodel.RedPacketShareDetail;
import com.raldaria.program.model.api.core.PagedList;

import java.util.Map;

class RedPacketShareListCallback extends ApiCallback<PagedList<RedPacketShareDetail>> {
    final MeRedPacketActivity activity;
    RedPacketShareListCallback(MeRedPacketActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart(int tag) {
        super.onStart(tag);

        // Only the share list's refresh layout is touched, leaving the received list alone.
        activity.stopRefreshing(activity.shareRefreshLayout, tag);
        activity.updateFooter(activity.shareRefreshLayout);
    }

    @Override
    public void onSuccess(int tag, int pageIndex, Map<String, HeaderEntry> headers, PagedList<RedPacketShareDetail> result) {
        super.onSuccess(tag, pageIndex, headers, result);

        // The adapter is notified so the share list redraws with the new page.
        activity.shareAdapter.notifyDataSetChanged();
    }

    @Override
    public void onError(int tag, int pageIndex, Map<String, HeaderEntry> headers, ApiErrorResponse error) {
        super.onError(tag, pageIndex, headers, error);

        // On error the refresh for this tag is stopped so the indicator does not stay on, then the
        // error is shown.
        activity.stopRefreshing(activity.shareRefreshLayout, tag);
        activity.showResponseErrorDefault(error);
    }
}
