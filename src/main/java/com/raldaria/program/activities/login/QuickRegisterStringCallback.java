package com.raldaria.program.activities.login;

import com.raldaria.net.api.ApiListener;
import com.raldaria.net.api.HeaderEntry;
import com.raldaria.program.model.api.apimodel.ApiErrorResponse;

import java.util.Map;

/**
 * Handles the quick-register request. With no onComplete override, progress is hidden only in
 * onSuccess and onError.
 */
class QuickRegisterStringCallback extends ApiListener<String> {
    final QuickRegisterActivity activity;

    QuickRegisterStringCallback(QuickRegisterActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onError(int i, Map<String, HeaderEntry> map, ApiErrorResponse apierrorresponse) {
        super.onError(i, map, apierrorresponse);
        activity.hideProgress();
        activity.showApiError(apierrorresponse);
    }

    @Override
    public void onSuccess(int i, Map<String, HeaderEntry> map, String s) {
        super.onSuccess(i, map, s);
        activity.hideProgress();
        activity.goToFinishRegister();
    }
}
