/*
 * Handles the user-asset reply for MeInvestActivity. On success it writes three amounts, each
 * formatted by NumberFormatter.formatMoney, and a count label into the activity's view fields. On
 * error it shows the default error display. The view fields are read directly, so they must
 * already be bound when a reply arrives.
 */
package com.raldaria.program.activities.me;

import com.raldaria.net.api.ApiListener;
import com.raldaria.net.api.HeaderEntry;
import com.raldaria.program.model.api.apimodel.ApiErrorResponse;
import com.raldaria.program.model.api.apimodel.UserAsset;
import com.raldaria.program.format.NumberFormatter;

import java.util.Map;

/**
 * Fills the asset summary on the invest screen.
 */
class MeInvestAssetCallback extends ApiListener<UserAsset> {
    final MeInvestActivity investActivity;

    MeInvestAssetCallback(MeInvestActivity investActivity) {
        this.investActivity = investActivity;
    }

    @Override
    public void onComplete() {
        super.onComplete();

        // Progress is hidden in both onComplete and onError, so either path clears it.
        investActivity.hideProgress();
    }

    @Override
    public void onError(int statusCode, Map<String, HeaderEntry> headers, ApiErrorResponse errorResponse) {
        // The base listener runs first in each method, before the activity is touched.
        super.onError(statusCode, headers, errorResponse);

        investActivity.hideProgress();
        // hideProgress runs before the error is shown, so the indicator is gone when the message
        // appears. The error response is passed on as received.
        investActivity.showResponseErrorDefault(errorResponse);
    }

    @Override
    public void onSuccess(int statusCode, Map<String, HeaderEntry> headers, UserAsset response) {
        super.onSuccess(statusCode, headers, response);

        // change UI
        investActivity.investingAmountView.setText(NumberFormatter.formatMoney(response.getInvestedAmount()));
        investActivity.cashAmountView.setText(NumberFormatter.formatMoney(response.getInvestedPrincipal()));
        investActivity.redbagAmountView.setText(NumberFormatter.formatMoney(response.getExperienceAmount()));
        // The count is joined straight to the label, e.g. 3 gives "3笔投资进行中".
        investActivity.totalLabelView.setText(response.getInvestingCount() + "笔投资进行中");
    }
}
