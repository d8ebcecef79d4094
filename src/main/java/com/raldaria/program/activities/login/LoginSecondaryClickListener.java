package com.raldaria.program.activities.login;

import android.view.View;

/**
 * Forwards any click to goBack. The clicked view is not used.
 */
class LoginSecondaryClickListener implements android.view.View.OnClickListener {
    final LoginActivity_ activity;

    LoginSecondaryClickListener(LoginActivity_ loginactivity_) {
        super();
        activity = loginactivity_;
    }

    @Override
    public void onClick(View view) {
        activity.goBack();
    }
}
