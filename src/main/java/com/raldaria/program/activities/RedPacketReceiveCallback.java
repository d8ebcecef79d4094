/*
 * Handles MainActivity's red packet summary request: a failure is shown through the activity's
 * default error display, and a success may open the red packet dialog.
 */
package com.raldaria.program.activities;

import com.raldaria.net.api.ApiListener;
import com.raldaria.net.api.HeaderEntry;
import com.raldaria.program.activities.me.MeRedPacketDialogActivity;
import com.raldaria.program.model.api.apimodel.ApiErrorResponse;
import com.raldaria.program.model.api.apimodel.RedPacketReceiveSummary;

import java.util.Map;

class RedPacketReceiveCallback extends ApiListener<RedPacketReceiveSummary> {
    final MainActivity activity;

    RedPacketReceiveCallback(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onComplete() {
        super.onComplete();
    }

    @Override
    public void onError(int code, Map<String, HeaderEntry> headers, ApiErrorResponse error) {
        super.onError(code, headers, error);
        activity.showResponseErrorDefault(error);
    }

    @Override
    public void onSuccess(int code, Map<String, HeaderEntry> headers, RedPacketReceiveSummary response) {
        super.onSuccess(code, headers, response);
        // A null response or an assigned count of zero or less shows nothing; for example,
        // assigned 3 opens the dialog with 3 under the red_packet_receive_tag tag.
        if (response != null && response.getAssigned() > 0) {
            MeRedPacketDialogActivity.start(activity, "red_packet_receive_tag", response.getAssigned());
        }
    }
}
