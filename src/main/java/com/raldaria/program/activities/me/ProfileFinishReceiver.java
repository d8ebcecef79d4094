/*
 * Closes the profile screen when the broadcast it is registered for arrives.
 */
package com.raldaria.program.activities.me;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ProfileFinishReceiver extends BroadcastReceiver {
    final MeProfileActivity activity;
    ProfileFinishReceiver(MeProfileActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent's contents are not read; any delivery finishes the activity.
        activity.finish();
    }
}
