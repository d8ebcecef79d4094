/*
 * Receives the red packet receive summary and passes it to the activity for display.
 */
package com.raldaria.program.activities.me;

import com.raldaria.net.api.ApiListener;
import com.raldaria.net.api.HeaderEntry;
import com.raldaria.program.model.api.apimodel.ApiErrorResponse;
import com.raldaria.program.model.api.apimodel.RedPacketReceiveSummary;

import java.util.Map;

class RedPacketReceiveSummaryCallback extends ApiListener<RedPacketReceiveSummary> {
    final MeRedPacketActivity activity;
    RedPacketReceiveSummaryCallback(MeRedPacketActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        super.onComplete();
    }

    @Override
    public void onError(int id, Map<String, HeaderEntry> headers, ApiErrorResponse error) {
        // Errors get only the base class's handling; no message is shown here.
        super.onError(id, headers, error);
    }

    @Override
    public void onSuccess(int id, Map<String, HeaderEntry> headers, RedPacketReceiveSummary result) {
        super.onSuccess(id, headers, result);

        // The result is handed over unchecked; showReceiveSummary handles a null result, if any.
        activity.showReceiveSummary(result);
    }
}
