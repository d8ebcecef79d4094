package com.raldaria.program.activities.login;

import android.view.View;

/**
 * Forwards any click to openForgetPassword. The clicked view is not used.
 */
class LoginActionClickListener implements android.view.View.OnClickListener {
    final LoginActivity_ activity;

    LoginActionClickListener(LoginActivity_ loginactivity_) {
        super();
        activity = loginactivity_;
    }

    @Override
    public void onClick(View view) {
        activity.openForgetPassword();
    }
}
