/*
 * Handles the show_loan_tab broadcast for MainActivity: it hides the me fragment's login state and
 * queues a switch to the loan tab for the next onResume.
 */
package com.raldaria.program.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class LoanTabReceiver extends BroadcastReceiver {
    final MainActivity activity;

    LoanTabReceiver(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (activity.meFragment != null) {
            activity.meFragment.setLoginVisible(false);
        }
        // Replaces any task already queued in pendingTask.
        activity.pendingTask = new LoanTabSwitchTask(this);
    }
}
