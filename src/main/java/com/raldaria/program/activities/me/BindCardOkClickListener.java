/*
 * Handles a button press on the "bind a card" reminder dialog shown when the user has no bank
 * card.
 */
package com.raldaria.program.activities.me;

import android.content.DialogInterface;

class BindCardOkClickListener implements DialogInterface.OnClickListener {
    final RechargeBankcardCallback callback;
    BindCardOkClickListener(RechargeBankcardCallback callback) { this.callback = callback; }

    @Override
    public void onClick(DialogInterface dialog, int btn) {
        // Any button other than 0 opens the bank card screen with no extra data.
        if(btn != 0) MeBankcardActivity.start(callback.activity, null);
        // The recharge screen finishes whichever button was pressed.
        callback.activity.finish();
    }
}
