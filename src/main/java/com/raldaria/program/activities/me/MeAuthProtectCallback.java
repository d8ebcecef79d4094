/*
 * Handles the User reply to an identity check made from MeAuthProtectActivity. The progress
 * indicator is hidden when the call completes or fails, and a rejected password reopens the
 * password dialog. Success resets the auth state and broadcasts a request to go to the account
 * screen.
 */
package com.raldaria.program.activities.me;

import android.text.TextUtils;

import com.raldaria.net.api.ApiListener;
import com.raldaria.net.api.HeaderEntry;
import com.raldaria.program.R;
import com.raldaria.program.model.api.apimodel.ApiErrorResponse;
import com.raldaria.program.model.api.apimodel.User;

import java.util.Map;

class MeAuthProtectCallback extends ApiListener<User> {
    final MeAuthProtectActivity activity;

    MeAuthProtectCallback(MeAuthProtectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        super.onComplete();
        activity.hideProgress();
    }

    @Override
    public void onError(int statusCode, Map<String, HeaderEntry> headers, ApiErrorResponse response) {
        super.onError(statusCode, headers, response);
        activity.hideProgress();
        // Only this one error code gets special handling; any other error just hides the progress,
        // and an empty code skips the string comparison.
        if(!TextUtils.isEmpty(response.getCode()) && response.getCode().equals("identity.error.password_illegal")) {
            activity.showErrorMessage(activity.getString(R.string.api_error_user_password_illegal));
            activity.showPasswordDialog();
        }
    }

    @Override
    public void onSuccess(int statusCode, Map<String, HeaderEntry> headers, User user) {
        super.onSuccess(statusCode, headers, user);
        activity.resetAuth();
        activity.getReceiverRegistry().sendAction("goto_my_account");
    }
}
