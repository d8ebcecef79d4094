package com.raldaria.program.activities.login;

import com.raldaria.net.api.ApiListener;
import com.raldaria.net.api.HeaderEntry;
import com.raldaria.program.model.api.apimodel.ApiErrorResponse;

import java.util.Map;

/**
 * Handles the registration pre-step. onComplete leaves progress showing.
 */
class RegisterStringCallback extends ApiListener<String> {
    final FinishRegisterActivity activity;

    RegisterStringCallback(FinishRegisterActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        super.onComplete();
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
        // Progress is not hidden on success because completeRegistration follows directly. Only
        // onError hides it.
        activity.completeRegistration();
    }
}
