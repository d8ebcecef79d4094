/*
 * Receives the captcha image requested by QuickRegisterActivity. On success a non-null bitmap goes
 * into the activity's captchaImage view and the view is enabled. On failure the error is shown
 * through showResponseError under the captcha-failed title string.
 */
package com.raldaria.program.activities.login;

import android.graphics.Bitmap;

import com.raldaria.net.api.ApiListener;
import com.raldaria.net.api.HeaderEntry;
import com.raldaria.program.R;
import com.raldaria.program.model.api.apimodel.ApiErrorResponse;

import java.util.Map;

class QuickRegisterCaptchaCallback extends ApiListener<Bitmap> {
    final QuickRegisterActivity activity;

    QuickRegisterCaptchaCallback(QuickRegisterActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        // Adds nothing to the base completion handling.
        super.onComplete();
    }

    @Override
    public void onSuccess(int statusCode, Map<String, HeaderEntry> headers, Bitmap bitmap) {
        super.onSuccess(statusCode, headers, bitmap);
        // A null bitmap on success changes nothing, so captchaImage keeps its previous image and
        // enabled state.
        if (bitmap != null) {
            activity.captchaImage.setImageBitmap(bitmap);
            activity.captchaImage.setEnabled(true);
        }
    }

    @Override
    public void onError(int statusCode, Map<String, HeaderEntry> headers, ApiErrorResponse error) {
        super.onError(statusCode, headers, error);
        activity.showResponseError(activity.getString(R.string.msg_captcha_failed_title), error);
    }
}
