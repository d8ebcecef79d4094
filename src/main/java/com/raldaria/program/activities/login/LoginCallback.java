/*
 * Reports the result of a LoginActivity sign-in. A returned User is logged as a success and closes
 * the activity. An error shows the login-failed title with the error's full message, re-enables
 * loginButton and hides progress.
 */
package com.raldaria.program.activities.login;

import com.raldaria.net.api.ApiListener;
import com.raldaria.net.api.HeaderEntry;
import com.raldaria.program.R;
import com.raldaria.program.model.api.apimodel.ApiErrorResponse;
import com.raldaria.program.model.api.apimodel.User;
import com.raldaria.program.log.Logger;

import java.util.Map;

class LoginCallback extends ApiListener<User> {
    final LoginActivity activity;

    LoginCallback(LoginActivity activity) {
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
        // getFullMessage is called without a null check, so onError needs a non-null error.
        activity.showErrorText(activity.getString(R.string.api_error_user_login_failed), error.getFullMessage());
        // Turning loginButton back on lets another sign-in attempt be submitted after a failure.
        activity.loginButton.setEnabled(true);
        activity.hideProgress();
    }

    @Override
    public void onSuccess(int statusCode, Map<String, HeaderEntry> headers, User user) {
        super.onSuccess(statusCode, headers, user);
        Logger.verbose(((LoginActivity) activity).TAG, "login success");
        activity.hideProgress();
        // finish() closes LoginActivity; the User argument itself is not read here.
        activity.finish();
    }
}
