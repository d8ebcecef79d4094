/*
 * Forwards a click on the view it is attached to into the invest activity's submitInvest, with no
 * checks of its own.
 */
package com.raldaria.program.activities.loan;

import android.view.View;

class InvestActionClickListener implements View.OnClickListener {
    final InvestActivity activity;

    InvestActionClickListener(InvestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submitInvest();
    }
}
