package com.raldaria.program.activities;

import android.view.View;

/**
 * Skip button: ends the countdown early through skipCountdown.
 */
class SplashSkipClickListener implements View.OnClickListener {
    final SplashActivity_ activity;

    SplashSkipClickListener(SplashActivity_ splashActivity) {
        activity = splashActivity;
    }

    @Override
    public void onClick(View v) {
        activity.skipCountdown();
    }
}
