/*
 * Handles MeFragment's red packet receive summary request. The success path hands the assigned
 * count to updateRedPacketBadge, and the error path stops the fragment's refreshing.
 */
package com.raldaria.program.activities.me;

import com.raldaria.net.api.ApiListener;
import com.raldaria.net.api.HeaderEntry;
import com.raldaria.program.model.api.apimodel.ApiErrorResponse;
import com.raldaria.program.model.api.apimodel.RedPacketReceiveSummary;

import java.util.Map;

/**
 * Feeds the assigned count to the grid badge. On error the refresh is ended here and the error is
 * shown only while the fragment is visible.
 */
class RedPacketBadgeCallback extends ApiListener<RedPacketReceiveSummary> {

    final MeFragment fragment;

    RedPacketBadgeCallback(MeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete() {
        super.onComplete();
    }

    @Override
    public void onError(int errorCode, Map<String, HeaderEntry> headers, ApiErrorResponse error) {
        super.onError(errorCode, headers, error);
        // stopRefreshing runs before the visibility check, so the refresh ends even for a fragment
        // that is no longer shown.
        fragment.stopRefreshing();
        if (fragment.isVisible()) {
            fragment.showError(error);
        }
    }

    @Override
    public void onSuccess(int statusCode, Map<String, HeaderEntry> headers, RedPacketReceiveSummary item) {
        super.onSuccess(statusCode, headers, item);
        // Unlike onError, the success path neither checks isVisible nor stops the refresh here.
        fragment.updateRedPacketBadge(item.getAssigned());
    }
}
