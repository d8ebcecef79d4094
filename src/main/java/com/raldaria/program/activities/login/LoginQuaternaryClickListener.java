package com.raldaria.program.activities.login;

import android.view.View;

/**
 * Forwards any click to getProgressDialog. The clicked view is not used.
 */
class LoginQuaternaryClickListener implements android.view.View.OnClickListener {
    final LoginActivity_ activity;

    LoginQuaternaryClickListener(LoginActivity_ loginactivity_) {
        super();
        activity = loginactivity_;
    }

    @Override
    public void onClick(View view) {
        activity.getProgressDialog();
    }
}
