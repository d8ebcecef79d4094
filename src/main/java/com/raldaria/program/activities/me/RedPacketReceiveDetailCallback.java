/*
 * Handles the response to opening a received red packet: on success it starts the open-packet
 * screen with the detail, and on completion or error it hides progress and re-enables the received
 * list.
 */
package com.raldaria.program.activities.me;

import com.raldaria.net.api.ApiListener;
import com.raldaria.net.api.HeaderEntry;
import com.raldaria.program.model.api.apimodel.ApiErrorResponse;
import com.raldaria.program.model.api.apimodel.RedPacketReceiveDetail;

import java.util.Map;

class RedPacketReceiveDetailCallback extends ApiListener<RedPacketReceiveDetail> {
    final MeRedPacketActivity activity;
    RedPacketReceiveDetailCallback(MeRedPacketActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        super.onComplete();
        activity.hideProgress();
        // The received list is enabled again so its items can be tapped once the request ends.
        activity.receiveListView.setEnabled(true);
    }

    @Override
    public void onError(int id, Map<String, HeaderEntry> headers, ApiErrorResponse error) {
        super.onError(id, headers, error);

        activity.hideProgress();
        activity.showResponseErrorDefault(error);
        // On error, progress is hidden and the list re-enabled here as well, after the error is
        // shown.
        activity.receiveListView.setEnabled(true);
    }

    @Override
    public void onSuccess(int id, Map<String, HeaderEntry> headers, RedPacketReceiveDetail result) {
        super.onSuccess(id, headers, result);

        // The open-packet screen receives the full detail returned by the server.
        MeRedPacketOpenDialogActivity.start(activity, result);
    }
}
