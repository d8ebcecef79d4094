/*
 * Handles the automatic login that follows a password reset, reaching MeResetPasswordActivity
 * through the ResetPasswordCallback that started it. A failure hides the progress and shows the
 * default error, and success finishes the reset screen.
 */
package com.raldaria.program.activities.me;

import com.raldaria.net.api.ApiListener;
import com.raldaria.net.api.HeaderEntry;
import com.raldaria.program.model.api.apimodel.ApiErrorResponse;
import com.raldaria.program.model.api.apimodel.User;

import java.util.Map;

class ReloginCallback extends ApiListener<User> {
    /**
     * The reset callback that created this one; only its activity is used.
     */
    final ResetPasswordCallback resetCallback;

    ReloginCallback(ResetPasswordCallback resetCallback) {
        this.resetCallback = resetCallback;
    }

    @Override
    public void onComplete() {
        super.onComplete();
        resetCallback.activity.hideProgress();
    }

    @Override
    public void onError(int statusCode, Map<String, HeaderEntry> headers, ApiErrorResponse response) {
        super.onError(statusCode, headers, response);
        resetCallback.activity.hideProgress();
        resetCallback.activity.showResponseErrorDefault(response);
    }

    @Override
    public void onSuccess(int statusCode, Map<String, HeaderEntry> headers, User model) {
        super.onSuccess(statusCode, headers, model);
        resetCallback.activity.finish();
    }
}
