/*
 * Loads the user's asset for the recharge screen and shows the available balance.
 */
package com.raldaria.program.activities.me;

import com.raldaria.net.api.ApiListener;
import com.raldaria.net.api.HeaderEntry;
import com.raldaria.program.model.api.apimodel.ApiErrorResponse;
import com.raldaria.program.model.api.apimodel.UserAsset;

import java.util.Map;

class RechargeAssetCallback extends ApiListener<UserAsset> {
    final MeRechargeActivity activity;
    RechargeAssetCallback(MeRechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        super.onComplete();
        // Progress is hidden when the call completes.
        activity.hideProgress();
    }

    @Override
    public void onError(int id, Map<String, HeaderEntry> headers, ApiErrorResponse error) {
        super.onError(id, headers, error);
        // On error, progress is hidden here too and the error is shown with the activity's default
        // handling.
        activity.hideProgress();
        activity.showResponseErrorDefault(error);
    }

    @Override
    public void onSuccess(int id, Map<String, HeaderEntry> headers, UserAsset result) {
        super.onSuccess(id, headers, result);
        // The result is used without a null check; the formatted balance gets a literal yuan unit
        // suffix.
        activity.balanceText.setText(result.formatAvailableBalance() + "(元)");
    }
}
