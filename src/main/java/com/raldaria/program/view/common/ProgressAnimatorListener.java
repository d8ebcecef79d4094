/*
 * Lifecycle listener for CircularProgressBar.animateProgress. It passes the start to the optional
 * AnimationListener, and at the end sets the bar exactly to the target before calling onEnd.
 */
package com.raldaria.program.view.common;

import android.animation.Animator;

class ProgressAnimatorListener implements Animator.AnimatorListener {
    final CircularProgressBar progressBar;
    final int targetProgress;
    final CircularProgressBar.AnimationListener listener;

    ProgressAnimatorListener(
            CircularProgressBar progressBar,
            int targetProgress,
            CircularProgressBar.AnimationListener listener
    ) {
        this.progressBar = progressBar;
        this.targetProgress = targetProgress;
        this.listener = listener;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        if (null != listener) {
            listener.onStart();
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Update steps truncate to whole values and skip repeats, so this final set leaves the bar
        // on the target, for example 70 rather than 69.
        progressBar.setProgress(targetProgress);

        if (null != listener) {
            listener.onEnd();
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
