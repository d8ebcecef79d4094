/*
 * UserSessionManager listener that MainActivity registers in onCreate and removes in onDestroy; it
 * can call the activity's protected handlers because both classes share a package.
 */
package com.raldaria.program.activities;

import com.raldaria.program.login2.UserSessionListener;

/**
 * Passes each session event on to the MainActivity method of the same name.
 */
class MainActivityCallback implements UserSessionListener {
    final MainActivity activity;

    MainActivityCallback(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onUserLogin() {
        activity.onUserLogin();
    }

    @Override
    public void onUserCancelLogin() {
        activity.onUserCancelLogin();
    }

    @Override
    public void onUserLogout() {
        activity.onUserLogout();
    }

    @Override
    public void onTokenInvalid() {
        activity.onTokenInvalid();
    }

    /**
     * Goes to the handler MainActivity inherits, since the shown MainActivity does not override
     * it.
     */
    @Override
    public void onLoginWithOtherAccount() {
        activity.onLoginWithOtherAccount();
    }
}
