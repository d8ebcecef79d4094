package com.raldaria.program.activities.me;

import android.view.View;

/**
 * Submit button on the reset password screen; delegates straight to submit.
 */
class ResetPasswordSubmitListener implements View.OnClickListener {
    final MeResetPasswordActivity activity;

    ResetPasswordSubmitListener(MeResetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submit();
    }
}
