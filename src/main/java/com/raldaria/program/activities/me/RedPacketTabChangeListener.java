/*
 * Reloads the list and summary of whichever red packet tab becomes selected.
 */
package com.raldaria.program.activities.me;

import android.widget.TabHost;

import com.raldaria.program.log.Logger;

class RedPacketTabChangeListener implements TabHost.OnTabChangeListener {
    final MeRedPacketActivity activity;
    RedPacketTabChangeListener(MeRedPacketActivity activity) { this.activity = activity; }

    @Override
    public void onTabChanged(String tabId) {

        Logger.verbose(activity.tag, "tabId: " + tabId);
        // Only the tab id "tab2" selects the share list; any other id is treated as the received
        // tab.
        switch (tabId) {
            case "tab2":
                // The refresh and summary load are skipped while the share list has not been
                // created.
                if(activity.shareList != null) {
                    activity.refreshShareList();
                    activity.loadShareSummary();
                }
                break;
            // any other tab shows the received list
            default:
                // The received list is likewise refreshed only once it exists, and its summary is
                // loaded with it.
                if(activity.receiveList != null) {
                    activity.refreshReceiveList();
                    activity.loadReceiveSummary();
                }
                break;
        }
    }
}
