/*
 * Receiver that UserSessionManager.registerReceivers registers under "logout_success"; any intent
 * it receives is dispatched to each listener as UserLogout, and its contents are ignored.
 */
package com.raldaria.program.login2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class LogoutReceiver extends BroadcastReceiver {

    final UserSessionManager session;

    LogoutReceiver(UserSessionManager session) {
        this.session = session;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        session.dispatchUserEvent(UserSessionManager.UserEvent.UserLogout);
    }
}
