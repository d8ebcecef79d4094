/*
 * Receives the Sharings reply for a share request from MeShareDialogActivity and logs each outcome
 * under the activity's tag. Completion and failure both hide the progress and unlock the share
 * grid, and failure also shows the default error. Success passes the reply and the remembered
 * channel on to the activity.
 */
package com.raldaria.program.activities.me;

import com.raldaria.net.api.ApiListener;
import com.raldaria.net.api.HeaderEntry;
import com.raldaria.program.log.Logger;
import com.raldaria.program.model.api.apimodel.ApiErrorResponse;
import com.raldaria.program.model.api.apimodel.Sharings;

import java.util.Map;

/**
 * Posts the chosen share channel; on success setShareContent takes over with the same channel.
 */
class ShareSubmitCallback extends ApiListener<Sharings> {
    final MeShareDialogActivity activity;
    /**
     * Channel the request was made for, kept so that setShareContent receives it along with the
     * reply.
     */
    final String shareChannel;

    ShareSubmitCallback(MeShareDialogActivity activity, String shareChannel) {
        this.activity = activity;
        this.shareChannel = shareChannel;
    }

    @Override
    public void onComplete() {
        super.onComplete();
        activity.hideProgress();
        // setGridEnabled(true) runs in both onComplete and onError.
        activity.setGridEnabled(true);
    }

    @Override
    public void onError(int statusCode, Map<String, HeaderEntry> headers, ApiErrorResponse response) {
        super.onError(statusCode, headers, response);
        Logger.debug("MeShareDialogActivity", "onFail: response = " + response);
        activity.hideProgress();
        activity.showResponseErrorDefault(response);
        activity.setGridEnabled(true);
    }

    @Override
    public void onSuccess(int statusCode, Map<String, HeaderEntry> headers, Sharings sharings) {
        super.onSuccess(statusCode, headers, sharings);
        Logger.debug("MeShareDialogActivity", "onSuccess: response = " + sharings);
        // Neither the progress nor the grid state is changed in this method.
        activity.setShareContent(sharings, shareChannel);
    }
}
