/*
 * Submits the feedback text when the submit view is clicked.
 */
package com.raldaria.program.activities.me;

import android.view.View;

import com.raldaria.program.model.api.apimodel.User;

class FeedbackSubmitClickListener implements View.OnClickListener {
    final SettingFeedbackActivity activity;

    FeedbackSubmitClickListener(SettingFeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // FeedbackCallback hides this dialog. The text is sent as typed, with no empty check,
        // together with the user from User.loadUser.
        activity.showLoadingDialog();
        activity.feedback.submitFeedback(activity, User.loadUser(), activity.feedbackInput.getText().toString(), new FeedbackCallback(this));
    }
}
