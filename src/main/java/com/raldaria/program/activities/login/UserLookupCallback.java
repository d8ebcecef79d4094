/*
 * Looks up the account for a phone number in ForgetPasswordActivity. The first user in the result
 * page is tagged with that number as its login claim value and passed to verifyCaptcha. An empty
 * or missing result is turned into a local user-not-found error.
 */
package com.raldaria.program.activities.login;

import com.raldaria.net.api.ApiListener;
import com.raldaria.net.api.HeaderEntry;
import com.raldaria.program.R;
import com.raldaria.program.model.api.apimodel.ApiErrorResponse;
import com.raldaria.program.model.api.apimodel.User;
import com.raldaria.program.model.api.core.PageResult;

import java.util.Map;

class UserLookupCallback extends ApiListener<PageResult<User>> {
    final ForgetPasswordActivity activity;
    final String phoneNumber;

    UserLookupCallback(ForgetPasswordActivity activity, String phoneNumber) {
        super();
        this.activity = activity;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void onComplete() {
        // Adds nothing to the base completion handling.
        super.onComplete();
    }

    @Override
    public void onSuccess(int statusCode, Map<String, HeaderEntry> headers, PageResult<User> result) {
        super.onSuccess(statusCode, headers, result);
        // A null page, a null list or zero items all take this branch, because size() <= 0 can
        // only hold for an empty list.
        if (result == null || result.getItems() == null || result.getItems().size() <= 0) {
            // Goes through onError with status 0, so an empty result gets the same progress hiding
            // and message as a server error; the return stops the code from reading an empty list
            // below.
            onError(0, headers, new ApiErrorResponse(null, activity.getString(R.string.api_error_user_not_found)));
            return;
        }
        // When several users match, only the first is used.
        User user = result.getItems().get(0);
        // Sets the phone number given at construction on the User taken from the page, before that
        // user is passed to verifyCaptcha.
        user.setLoginClaimValue(phoneNumber);
        activity.verifyCaptcha(user);
    }

    @Override
    public void onError(int statusCode, Map<String, HeaderEntry> headers, ApiErrorResponse error) {
        super.onError(statusCode, headers, error);
        activity.hideProgress();
        activity.showResponseErrorDefault(error);
    }
}
