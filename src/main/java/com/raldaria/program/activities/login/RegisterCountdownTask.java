/*
 * Timer task that sends the Handler given at construction a falling seconds count, starting at 60.
 * It goes through the Handler because run executes on the Timer's thread, while a Handler built
 * with no arguments delivers on the thread that created it.
 */
package com.raldaria.program.activities.login;

import android.os.Handler;
import android.os.Message;

import java.util.TimerTask;

class RegisterCountdownTask extends TimerTask {
    final FinishRegisterActivity activity;
    final Handler handler;
    int secondsLeft;

    RegisterCountdownTask(FinishRegisterActivity activity, Handler handler) {
        super();
        secondsLeft = 60;
        this.activity = activity;
        this.handler = handler;
    }

    // Posts the remaining seconds on each tick, counting down
    @Override
    public void run() {
        Message message = new Message();
        int i = secondsLeft;
        // This is a post-decrement, so the first tick sends 60 and the 61st tick sends 0, which is
        // the value that makes the receiving handler cancel the timer.
        secondsLeft = i - 1;
        message.arg1 = i;
        handler.sendMessage(message);
    }
}
