/*
 * Finishes the owning MeAuthProtectActivity on any broadcast it receives, without reading the
 * intent's action or extras.
 */
package com.raldaria.program.activities.me;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MeAuthProtectReceiver extends BroadcastReceiver {
    final MeAuthProtectActivity activity;

    MeAuthProtectReceiver(MeAuthProtectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.finish();
    }
}
