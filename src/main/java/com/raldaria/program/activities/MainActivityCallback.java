package com.raldaria.program.activities;

import com.raldaria.program.login2.UserSessionListener;

/**
 * Maps each session event to one MainActivity method. Login goes to reloadUser, cancel to
 * resetUser and logout to refreshUserState. Token invalid goes to onUserReady and login with
 * another account to syncUser.
 */
class MainActivityCallback implements UserSessionListener {
    final MainActivity activity;

    MainActivityCallback(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onUserLogin() {
        activity.reloadUser();
    }

    @Override
    public void onUserCancelLogin() {
        activity.resetUser();
    }

    @Override
    public void onUserLogout() {
        activity.refreshUserState();
    }

    @Override
    public void onTokenInvalid() {
        activity.onUserReady();
    }

    @Override
    public void onLoginWithOtherAccount() {
        activity.syncUser();
    }
}
