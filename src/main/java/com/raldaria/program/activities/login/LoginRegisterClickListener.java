/*
 * Holds one LoginActivity_ in a final field and calls its openQuickRegister on every click,
 * whichever view sent the click.
 */
package com.raldaria.program.activities.login;

import android.view.View;

/**
 * Forwards any click to openQuickRegister. The clicked view is not used.
 */
class LoginRegisterClickListener implements View.OnClickListener {
    final LoginActivity_ activity;

    LoginRegisterClickListener(LoginActivity_ activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.openQuickRegister();
    }
}
