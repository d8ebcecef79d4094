/*
 * Finishes the invest activity when any button of its dialog is clicked, whatever the button
 * index.
 */
package com.raldaria.program.activities.loan;

import android.content.DialogInterface;

class InvestDismissListener implements DialogInterface.OnClickListener {
    final InvestActivity activity;

    InvestDismissListener(InvestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
