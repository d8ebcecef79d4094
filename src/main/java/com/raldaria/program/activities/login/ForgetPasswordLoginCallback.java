/*
 * Handles a User-returning request made from FinishForgetPasswordActivity. A returned User is
 * passed to resetPassword so the reset can continue. An error hides the progress indicator and
 * shows the API error.
 */
package com.raldaria.program.activities.login;

import com.raldaria.net.api.ApiListener;
import com.raldaria.net.api.HeaderEntry;
import com.raldaria.program.model.api.apimodel.ApiErrorResponse;
import com.raldaria.program.model.api.apimodel.User;

import java.util.Map;

class ForgetPasswordLoginCallback extends ApiListener<User> {
    final FinishForgetPasswordActivity activity;

    ForgetPasswordLoginCallback(FinishForgetPasswordActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        // Adds nothing to the base completion handling.
        super.onComplete();
    }

    @Override
    public void onError(int statusCode, Map<String, HeaderEntry> headers, ApiErrorResponse error) {
        super.onError(statusCode, headers, error);
        activity.hideProgress();
        activity.showApiError(error);
    }

    @Override
    public void onSuccess(int statusCode, Map<String, HeaderEntry> headers, User user) {
        super.onSuccess(statusCode, headers, user);
        // Unlike onError, this path does not hide progress before handing the user to
        // resetPassword.
        activity.resetPassword(user);
    }
}
