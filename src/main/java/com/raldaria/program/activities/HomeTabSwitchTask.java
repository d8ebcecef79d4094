/*
 * Deferred action that returns MainActivity to the home tab and drops its me fragment, so a later
 * me tab visit creates a new one.
 */
package com.raldaria.program.activities;

import com.raldaria.program.util.Action;

class HomeTabSwitchTask extends Action {
    final MainActivity activity;

    HomeTabSwitchTask(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void execute() {
        activity.selectTab(LjsTabActivity.TabType.TAB_HOME);
        activity.meFragment = null;
    }
}
