/*
 * Splash screen with a three step countdown. Once the views are bound, a message repeats every
 * second and updates the skip button until the third tick moves on to the guide or the main
 * screen. The skip button and the back key stop the timer early.
 */
package com.raldaria.program.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Button;

import com.raldaria.program.common.guide.GuideActivity;
import com.raldaria.program.util.LoopHandler;

public class SplashActivity extends BaseActivity implements Handler.Callback {

    private LoopHandler timer;
    private int secondsLeft;

    Button skipButton;

    private void setSkipText(String text) {
        if (skipButton != null && !TextUtils.isEmpty(text)) {
            skipButton.setText(text + "跳过");
        }
    }

    /**
     * When showGuideIfNeeded returns false, MainActivity starts instead; the splash finishes
     * either way.
     */
    private void goNext() {
        if (!GuideActivity.showGuideIfNeeded(this)) {
            MainActivity.start(this);
        }
        this.finish();
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 1) {
            // Ticks 1, 2 and 3 show 2, 1 and 0; at the third, secondsLeft is 3, above 2, so goNext
            // runs and no further message is sent.
            ++secondsLeft;
            this.setSkipText(String.valueOf(3 - secondsLeft));
            if (secondsLeft > 2) {
                this.goNext();
            } else if (timer != null) {
                timer.sendDelayed(1, 1000);
            }
        }
        return true;
    }

    void startCountdown() {
        timer = new LoopHandler(this);
        timer.sendDelayed(1, 1000);
    }

    void skipCountdown() {
        if (timer != null) {
            timer.clearCallback();
            this.goNext();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (timer != null) {
            timer.clearCallback();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
