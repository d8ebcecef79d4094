/*
 * Receiver that UserSessionManager.registerReceivers registers under "token_invalid"; any intent
 * it receives is dispatched to each listener as TokenInvalid, and its contents are ignored.
 */
package com.raldaria.program.login2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class TokenInvalidReceiver extends BroadcastReceiver {

    final UserSessionManager session;

    TokenInvalidReceiver(UserSessionManager session) {
        this.session = session;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        session.dispatchUserEvent(UserSessionManager.UserEvent.TokenInvalid);
    }
}
