/*
 * Connects the login screen to session events. Of the five callbacks, only onUserLogin acts, and
 * it sets a flag on the held LoginActivity instead of finishing the screen at once.
 */
package com.raldaria.program.activities.login;

import com.raldaria.program.login2.UserSessionListener;

/**
 * Marks the login screen to close once a login succeeds anywhere, such as on the register or
 * forgot-password screens. The other session events are ignored.
 */
class LoginSessionListener implements UserSessionListener {
    final LoginActivity activity;

    LoginSessionListener(LoginActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onUserLogin() {
        // Read in onResume, so the screen finishes when the user comes back to it.
        activity.shouldFinish = true;
    }

    /**
     * An empty body leaves shouldFinish as it was, so a cancelled login does not close the screen.
     */
    @Override
    public void onUserCancelLogin() {
    }

    @Override
    public void onUserLogout() {
    }

    @Override
    public void onTokenInvalid() {
    }

    @Override
    public void onLoginWithOtherAccount() {
    }
}
