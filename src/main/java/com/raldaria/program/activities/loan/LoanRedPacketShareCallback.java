/*
 * Handles the reply to a red-packet share request for an InvestActivity. The progress indicator is
 * hidden on both error and success. A successful reply's URL is handed to the activity's share
 * method when WeChat sharing is available.
 */
package com.raldaria.program.activities.loan;

import com.raldaria.net.api.ApiListener;
import com.raldaria.net.api.HeaderEntry;
import com.raldaria.program.model.api.apimodel.ApiErrorResponse;
import com.raldaria.program.model.api.apimodel.RedPacketShareDetail;

import java.util.Map;

class LoanRedPacketShareCallback extends ApiListener<RedPacketShareDetail> {
    final InvestActivity investActivity;

    LoanRedPacketShareCallback(final InvestActivity investActivity) {
        this.investActivity = investActivity;
    }

    @Override
    public void onComplete() {
        super.onComplete();
    }

    @Override
    public void onError(final int statusCode, final Map<String, HeaderEntry> headers, final ApiErrorResponse response) {
        super.onError(statusCode, headers, response);
        // The error text is shown before the progress indicator is hidden, and the activity is not
        // finished on error.
        this.investActivity.showResponseErrorDefault(response);
        this.investActivity.hideProgress();
    }

    @Override
    public void onSuccess(final int statusCode, final Map<String, HeaderEntry> headers, final RedPacketShareDetail redPacketShareDetail) {
        super.onSuccess(statusCode, headers, redPacketShareDetail);
        this.investActivity.hideProgress();
        // A null body finishes the activity without sharing. When sharing is unavailable, the
        // activity stays open and shows a reminder instead.
        if (redPacketShareDetail != null) {
            if (this.investActivity.isWechatShareAvailable()) {
                this.investActivity.shareRedPacket(redPacketShareDetail.getUrl());
                // The activity closes only after the share has been started.
                this.investActivity.finish();
            } else {
                this.investActivity.showShareRemind();
            }
        } else {
            this.investActivity.finish();
        }
    }
}
