/*
 * Shows each countdown value posted to it on FinishForgetPasswordActivity's sendSmsButton as the
 * number followed by "s". Once the value reaches zero or below, it cancels the shared Timer and
 * puts back the button's fixed label and enabled state.
 */
package com.raldaria.program.activities.login;

import android.os.Handler;
import android.os.Message;

import java.util.Timer;

class CountdownHandler extends Handler {
    final FinishForgetPasswordActivity activity;
    final Timer timer;

    CountdownHandler(FinishForgetPasswordActivity activity, Timer timer) {
        super();
        this.activity = activity;
        this.timer = timer;
    }

    @Override
    public void handleMessage(Message message) {
        int i = message.arg1;
        activity.sendSmsButton.setText((new StringBuilder()).append(i).append("s").toString());
        // A value of 0 ends the countdown, and the "0s" text set just above is replaced at once.
        if (i <= 0) {
            timer.cancel();
            activity.sendSmsButton.setText("\u53D1\u9001\u9A8C\u8BC1\u7801");
            activity.sendSmsButton.setEnabled(true);
        }
    }
}
