/*
 * Loads the user's assets for the invest activity. A non-null result is stored in
 * activity.userAsset, shown, and re-enables the agree button. Errors show the default message, and
 * progress is hidden on completion and on error.
 */
package com.raldaria.program.activities.loan;

import com.raldaria.net.api.ApiListener;
import com.raldaria.net.api.HeaderEntry;
import com.raldaria.program.model.api.apimodel.ApiErrorResponse;
import com.raldaria.program.model.api.apimodel.UserAsset;

import java.util.Map;

class UserAssetCallback extends ApiListener<UserAsset> {
    final InvestActivity activity;

    UserAssetCallback(InvestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        super.onComplete();
        activity.hideProgress();
    }

    @Override
    public void onError(int statusCode, Map<String, HeaderEntry> headers, ApiErrorResponse error) {
        super.onError(statusCode, headers, error);
        activity.hideProgress();
        activity.showResponseErrorDefault(error);
    }

    @Override
    public void onSuccess(int statusCode, Map<String, HeaderEntry> headers, UserAsset data) {
        super.onSuccess(statusCode, headers, data);
        // This callback enables the agree button only here, so a null body leaves the button in
        // whatever state it had.
        if (data != null) {
            activity.userAsset = data;
            activity.showUserAsset(activity.userAsset);
            activity.agreeButton.setEnabled(true);
        }
    }
}
