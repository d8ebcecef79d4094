/*
 * Deferred action queued by LoanTabReceiver: selects the loan tab and drops the me fragment, so a
 * later me tab visit creates a new one.
 */
package com.raldaria.program.activities;

import com.raldaria.program.util.Action;

class LoanTabSwitchTask extends Action {
    final LoanTabReceiver receiver;

    LoanTabSwitchTask(LoanTabReceiver loanTabReceiver) {
        receiver = loanTabReceiver;
    }

    @Override
    public void execute() {
        receiver.activity.selectTab(LjsTabActivity.TabType.TAB_LOAN);
        receiver.activity.meFragment = null;
    }
}
