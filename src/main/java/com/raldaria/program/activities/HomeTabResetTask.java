/*
 * Deferred logout action for MainActivity: back to the home tab, with the me fragment reference
 * dropped so the next visit builds a new one.
 */
package com.raldaria.program.activities;

import com.raldaria.program.util.Action;
import com.raldaria.program.login.ProtectManager;

class HomeTabResetTask extends Action {
    final MainActivity activity;

    HomeTabResetTask(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void execute() {
        activity.selectTab(LjsTabActivity.TabType.TAB_HOME);
        activity.meFragment = null;
        // While this flag is true, MainActivity.onResume holds back any queued red packet fetch.
        ProtectManager.getInstance().setEnableShow(true);
    }
}
