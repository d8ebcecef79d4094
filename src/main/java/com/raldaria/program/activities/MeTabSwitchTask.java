/*
 * Deferred me tab switch, queued by canSwitchTo when login starts.
 */
package com.raldaria.program.activities;

import com.raldaria.program.util.Action;

class MeTabSwitchTask extends Action {
    final MainActivity activity;

    MeTabSwitchTask(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void execute() {
        // Login is checked again because this task also runs after a cancelled login, when it must
        // do nothing.
        if (activity.getCurrentUser() != null && activity.getCurrentUser().isLoggedIn()) {
            activity.selectTab(LjsTabActivity.TabType.TAB_ME);
        }
    }
}
