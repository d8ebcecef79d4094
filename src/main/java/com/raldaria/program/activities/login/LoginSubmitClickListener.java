/*
 * Binds one LoginActivity_ in a final field, so each click on the submit view starts that screen's
 * login.
 */
package com.raldaria.program.activities.login;

import android.view.View;

/**
 * Forwards any click to login. The clicked view is not used.
 */
class LoginSubmitClickListener implements View.OnClickListener {
    final LoginActivity_ activity;

    LoginSubmitClickListener(LoginActivity_ activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.login();
    }
}
