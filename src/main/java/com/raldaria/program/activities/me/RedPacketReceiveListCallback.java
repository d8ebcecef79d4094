/*
 * Drives the paged received red packet list: it ends refreshing and updates the footer at the
 * start of a page, redraws the list on success, and then opens a pending packet once if one is
 * waiting.
 */
package com.raldaria.program.activities.me;

import android.text.TextUtils;

import com.raldaria.net.api.ApiCallback;
import com.raldaria.net.api.HeaderEntry;
import com.raldaria.program.model.api.apimodel.ApiErrorResponse;
import com.raldaria.program.model.api.apimodel.RedPacketReceiveDetail;
import com.raldaria.program.model.api.core.PagedList;

import java.util.Map;

class RedPacketReceiveListCallback extends ApiCallback<PagedList<RedPacketReceiveDetail>> {
    final MeRedPacketActivity activity;
    RedPacketReceiveListCallback(MeRedPacketActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart(int tag) {
        super.onStart(tag);

        // The refresh layout of the received list is passed so only that list's indicator is
        // stopped.
        activity.stopRefreshing(activity.receiveRefreshLayout, tag);
        activity.updateFooter(activity.receiveRefreshLayout);
    }

    @Override
    public void onSuccess(int tag, int pageIndex, Map<String, HeaderEntry> headers, PagedList<RedPacketReceiveDetail> result) {
        super.onSuccess(tag, pageIndex, headers, result);
        // The adapter is notified so the received list redraws with the new page.
        activity.receiveAdapter.notifyDataSetChanged();

        // receiveTag holds a receive number waiting to be opened; after the list loads it is
        // opened once and then cleared, so later pages or refreshes do not open it again.
        if(!TextUtils.isEmpty(activity.receiveTag)) {
            activity.openRedPacket(activity.receiveTag);
            activity.receiveTag = null;
        }
    }

    @Override
    public void onError(int tag, int pageIndex, Map<String, HeaderEntry> headers, ApiErrorResponse error) {
        super.onError(tag, pageIndex, headers, error);

        // On error the refresh for this tag is stopped and the error is shown with default
        // handling.
        activity.stopRefreshing(activity.receiveRefreshLayout, tag);
        activity.showResponseErrorDefault(error);
    }
}
