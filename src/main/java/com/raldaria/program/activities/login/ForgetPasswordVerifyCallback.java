/*
 * Ends a step of the recovery flow in ForgetPasswordActivity whose body is plain text. Success
 * opens the finish page, and failure shows the error through showResponseErrorDefault.
 */
package com.raldaria.program.activities.login;

import com.raldaria.net.api.ApiListener;
import com.raldaria.net.api.HeaderEntry;
import com.raldaria.program.model.api.apimodel.ApiErrorResponse;
import com.raldaria.program.model.api.apimodel.User;

import java.util.Map;

/**
 * Carries the user given at construction and hands it to goToFinishPage on success. Both outcomes
 * hide progress.
 */
class ForgetPasswordVerifyCallback extends ApiListener<String> {
    final ForgetPasswordActivity activity;
    /**
     * Kept from construction because the text response carries no user, so this field is the only
     * User that goToFinishPage receives.
     */
    final User user;

    ForgetPasswordVerifyCallback(ForgetPasswordActivity activity, User user) {
        super();
        this.activity = activity;
        this.user = user;
    }

    @Override
    public void onError(int statusCode, Map<String, HeaderEntry> headers, ApiErrorResponse error) {
        super.onError(statusCode, headers, error);
        activity.hideProgress();
        activity.showResponseErrorDefault(error);
    }

    @Override
    public void onSuccess(int statusCode, Map<String, HeaderEntry> headers, String response) {
        // The response text is ignored; only the success outcome matters.
        super.onSuccess(statusCode, headers, response);
        activity.hideProgress();
        activity.goToFinishPage(user);
    }
}
