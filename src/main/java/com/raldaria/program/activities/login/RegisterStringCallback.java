/*
 * Handles a FinishRegisterActivity request whose body is plain text. Success moves on to
 * completeRegistration. Failure hides progress and shows the API error.
 */
package com.raldaria.program.activities.login;

import com.raldaria.net.api.ApiListener;
import com.raldaria.net.api.HeaderEntry;
import com.raldaria.program.model.api.apimodel.ApiErrorResponse;

import java.util.Map;

class RegisterStringCallback extends ApiListener<String> {
    final FinishRegisterActivity activity;

    RegisterStringCallback(FinishRegisterActivity activity) {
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
        activity.showApiError(error);
    }

    @Override
    public void onSuccess(int statusCode, Map<String, HeaderEntry> headers, String response) {
        super.onSuccess(statusCode, headers, response);
        // The response string is never read, and progress is not hidden on this path.
        activity.completeRegistration();
    }
}
