/*
 * Refreshes the list of whichever tab the user switches to in LoanFragment.
 */
package com.raldaria.program.activities.loan;

import android.widget.TabHost;

import com.raldaria.program.log.Logger;

class TabChangedListener implements TabHost.OnTabChangeListener {

    final LoanFragment fragment;

    TabChangedListener(LoanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTabChanged(String tabId) {
        Logger.verbose("LoanFragment", "tabId: " + tabId);
        // Only the tag loanTab reloads loans; groupTab and any unknown tag reload the group list
        // and banners.
        switch (tabId) {
            case "loanTab":
                fragment.refreshLoanList();
                break;
            case "groupTab":
            default:
                fragment.refreshGroupList();
                break;
        }
    }
}
