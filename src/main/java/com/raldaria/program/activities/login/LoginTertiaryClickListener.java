package com.raldaria.program.activities.login;

import android.view.View;

/**
 * Forwards any click to openQuickRegister. The clicked view is not used.
 */
class LoginTertiaryClickListener implements android.view.View.OnClickListener {
    final LoginActivity_ activity;

    LoginTertiaryClickListener(LoginActivity_ loginactivity_) {
        super();
        activity = loginactivity_;
    }

    @Override
    public void onClick(View view) {
        activity.openQuickRegister();
    }
}
