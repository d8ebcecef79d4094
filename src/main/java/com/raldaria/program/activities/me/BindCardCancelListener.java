/*
 * Closes the recharge screen when the "bind a card" reminder dialog is cancelled, reaching the
 * activity through the recharge card callback.
 */
package com.raldaria.program.activities.me;

import android.content.DialogInterface;

class BindCardCancelListener implements DialogInterface.OnCancelListener {
    final RechargeBankcardCallback callback;
    BindCardCancelListener(RechargeBankcardCallback callback) { this.callback = callback; }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancelling means the user declined to bind a card, so the recharge screen is left.
        callback.activity.finish();
    }
}
