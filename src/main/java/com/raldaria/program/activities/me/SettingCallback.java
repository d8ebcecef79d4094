/*
 * Ends a SettingActivity request by hiding progress and finishing the activity, on success and on
 * error alike. The response body is not used and no error message is shown, so a failure closes
 * the screen without notice.
 */
package com.raldaria.program.activities.me;

import com.raldaria.net.api.ApiListener;
import com.raldaria.net.api.HeaderEntry;
import com.raldaria.program.model.api.apimodel.ApiErrorResponse;

import java.util.Map;

class SettingCallback extends ApiListener<Object> {

    final SettingActivity activity;

    SettingCallback(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Map<String, HeaderEntry> headers, Object response) {
        super.onSuccess(statusCode, headers, response);
        activity.hideProgress();
        activity.finish();
    }

    @Override
    public void onError(int statusCode, Map<String, HeaderEntry> headers, ApiErrorResponse error) {
        super.onError(statusCode, headers, error);
        activity.hideProgress();
        activity.finish();
    }
}
