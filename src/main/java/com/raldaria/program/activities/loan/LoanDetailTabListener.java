/*
 * Routes tab changes from a TabHost to the LoanDetailActivity it was built with. The two known
 * tags switch the activity's detail tab, and any other tag asks the activity to fetch its summary
 * if needed.
 */
package com.raldaria.program.activities.loan;

import android.util.Log;
import android.widget.TabHost;

/**
 * Maps tab tags to detail tabs. Only "repaymentTag" and "recordTag" pass a Tab to
 * LoanDetailActivity.selectTab.
 */
class LoanDetailTabListener implements TabHost.OnTabChangeListener {
    final LoanDetailActivity loanDetailActivity;

    LoanDetailTabListener(final LoanDetailActivity loanDetailActivity) {
        this.loanDetailActivity = loanDetailActivity;
    }

    @Override
    public void onTabChanged(final String tabId) {
        Log.v("LoanDetailActivity", "On Clicked TabId: " + tabId);
        switch (tabId) {

            case "repaymentTag" :
                this.loanDetailActivity.selectTab(LoanDetailActivity.Tab.TAB_ID_REPAYMENT);
                break;
            case "recordTag" :
                this.loanDetailActivity.selectTab(LoanDetailActivity.Tab.TAB_ID_RECORD);
                break;
            // Every other tag lands here and selects no Tab. The activity decides whether a fetch
            // is actually needed.
            default : {
                this.loanDetailActivity.fetchSummaryIfNeeded();
            }
        }
    }
}
