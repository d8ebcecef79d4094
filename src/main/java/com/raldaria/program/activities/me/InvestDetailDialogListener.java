/*
 * Passes a dialog click on to MeInvestDetailActivity, which is asked to quit unless which is 0.
 */
package com.raldaria.program.activities.me;

import android.content.DialogInterface;

class InvestDetailDialogListener implements DialogInterface.OnClickListener {
    final MeInvestDetailActivity investDetailActivity;

    InvestDetailDialogListener(MeInvestDetailActivity activity) {
        this.investDetailActivity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog button constants are negative, so every button triggers the quit request;
        // only a list item at index 0 does not.
        if (which != 0) {
            // request quit
            investDetailActivity.requestQuit();
        }
    }
}
