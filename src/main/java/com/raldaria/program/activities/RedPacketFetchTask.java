/*
 * Deferred wrapper that lets MainActivity.onResume trigger fetchRedPacket, which itself does
 * nothing for a logged-out user.
 */
package com.raldaria.program.activities;

import com.raldaria.program.util.Action;

class RedPacketFetchTask extends Action {
    final MainActivity activity;

    RedPacketFetchTask(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void execute() {
        activity.fetchRedPacket();
    }
}
