/*
 * Handles the password reset reply for MeResetPasswordActivity. On success it shows a progress
 * message and logs the user in again with the same password through a ReloginCallback, which
 * receives this callback so it can reach the activity.
 */
package com.raldaria.program.activities.me;

import com.raldaria.net.api.ApiListener;
import com.raldaria.net.api.HeaderEntry;
import com.raldaria.program.model.api.apimodel.ApiErrorResponse;
import com.raldaria.program.model.api.apimodel.User;

import java.util.Map;

class ResetPasswordCallback extends ApiListener<User> {
    final MeResetPasswordActivity activity;
    /**
     * The password sent with the reset, reused for the follow-up login.
     */
    final String password;

    ResetPasswordCallback(MeResetPasswordActivity activity, String password) {
        this.activity = activity;
        this.password = password;
    }

    @Override
    public void onComplete() {
        // Leaves the progress indicator alone; it is hidden on error here, or by ReloginCallback
        // once the login finishes.
        super.onComplete();
    }

    @Override
    public void onError(int statusCode, Map<String, HeaderEntry> headers, ApiErrorResponse response) {
        super.onError(statusCode, headers, response);
        activity.hideProgress();
        activity.showResponseErrorDefault(response);
    }

    @Override
    public void onSuccess(int statusCode, Map<String, HeaderEntry> headers, User model) {
        super.onSuccess(statusCode, headers, model);
        activity.showProgress("密码修改成功，重新登录中...");
        activity.user.login(activity, password, new ReloginCallback(this));
    }

}
