/*
 * Session listener for a BaseMeActivity: it closes the activity when login is cancelled or another
 * account logs in, and ignores login, logout and token invalid events.
 */
package com.raldaria.program.activities;

import com.raldaria.program.login2.UserSessionListener;

class BaseMeActivityCallback implements UserSessionListener {
    final BaseMeActivity activity;

    BaseMeActivityCallback(BaseMeActivity baseMeActivity) {
        activity = baseMeActivity;
    }

    @Override
    public void onUserLogin() {
    }

    @Override
    public void onUserCancelLogin() {
        activity.finish();
    }

    @Override
    public void onUserLogout() {
    }

    @Override
    public void onTokenInvalid() {
    }

    @Override
    public void onLoginWithOtherAccount() {
        activity.finish();
    }
}
