/*
 * Bound to the looper of the thread that creates it. Each message, whatever its content, clears
 * the console, re-enables its input, then lets tryFinish decide whether to leave, using the
 * correct flag that clearSelection leaves untouched.
 */
package com.raldaria.program.common.gesture;

import android.os.Handler;
import android.os.Message;

import com.raldaria.program.log.Logger;

class GestureHandler extends Handler {

    final GestureActivity activity;

    GestureHandler(GestureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (activity.consoleView != null) {
            Logger.verbose("GestureActivity", "clear all selected in handler");
            activity.consoleView.clearSelection();
            activity.consoleView.setGlvInputEnable(true);
            activity.tryFinish();
        }
    }
}
