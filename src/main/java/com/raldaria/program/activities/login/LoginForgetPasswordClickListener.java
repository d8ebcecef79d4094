/*
 * Keeps the LoginActivity_ it was built with, so a click on any view carrying this listener opens
 * forgot-password for that one screen.
 */
package com.raldaria.program.activities.login;

import android.view.View;

/**
 * Forwards any click to openForgetPassword. The clicked view is not used.
 */
class LoginForgetPasswordClickListener implements View.OnClickListener {
    final LoginActivity_ activity;

    LoginForgetPasswordClickListener(LoginActivity_ activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.openForgetPassword();
    }
}
