/*
 * Turns a share result broadcast into a call on MeShareDialogActivity's share callback, choosing
 * complete, cancel or error from an integer code in the intent.
 */
package com.raldaria.program.activities.me;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.raldaria.program.log.Logger;

class ShareResultReceiver extends BroadcastReceiver {
    final MeShareDialogActivity activity;

    ShareResultReceiver(MeShareDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing extra reads as 0, so it counts as a completed share.
        int errCode = intent.getIntExtra("error_code_tag", 0);
        Logger.verbose("MeShareDialogActivity", "onReceive: err_code = " + errCode);
        // With no callback set, the broadcast is only logged.
        if (activity.shareCallback != null) {
            switch (errCode) {
                case 0:
                    activity.shareCallback.onShareComplete();
                    break;
                case -2:
                    activity.shareCallback.onShareCancel();
                    break;
                // Every code other than 0 and -2, for example -1, reports an error.
                default:
                    activity.shareCallback.onShareError();
                    break;
            }
        }
    }
}
