/*
 * Handles the result of a request whose response is a User, on behalf of MeAuthProtectActivity.
 * Either outcome hides the activity's progress indicator. Success then calls resetAuth and does
 * not read the returned User, while failure passes the error to showApiError.
 */
package com.raldaria.program.activities.me;

import com.raldaria.net.api.ApiListener;
import com.raldaria.net.api.HeaderEntry;
import com.raldaria.program.model.api.apimodel.ApiErrorResponse;
import com.raldaria.program.model.api.apimodel.User;

import java.util.Map;

class AuthProtectCallback extends ApiListener<User> {
    final MeAuthProtectActivity activity;

    AuthProtectCallback(MeAuthProtectActivity activity) {
        this.activity = activity;
    }

    /**
     * Adds nothing to the base listener, since progress is hidden in onSuccess and onError
     * instead.
     */
    @Override
    public void onComplete() {
        super.onComplete();
    }

    @Override
    public void onSuccess(int statusCode, Map<String, HeaderEntry> headers, User response) {
        super.onSuccess(statusCode, headers, response);
        activity.hideProgress();
        activity.resetAuth();
    }

    @Override
    public void onError(int statusCode, Map<String, HeaderEntry> headers, ApiErrorResponse error) {
        super.onError(statusCode, headers, error);
        activity.hideProgress();
        activity.showApiError(error);
    }
}
