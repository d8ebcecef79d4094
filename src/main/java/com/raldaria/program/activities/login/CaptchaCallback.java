package com.raldaria.program.activities.login;

import android.graphics.Bitmap;

import com.raldaria.net.api.ApiListener;
import com.raldaria.net.api.HeaderEntry;
import com.raldaria.program.R;
import com.raldaria.program.model.api.apimodel.ApiErrorResponse;

import java.util.Map;

/**
 * Loads the captcha image into ForgetPasswordActivity. No progress indicator is touched on any
 * path.
 */
class CaptchaCallback extends ApiListener<Bitmap> {
    final ForgetPasswordActivity activity;

    CaptchaCallback(ForgetPasswordActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        super.onComplete();
    }

    @Override
    public void onSuccess(int i, Map<String, HeaderEntry> map, Bitmap bitmap) {
        super.onSuccess(i, map, bitmap);
        // A null bitmap is ignored, so the previous image and its enabled state stay as they were.
        if (bitmap != null) {
            activity.captchaImage.setImageBitmap(bitmap);
            activity.captchaImage.setEnabled(true);
        }
    }

    @Override
    public void onError(int i, Map<String, HeaderEntry> map, ApiErrorResponse apierrorresponse) {
        super.onError(i, map, apierrorresponse);
        activity.showResponseError(activity.getString(R.string.msg_captcha_failed_title), apierrorresponse);
    }
}
