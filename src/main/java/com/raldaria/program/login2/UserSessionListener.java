/*
 * Callbacks that UserSessionManager calls on each added listener, one per UserEvent.
 */
package com.raldaria.program.login2;

public interface UserSessionListener {

    void onUserLogin();

    void onUserCancelLogin();

    void onUserLogout();

    void onTokenInvalid();

    void onLoginWithOtherAccount();
}
