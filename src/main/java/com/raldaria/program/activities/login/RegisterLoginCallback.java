package com.raldaria.program.activities.login;

import com.raldaria.net.api.ApiListener;
import com.raldaria.net.api.HeaderEntry;
import com.raldaria.program.model.api.apimodel.ApiErrorResponse;
import com.raldaria.program.model.api.apimodel.User;

import java.util.Map;

/**
 * Handles the login step of registration. onComplete leaves progress showing.
 */
class RegisterLoginCallback extends ApiListener<User> {
    final FinishRegisterActivity activity;

    RegisterLoginCallback(FinishRegisterActivity activity) {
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
    public void onSuccess(int i, Map<String, HeaderEntry> map, User user) {
        super.onSuccess(i, map, user);
        // The returned user goes to submitRegistration, and progress is not hidden on this path.
        activity.submitRegistration(user);
    }
}
