/*
 * Handles the last registration request in FinishRegisterActivity. Success closes the activity.
 * Failure shows the error under the login-failed title. Completion hides the progress indicator.
 */
package com.raldaria.program.activities.login;

import com.raldaria.net.api.ApiListener;
import com.raldaria.net.api.HeaderEntry;
import com.raldaria.program.R;
import com.raldaria.program.model.api.apimodel.ApiErrorResponse;
import com.raldaria.program.model.api.apimodel.User;

import java.util.Map;

class RegisterFinishCallback extends ApiListener<User> {
    final FinishRegisterActivity activity;

    RegisterFinishCallback(FinishRegisterActivity activity) {
        super();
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
        // Progress is hidden here and again in onComplete, so a failed request may call
        // hideProgress twice.
        activity.hideProgress();
        activity.showResponseError(activity.getString(R.string.api_error_user_login_failed), error);
    }

    @Override
    public void onSuccess(int statusCode, Map<String, HeaderEntry> headers, User user) {
        super.onSuccess(statusCode, headers, user);
        // The returned User is not read; success only closes the activity.
        activity.finish();
    }
}
