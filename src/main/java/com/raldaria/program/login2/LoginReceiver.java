/*
 * Receiver that UserSessionManager.registerReceivers registers under "login_success"; any intent
 * it receives is dispatched to each listener as UserLogin, and its contents are ignored.
 */
package com.raldaria.program.login2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class LoginReceiver extends BroadcastReceiver {

    final UserSessionManager session;

    LoginReceiver(UserSessionManager session) {
        this.session = session;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        session.dispatchUserEvent(UserSessionManager.UserEvent.UserLogin);
    }
}
