/*
 * Handles a QuickRegisterActivity request whose body is plain text. Both outcomes hide progress
 * first. Success continues to goToFinishRegister, and failure shows the API error.
 */
package com.raldaria.program.activities.login;

import com.raldaria.net.api.ApiListener;
import com.raldaria.net.api.HeaderEntry;
import com.raldaria.program.model.api.apimodel.ApiErrorResponse;

import java.util.Map;

class QuickRegisterStringCallback extends ApiListener<String> {
    final QuickRegisterActivity activity;

    QuickRegisterStringCallback(QuickRegisterActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onError(int statusCode, Map<String, HeaderEntry> headers, ApiErrorResponse error) {
        super.onError(statusCode, headers, error);
        activity.hideProgress();
        activity.showApiError(error);
    }

    @Override
    public void onSuccess(int statusCode, Map<String, HeaderEntry> headers, String response) {
        // The response text is not read; reaching success is the signal to advance to the finish
        // step.
        super.onSuccess(statusCode, headers, response);
        activity.hideProgress();
        activity.goToFinishRegister();
    }
}
