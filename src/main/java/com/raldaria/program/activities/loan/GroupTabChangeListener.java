/*
 * Refreshes the detail activity's content for the selected tab. "tab2" refreshes the records,
 * "tab3" prompts for login or refreshes the targets, and any other id shows the summary again.
 */
package com.raldaria.program.activities.loan;

import android.widget.TabHost;

import com.raldaria.program.log.Logger;

class GroupTabChangeListener implements TabHost.OnTabChangeListener {
    final GroupDetailActivity activity;

    GroupTabChangeListener(GroupDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabChanged(String tabId) {
        Logger.verbose("GroupDetailActivity", "tabId: " + tabId);
        switch (tabId) {
            case "tab2":
                // Each branch acts only once that tab's list exists, so a tab change before the
                // lists are created does nothing.
                if (activity.recordList != null) {
                    activity.refreshRecords();
                }
                break;
            case "tab3":
                if (activity.targetList != null) {
                    activity.promptLoginOrRefresh();
                }
                break;
            default:

                if (activity.iconItems != null) {
                    activity.showSummary(activity.summary);
                }

                break;
        }
    }
}
