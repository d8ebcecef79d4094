/*
 * Handles the reply to the password check started by loginWithPassword, closing the loading dialog
 * on both outcomes.
 */
package com.raldaria.program.common.gesture;

import com.raldaria.net.api.ApiListener;
import com.raldaria.net.api.HeaderEntry;
import com.raldaria.program.model.api.apimodel.ApiErrorResponse;
import com.raldaria.program.model.api.apimodel.User;
import com.raldaria.program.log.Logger;
import com.raldaria.program.login.LogoutManager;

import java.util.Map;

class LoginPasswordCallback extends ApiListener<User> {

    final GestureActivity activity;
    final boolean finishOnSuccess;

    LoginPasswordCallback(GestureActivity activity, boolean finishOnSuccess) {
        this.activity = activity;
        this.finishOnSuccess = finishOnSuccess;
    }

    @Override
    public void onComplete() {
        super.onComplete();
    }

    @Override
    public void onError(int statusCode, Map<String, HeaderEntry> headers, ApiErrorResponse response) {
        super.onError(statusCode, headers, response);
        activity.hideProgress();
        activity.showApiError(response);
        // onBackPressed finishes the activity, and in setting mode also clears the partly set
        // pattern, so a failed password always leaves the screen.
        activity.onBackPressed();
    }

    @Override
    public void onSuccess(int statusCode, Map<String, HeaderEntry> headers, User response) {
        super.onSuccess(statusCode, headers, response);
        activity.hideProgress();
        // True on the forgot-password path, where user data is cleared and the screen closes.
        // False after a rejected token, where the token refresh is retried through createNewToken.
        if (finishOnSuccess) {
            Logger.verbose("GestureActivity", "loginWithPwd");
            LogoutManager.getInstance().clearUserData();
            activity.finish();
        } else {
            activity.createNewToken();
        }
    }
}
