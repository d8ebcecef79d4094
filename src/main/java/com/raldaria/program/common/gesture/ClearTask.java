/*
 * Runnable that delayClearConsole posts with a 300 ms delay; running it only sends an empty
 * message to the activity's GestureHandler.
 */
package com.raldaria.program.common.gesture;

import android.os.Message;

class ClearTask implements Runnable {

    final GestureActivity activity;

    ClearTask(GestureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Message message = new Message();
        activity.handler.sendMessage(message);
    }
}
