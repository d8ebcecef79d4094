/*
 * Loads the user's asset for the recharge result screen and shows the available balance as money.
 */
package com.raldaria.program.activities.me;

import com.raldaria.net.api.ApiListener;
import com.raldaria.net.api.HeaderEntry;
import com.raldaria.program.R;
import com.raldaria.program.format.NumberFormatter;
import com.raldaria.program.model.api.apimodel.ApiErrorResponse;
import com.raldaria.program.model.api.apimodel.UserAsset;

import java.util.Map;

class RechargeDetailAssetCallback extends ApiListener<UserAsset> {
    final MeRechargeDetailActivity activity;
    RechargeDetailAssetCallback(MeRechargeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        super.onComplete();
    }

    @Override
    public void onError(int id, Map<String, HeaderEntry> headers, ApiErrorResponse error) {
        super.onError(id, headers, error);
        // Errors are shown under the user-asset-failed title.
        activity.showResponseError(activity.getString(R.string.msg_user_asset_failed_title), error);
    }

    @Override
    public void onSuccess(int id, Map<String, HeaderEntry> headers, UserAsset result) {
        super.onSuccess(id, headers, result);
        // A null result leaves the balance text unchanged; otherwise the available balance is
        // formatted by NumberFormatter.formatMoney, with no unit suffix, unlike the recharge
        // screen.
        if(result != null) activity.balanceText.setText(NumberFormatter.formatMoney(result.getAvailableBalance()));
    }
}
