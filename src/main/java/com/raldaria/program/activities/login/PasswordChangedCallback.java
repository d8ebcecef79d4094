/*
 * Handles the final password-change request from FinishForgetPasswordActivity. Success shows a
 * fixed notice through showFailureMessage and then closes the activity. Failure shows the error
 * under the login-failed title. Completion hides progress.
 */
package com.raldaria.program.activities.login;

import com.raldaria.net.api.ApiListener;
import com.raldaria.net.api.HeaderEntry;
import com.raldaria.program.R;
import com.raldaria.program.model.api.apimodel.ApiErrorResponse;
import com.raldaria.program.model.api.apimodel.User;

import java.util.Map;

class PasswordChangedCallback extends ApiListener<User> {
    final FinishForgetPasswordActivity activity;

    PasswordChangedCallback(FinishForgetPasswordActivity activity) {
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
        // The returned User is not used. The notice is a fixed string, shown before finish()
        // closes the activity.
        activity.showFailureMessage("\u60A8\u7684\u5BC6\u7801\u5DF2\u66F4\u6539\uFF0C\u518D\u6B21\u767B\u5F55\u8BF7\u4F7F\u7528\u65B0\u5BC6\u7801");
        activity.finish();
    }
}
