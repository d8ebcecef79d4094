/*
 * Loads the user's assets for MeWealthActivity. Completion hides the progress and re-enables the
 * withdraw and recharge buttons, and failure shows an error titled for assets. A non-null result
 * is stored on the activity and its views are redrawn.
 */
package com.raldaria.program.activities.me;

import com.raldaria.net.api.ApiListener;
import com.raldaria.net.api.HeaderEntry;
import com.raldaria.program.R;
import com.raldaria.program.model.api.apimodel.ApiErrorResponse;
import com.raldaria.program.model.api.apimodel.UserAsset;

import java.util.Map;

class WealthCallback extends ApiListener<UserAsset> {
    final MeWealthActivity activity;

    WealthCallback(MeWealthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        super.onComplete();
        activity.hideProgress();
        activity.withdrawButton.setEnabled(true);
        activity.rechargeButton.setEnabled(true);
    }

    @Override
    public void onError(int statusCode, Map<String, HeaderEntry> headers, ApiErrorResponse response) {
        super.onError(statusCode, headers, response);
        activity.hideProgress();
        activity.showResponseError(activity.getString(R.string.msg_user_asset_failed_title), response);
    }

    @Override
    public void onSuccess(int statusCode, Map<String, HeaderEntry> headers, UserAsset asset) {
        super.onSuccess(statusCode, headers, asset);
        // A null asset keeps the previously stored asset and leaves the views as they were.
        if(asset != null) {
            activity.userAsset = asset;
            activity.updateViews();
        }
    }
}
