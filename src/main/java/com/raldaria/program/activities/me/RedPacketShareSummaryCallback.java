/*
 * Connects one MeRedPacketActivity to the share summary request. The listener is built with the
 * activity, and when a summary arrives it hands it on unchanged to showShareSummary, after the
 * base listener's onSuccess has run.
 */
package com.raldaria.program.activities.me;

import com.raldaria.net.api.ApiListener;
import com.raldaria.net.api.HeaderEntry;
import com.raldaria.program.model.api.apimodel.ApiErrorResponse;
import com.raldaria.program.model.api.apimodel.RedPacketShareSummary;

import java.util.Map;

/**
 * Callback for the red packet share summary request. Only success reaches the activity; onError
 * and onComplete just run the base listener, so a failed request changes nothing on screen.
 */
class RedPacketShareSummaryCallback extends ApiListener<RedPacketShareSummary> {
    final MeRedPacketActivity activity;

    RedPacketShareSummaryCallback(MeRedPacketActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        // Overridden only to call the base, so finishing the request touches no activity state.
        super.onComplete();
    }

    @Override
    public void onError(int statusCode, Map<String, HeaderEntry> headers, ApiErrorResponse response) {
        super.onError(statusCode, headers, response);
    }

    @Override
    public void onSuccess(int statusCode, Map<String, HeaderEntry> headers, RedPacketShareSummary summary) {
        super.onSuccess(statusCode, headers, summary);
        activity.showShareSummary(summary);
    }
}
