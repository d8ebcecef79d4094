/*
 * Handles the SMS code request in FinishForgetPasswordActivity. Success starts the resend
 * countdown and logs the returned code id. Failure shows the API error. Completion hides the
 * progress indicator.
 */
package com.raldaria.program.activities.login;

import com.raldaria.net.api.ApiListener;
import com.raldaria.net.api.HeaderEntry;
import com.raldaria.program.model.api.apimodel.ApiErrorResponse;
import com.raldaria.program.model.api.apimodel.SmsCodeId;
import com.raldaria.program.log.Logger;

import java.util.Map;

class ForgetPasswordSmsCallback extends ApiListener<SmsCodeId> {
    final FinishForgetPasswordActivity activity;

    ForgetPasswordSmsCallback(FinishForgetPasswordActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        super.onComplete();
        activity.hideProgress();
    }

    @Override
    public void onError(int statusCode, Map<String, HeaderEntry> headers, ApiErrorResponse error) {
        super.onError(statusCode, headers, error);
        // hideProgress runs here and also in onComplete, so on a failed request it may be called
        // twice.
        activity.hideProgress();
        activity.showApiError(error);
    }

    @Override
    public void onSuccess(int statusCode, Map<String, HeaderEntry> headers, SmsCodeId smsCodeId) {
        super.onSuccess(statusCode, headers, smsCodeId);
        // The countdown starts before the log line below, so it is already running if that line
        // throws.
        activity.startCountdown();
        // smsCodeId must be non-null, or toString throws here.
        Logger.verbose("FinishRegisterActivity", smsCodeId.toString());
    }
}
