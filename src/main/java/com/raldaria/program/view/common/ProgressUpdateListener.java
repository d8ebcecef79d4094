/*
 * Per-frame listener that turns the animator's float into an int. Only when that int differs from
 * the bar's progress does it set the progress and report it to the optional listener.
 */
package com.raldaria.program.view.common;

import android.animation.ValueAnimator;

import com.raldaria.program.log.Logger;

class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final CircularProgressBar progressBar;
    final CircularProgressBar.AnimationListener listener;

    ProgressUpdateListener(CircularProgressBar progressBar, CircularProgressBar.AnimationListener listener) {
        this.progressBar = progressBar;
        this.listener = listener;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        Float currentValue = (Float) animation.getAnimatedValue();
        int currentIntValue = currentValue.intValue();

        // Truncation makes several frames share one int, for example 42.1 and 42.9 both give 42,
        // so repeats are skipped.
        if (currentIntValue == progressBar.getProgress()) {
            return;
        }

        Logger.verbose("CircularProgressBar", "" + currentIntValue);

        progressBar.setProgress(currentIntValue);

        if (null != listener) {
            listener.onProgress(currentIntValue);
        }
    }
}
