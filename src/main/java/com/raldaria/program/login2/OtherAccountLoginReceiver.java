/*
 * Receiver that UserSessionManager.registerReceivers registers under "login_with_other_account";
 * any intent it receives is dispatched to each listener as LoginWithOtherAccount, and its contents
 * are ignored.
 */
package com.raldaria.program.login2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class OtherAccountLoginReceiver extends BroadcastReceiver {

    final UserSessionManager session;

    OtherAccountLoginReceiver(UserSessionManager session) {
        this.session = session;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        session.dispatchUserEvent(UserSessionManager.UserEvent.LoginWithOtherAccount);
    }
}
