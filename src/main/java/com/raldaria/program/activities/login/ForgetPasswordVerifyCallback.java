package com.raldaria.program.activities.login;

import com.raldaria.net.api.ApiListener;
import com.raldaria.net.api.HeaderEntry;
import com.raldaria.program.model.api.apimodel.ApiErrorResponse;
import com.raldaria.program.model.api.apimodel.User;

import java.util.Map;

/**
 * Carries the user given at construction and hands it to goToFinishPage on success. Both outcomes
 * hide progress.
 */
class ForgetPasswordVerifyCallback extends ApiListener<String> {
    final ForgetPasswordActivity activity;
    final User user;

    ForgetPasswordVerifyCallback(ForgetPasswordActivity activity, User user) {
        super();
        this.activity = activity;
        this.user = user;
    }

    @Override
    public void onError(int i, Map<String, HeaderEntry> map, ApiErrorResponse apierrorresponse) {
        super.onError(i, map, apierrorresponse);
        activity.hideProgress();
        activity.showResponseErrorDefault(apierrorresponse);
    }

    @Override
    public void onSuccess(int i, Map<String, HeaderEntry> map, String s) {
        super.onSuccess(i, map, s);
        activity.hideProgress();
        activity.goToFinishPage(user);
    }
}
