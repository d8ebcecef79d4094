/*
 * Handles a request in the password reset flow of FinishForgetPasswordActivity whose body is plain
 * text. On success it moves on to submitPasswordReset. On failure it hides progress and shows the
 * error with the default presentation.
 */
package com.raldaria.program.activities.login;

import com.raldaria.net.api.ApiListener;
import com.raldaria.net.api.HeaderEntry;
import com.raldaria.program.model.api.apimodel.ApiErrorResponse;

import java.util.Map;

class ForgetPasswordStringCallback extends ApiListener<String> {
    final FinishForgetPasswordActivity activity;

    ForgetPasswordStringCallback(FinishForgetPasswordActivity activity) {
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
        activity.showResponseErrorDefault(error);
    }

    @Override
    public void onSuccess(int statusCode, Map<String, HeaderEntry> headers, String response) {
        super.onSuccess(statusCode, headers, response);
        // The response string is never read; reaching onSuccess alone is the signal to move on.
        activity.submitPasswordReset();
    }
}
