package com.raldaria.program.activities.loan;

import android.view.View;

/**
 * Click on the submit view, which opens the agreement rather than submitting.
 */
class InvestSubmitClickListener implements View.OnClickListener {
    final InvestActivity activity;

    InvestSubmitClickListener(InvestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openAgreement();
    }
}
