/*
 * Binds one LoginActivity_ at construction and keeps it in a final field, so every click reaches
 * that same screen's goBack.
 */
package com.raldaria.program.activities.login;

import android.view.View;

/**
 * Forwards any click to goBack. The clicked view is not used.
 */
class LoginCancelClickListener implements View.OnClickListener {
    final LoginActivity_ activity;

    LoginCancelClickListener(LoginActivity_ activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.goBack();
    }
}
