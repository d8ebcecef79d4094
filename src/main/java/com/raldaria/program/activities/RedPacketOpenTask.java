/*
 * Deferred deep link action: opens the red packet screen for the receive id taken from the link,
 * which may be null when the link lacks one.
 */
package com.raldaria.program.activities;

import com.raldaria.program.activities.me.MeRedPacketActivity;
import com.raldaria.program.util.Action;

class RedPacketOpenTask extends Action {
    final MainActivity activity;
    final String receiveId;

    RedPacketOpenTask(MainActivity mainActivity, String id) {
        activity = mainActivity;
        receiveId = id;
    }

    @Override
    public void execute() {
        MeRedPacketActivity.start(activity, receiveId);
    }
}
