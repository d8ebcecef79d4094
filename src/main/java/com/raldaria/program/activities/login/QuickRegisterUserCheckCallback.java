/*
 * Checks that no account exists before quick registration goes on. A non-null page with a null or
 * empty item list lets QuickRegisterActivity proceed to checkCaptcha. A null page, or a page
 * holding any user, becomes a local is-registered error. For example, one matching user blocks the
 * step, while zero users let it continue.
 */
package com.raldaria.program.activities.login;

import com.raldaria.net.api.ApiListener;
import com.raldaria.net.api.HeaderEntry;
import com.raldaria.program.R;
import com.raldaria.program.model.api.apimodel.ApiErrorResponse;
import com.raldaria.program.model.api.apimodel.User;
import com.raldaria.program.model.api.core.PageResult;

import java.util.Map;

class QuickRegisterUserCheckCallback extends ApiListener<PageResult<User>> {
    final QuickRegisterActivity activity;

    QuickRegisterUserCheckCallback(QuickRegisterActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        // Adds nothing to the base completion handling.
        super.onComplete();
    }

    /**
     * A null page counts as registered. checkCaptcha runs only when getItems() returns null or an
     * empty list.
     */
    @Override
    public void onSuccess(int statusCode, Map<String, HeaderEntry> headers, PageResult<User> result) {
        super.onSuccess(statusCode, headers, result);
        // Only a result without any item counts as "not registered yet"
        if (result == null || (result.getItems() != null && !result.getItems().isEmpty()))
            onError(0, headers, new ApiErrorResponse(null, activity.getString(R.string.api_error_user_is_registered)));
        else
            activity.checkCaptcha();
    }

    /**
     * Also reached directly from onSuccess with status 0 and an error built from the is-registered
     * string. The local rejection therefore ends the same way as a server error: progress hidden
     * and the message shown with the default presentation.
     */
    @Override
    public void onError(int statusCode, Map<String, HeaderEntry> headers, ApiErrorResponse error) {
        super.onError(statusCode, headers, error);
        activity.hideProgress();
        activity.showResponseErrorDefault(error);
    }
}
