/*
 * Receiver that UserSessionManager.registerReceivers registers under "login_cancel"; any intent it
 * receives is dispatched to each listener as UserCancelLogin, and its contents are ignored.
 */
package com.raldaria.program.login2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class LoginCancelReceiver extends BroadcastReceiver {

    final UserSessionManager session;

    LoginCancelReceiver(UserSessionManager session) {
        this.session = session;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        session.dispatchUserEvent(UserSessionManager.UserEvent.UserCancelLogin);
    }
}
