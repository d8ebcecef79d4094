/*
 * Handles the feedback submission started by FeedbackSubmitClickListener, reaching
 * SettingFeedbackActivity through that listener's activity field. onComplete hides the loading
 * dialog that the click listener showed. Success closes the activity, and failure hides progress
 * again and shows the error through the default handler.
 */
package com.raldaria.program.activities.me;

import com.raldaria.net.api.ApiListener;
import com.raldaria.net.api.HeaderEntry;
import com.raldaria.program.model.api.apimodel.ApiErrorResponse;
import com.raldaria.program.model.api.apimodel.Feedback;

import java.util.Map;

class FeedbackCallback extends ApiListener<Feedback> {
    final FeedbackSubmitClickListener clickListener;

    FeedbackCallback(FeedbackSubmitClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onComplete() {
        super.onComplete();
        clickListener.activity.hideProgress();
    }

    @Override
    public void onSuccess(int statusCode, Map<String, HeaderEntry> headers, Feedback response) {
        super.onSuccess(statusCode, headers, response);
      // The returned Feedback is not read, and success only closes the screen.
      clickListener.activity.finish();
    }

    @Override
    public void onError(int statusCode, Map<String, HeaderEntry> headers, ApiErrorResponse error) {
        super.onError(statusCode, headers, error);
        clickListener. activity.hideProgress();
        clickListener. activity.showResponseErrorDefault(error);
    }
}
